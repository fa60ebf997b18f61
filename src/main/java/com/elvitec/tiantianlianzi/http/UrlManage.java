/*
 * Builds the full address of every server call the app makes, each getter joining a fixed path to
 * a host field at the moment it is called. Most getters build on baseUrl and the two video getters
 * build on classResourceUrl, while mediaUrl and knowWords are ready-made addresses read directly.
 * The host fields are public, static and not final, so assigning one anywhere changes what every
 * later getter call returns, since no address is cached.
 */
package com.elvitec.tiantianlianzi.http;

public class UrlManage {
    public static String baseUrl = "https://api.example/";
    /**
     * Every getter from getRegisterUrl down to getWriteImgUrl goes through this method rather than
     * reading baseUrl itself, so this is the one place that decides the base host for all of them.
     */
    public static String getBaseUrl(){
        return baseUrl;
    };

    public static String getRegisterUrl(){
        return getBaseUrl()+"register/register";
    };
    public static String getUniqueNameUrl(){
        return getBaseUrl()+"register/username";
    };
    public static String getUniqueEmailUrl(){
        return getBaseUrl()+"register/email";
    };
    public static String getLoginUrl(){
        return getBaseUrl()+"auth/login";
    };
    public static String getRefreshTokenUrl(){
        return getBaseUrl()+"token/refresh";
    };
    public static String getChangeUserInfoUrl(){
        return getBaseUrl()+"person/update";
    };
    public static String getUserInfoUrl(){
        return getBaseUrl()+"person/userinfo";
    };
    public static String getUserHistoryGradeUrl(){
        return getBaseUrl()+"person/history";
    };

    public static String getLoginOutUrl(){
        return getBaseUrl()+"person/logout";
    };
    public static String getFindBackPwdUrl(){
          return getBaseUrl()+"securitycode/findpassword";
    };
    public static String getResetPwdUrl(){
        return getBaseUrl()+"securitycode/resetpassword";
    };
    public static String getUploadImgUrl(){
        return getBaseUrl()+"upload/image";
    };
    public static String getUploadFileUrl(){
        return getBaseUrl()+"upload/file";
    };
    public static String getEntryExamUrl(){
        return getBaseUrl()+"exam/enter";
    };
    public static String getSubmitPageUrl(){
        return getBaseUrl()+"page/submit";
    };

    public static String getScoreRankUrl(){
        return getBaseUrl()+"score/rank";
    };
    public static String getFindScoreUrl(){
        return getBaseUrl()+"score/show";
    };
    public static String getWritePhoneInfoUrl(){
        return getBaseUrl()+"phone/store";
    };
    public static String getDeviceQueryUrl(){
        return getBaseUrl()+"certificate/query";
    };
    public static String getDeviceBindUrl(){
        return getBaseUrl()+"certificate/bind";
    };
    public static String getDeviceUnbindUrl(){
        return getBaseUrl()+"certificate/unbind";
    };
    public static String getWriteRecordUrl(){
        return getBaseUrl()+"record/store";
    };
    public static String getFindRecordUrl(){
        return getBaseUrl()+"record/find";
    };
    public static String getPracticeRecordUrl(){
        return getBaseUrl()+"record/get";
    };
    public static String getWriteLogUrl(){
        return getBaseUrl()+"log/store";
    };
    public static String getWriteSNUrl(){
        return getBaseUrl()+"sncode/store";
    };
    public static String getFindSNUrl(){
        return getBaseUrl()+"sncode/find";
    };
    public static String getWriteImgUrl(){
        return getBaseUrl()+"sheet/update";
    };

    /**
     * This and getClassResource() use the host in classResourceUrl (ending with a slash), not
     * baseUrl; reassigning that field moves both.
     */
    public static String classResourceUrl = "http://203.0.113.10:31111/";
    public static String getClassResourceVersion(){
        return classResourceUrl + "video/version";
    };

    public static String getClassResource(){
        return classResourceUrl + "video/get";
    };

    /**
     * Host of the pen-grip guide's cover picture and video (ending with a slash).
     */
    public static String mediaUrl = "http://media.example/";

    /**
     * A complete address on its own host, built from neither baseUrl nor classResourceUrl, so
     * moving those hosts leaves it unchanged.
     */
    public static String knowWords = "http://cloud.myscript.com/api/v3.0/recognition/rest/text/doSimpleRecognition.json";

}
