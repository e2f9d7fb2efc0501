package com.braneza.BeeFramework.view;

/**
 * 常量
 */
public class Constants {

    /**
     * apk appid
     */
    public static final String APPID = "YOUR_APP_ID";

    /**
     * bugly appid
     */
    public static final String BuglyAppID = "YOUR_BUGLY_APP_ID";

    /**
     * AD position id key
     */
    public static final String POS_ID = "pos_id";

    /**
     * 最大视频录制长度
     */
    public static final String MAX_VIDEO_DURATION = "maxVideoDuration";

    /**
     * 最大录制时长(秒)
     *
     */
    public static final int VIDEO_DURATION_SETTING_MAX = 60;

    /**
     * 最小录制时长(秒)
     */
    public static final int VIDEO_DURATION_SETTING_MIN = 5;

}
