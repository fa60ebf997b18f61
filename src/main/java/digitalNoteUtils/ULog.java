package digitalNoteUtils;

import android.util.Log;

/**
 * Log shortcuts of the pen SDK. The tag is a String, or any object whose class's simple name
 * becomes the tag.
 */
public class ULog {

    public static void i(Object tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void d(Object tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void w(Object tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public static void e(Object tag, String msg) {
        Log.e(tag(tag), msg);
    }

    private static String tag(Object tag) {
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }
}
