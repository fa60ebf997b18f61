/*
 * Validates form input against fixed patterns and compares a password with its confirmation.
 */
package com.elvitec.tiantianlianzi.tools;

import java.util.regex.Pattern;

/**
 * Checks of what the user types into the forms.
 */
public class VerifyDataUtils {
    /**
     * The domain must end in a dot and two or more letters, so a bare host name with no dot fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * Exactly 11 digits, the first of them 1; a leading country code or spaces fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    // 不少于6位,并且由数字和字符组成
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z]).{6,}$");

    /**
     * type 1 e-mail, 2 mainland mobile number, 3 password.
     */
    public static boolean validVaule(String value, int type) {
        switch (type) {
            case 1:
                return EMAIL.matcher(value).matches();
            case 2:
                return MOBILE.matcher(value).matches();
            case 3:
                return PASSWORD.matcher(value).matches();
            default:
                // Any other type code rejects every value.
                return false;
        }
    }

    /**
     * Case-sensitive exact match; a null value throws NullPointerException.
     */
    public static boolean isequals(String value, String confirm) {
        return value.equals(confirm);
    }
}
