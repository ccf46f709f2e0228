/*
 * Holds shared constants: the app key, a source type, module ids and names, error codes and task
 * type ids. A module id is mapped to its name through an array that a static block fills once.
 */
package com.syvotia.config.constant;

import com.syvotia.common.utils.AppSpec;

public class ConfigData {

    /**
     * Read once when the class initializes, so a later change to what AppSpec returns is not seen
     * here.
     */
    public static final String appKey = AppSpec.getAppKey();
    public static final String sourceType = "2";

    public @interface ModuleId {
        int MAIN = 0;
        int ACCOUNT = 1;
        int SIGN = 2;
        int TASK = 3;
        int SCRATCH = 4; // 刮刮乐
        int WITHDRAWAL = 5;
        int VIDEO = 6;
        int IMAGE_TEXT = 7; // 图文资讯
        int WEATHER = 8;
        int SEARCH = 9;
        int GAME = 10;
        int NOVEL = 11;
        int CALLSHOW = 12; // 通话秀
        int WIFI = 13;
        /**
         * Equals WIFI, the highest id in use. A new module needs an id, a name and a line in the
         * static block, and an id past 15 also needs a larger array.
         */
        int MAX_MODULE_ID = 13;
    }

    public @interface ErrorCode {
        int SUCCESS = 0;
        int UNKNOWN = 13;

        // token超时
        int TOKEN_TIMEOUT = 110006;
        // 时间不正确
        int TIME_DIFF = 16;
    }

    // 任务 类型 ID
    public @interface TaskTypeId {
        // 观看视频 时长
        int VIDEO_VIEWING_TIME = 1;
        // 阅读资讯 时长
        int NEWS_READING_TIME = 2;
        // 提现（次数/时长）
        int WITHDRAWAL_TIMES = 3;
        // 刮奖次数
        int SCRAPING_TIMES = 4;
        // 激活APP
        int DAY_ACTIVATION = 5;
        // 激活N日
        int DAY_AFTER_ACTIVATION = 6;
        // 观看福利视频
        int VIEWING_WELFARE_VIDEO_TIMES = 7;
        // 连续签到
        int CONTINUOUS_SIGN_DAYS = 8;
        // 天气抽奖获金币
        int WEATHER_DRAW_GLOD_TIMES = 9;
    }

    public @interface ModuleName {
        String MAIN = "main";
        String ACCOUNT = "account";
        String SIGN = "sign";
        String TASK = "task";
        String SCRATCH = "scratch";
        String WITHDRAWAL = "withdrawal";
        String VIDEO = "videofeed";
        String IMAGE_TEXT = "news";
        String WEATHER = "weather";
        String SEARCH = "search";
        String GAME = "game";
        String NOVEL = "novel";
        String CALLSHOW = "callshow";
        String WIFI = "wifi";
    }

    /**
     * Indexed by module id. The array has 16 slots, so slots 14 and 15 stay null.
     */
    private static String[] moduleNames = null;
    
    static {
        // 要保证moudleNames是方法调用之前就有效
        moduleNames = new String[16];
        
        moduleNames[ModuleId.MAIN] = ModuleName.MAIN;
        moduleNames[ModuleId.ACCOUNT] = ModuleName.ACCOUNT;
        moduleNames[ModuleId.SIGN] = ModuleName.SIGN;
        moduleNames[ModuleId.TASK] = ModuleName.TASK;
        moduleNames[ModuleId.SCRATCH] = ModuleName.SCRATCH;
        moduleNames[ModuleId.WITHDRAWAL] = ModuleName.WITHDRAWAL;
        moduleNames[ModuleId.VIDEO] = ModuleName.VIDEO;
        moduleNames[ModuleId.IMAGE_TEXT] = ModuleName.IMAGE_TEXT;
        moduleNames[ModuleId.WEATHER] = ModuleName.WEATHER;
        moduleNames[ModuleId.SEARCH] = ModuleName.SEARCH;
        moduleNames[ModuleId.GAME] = ModuleName.GAME;
        moduleNames[ModuleId.NOVEL] = ModuleName.NOVEL;
        moduleNames[ModuleId.CALLSHOW] = ModuleName.CALLSHOW;
        moduleNames[ModuleId.WIFI] = ModuleName.WIFI;
    }

    /**
     * Returns null for ids 14 and 15 and throws ArrayIndexOutOfBoundsException for negative ids or
     * ids above 15, because the annotation does not limit the value at run time. For example,
     * getModuleName(7) gives "news".
     */
    public static String getModuleName(@ModuleId int moduleId) {
        return moduleNames[moduleId];
    }
}
