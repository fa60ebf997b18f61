/*
 * Collects fixed string keys under readable names, grouped as user profile and session values,
 * device connection values and app-level flags.
 */
package com.elvitec.tiantianlianzi.global;

public class AppConstants {
    /**
     * The token and refresh-token keys sit with the user profile keys, so session and profile
     * values share one naming group.
     */
    public static final String USER_TOKEN = "token";
    public static final String USER_REFRESHTOKEN = "refresh_token";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_IMGURL = "user_imgurl";
    public static final String USER_GRADE = "user_grade";
    public static final String USER_SEX = "user_sex";
    public static final String USER_PHONE = "user_phone";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_CITY = "user_city";
    public static final String USER_CLASSID = "user_classid";

    public static final String DEVICE_BATTERY = "deviceBattery";

    public static final String DEVICE_NAME = "deviceName";

    /**
     * The constant name and its key differ: CONNECT_STATUS stores under "bluetooth_status".
     */
    public static final String CONNECT_STATUS = "bluetooth_status";

    public static final String DEVICE_ADRESS = "macAdress";
    /**
     * 是否第一次进入app
     */
    public static final String FIRST_OPEN = "first_open";

    /**
     * 资源版本号
     */
    public static final String RESOURCE_VERSION = "resourceVersion";

    /**
     * 评测方式
     */
    public static final String EXAM_METHOD = "examMethod";
}
