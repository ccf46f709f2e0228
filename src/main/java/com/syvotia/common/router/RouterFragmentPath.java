/*
 * Route path constants for fragment pages, grouped by feature in the same way as the activity
 * paths. Each nested class joins a private prefix with a page name. For example, Home.PAGER_HOME
 * is "/home/Home". Most groups hold one page. Welfare holds three pages under one prefix, and
 * CallShow holds four pages that each use their own prefix.
 */
package com.syvotia.common.router;

import androidx.annotation.Keep;

@Keep
public class RouterFragmentPath {
    public static class Home {
        private static final String HOME = "/home";

        public static final String PAGER_HOME = HOME + "/Home";
    }

    public static class Community {
        private static final String COMMUNITY = "/community";

        public static final String PAGER_COMMUNITY = COMMUNITY + "/Community";
    }

    public static class More {
        private static final String MORE = "/more";

        public static final String PAGER_MORE = MORE + "/More";
    }

    /**
     * The full path is "/user/User", under the same "/user" prefix that RouterActivityPath.User
     * uses for its login and attention pages.
     */
    public static class User {
        private static final String USER = "/user";

        public static final String PAGER_USER = USER + "/User";
    }

    public static class Weather {
        private static final String WEATHER = "/weather";

        public static final String PAGER_WEATHER = WEATHER + "/Weather";
    }

    public static class News {
        private static final String NEWS = "/news";

        public static final String PAGER_NEWS = NEWS + "/News";
    }

    public static class Search {
        private static final String SEARCH = "/search";

        public static final String PAGER_SEARCH = SEARCH + "/Search";
    }

    /**
     * The constant is named VIDEO, but its prefix is "/video_feed". This gives "/video_feed/main",
     * which is separate from the activity path "/video/Video".
     */
    public static class VideoFeed {
        private static final String VIDEO = "/video_feed";

        public static final String PAGER_VIDEO = VIDEO + "/main";
    }

    /**
     * This gives "/login/Login", which differs from the activity login path "/user/Login" in
     * RouterActivityPath.
     */
    public static class Login {
        private static final String LOGIN = "/login";

        public static final String PAGER_LOGIN = LOGIN + "/Login";
    }

    public static class Scratch {
        private static final String SCRATCH = "/scratch";

        public static final String PAGER_SCRATCH = SCRATCH + "/Scratch";
    }

    /**
     * All three welfare pages share the "/welfare" prefix, giving for example
     * "/welfare/withdraw_record".
     */
    public static class Welfare {
        private static final String WELFARE = "/welfare";

        public static final String PAGER_WELFARE = WELFARE + "/welfare";
        public static final String PAGER_WITHDRAW = WELFARE + "/withdraw";
        public static final String PAGER_WITHDRAW_RECORD = WELFARE + "/withdraw_record";
    }

    public static class Novel {
        private static final String NOVEL = "/novel";

        public static final String PAGER_NOVEL = NOVEL + "/novel";
    }

    public static class Game {
        private static final String GAME = "/game";

        public static final String PAGER_GAME = GAME + "/game";
    }

    /**
     * Each page here is built from its own private prefix rather than one shared group. For
     * example, PAGER_CALL_RING is "/callring/Ring" and PAGER_VIDEO_CREATION_MAIN is
     * "/videocreation/Main".
     */
    public static class CallShow {
        private static final String VIDEO_CREATION = "/videocreation";

        public static final String PAGER_VIDEO_CREATION_MAIN = VIDEO_CREATION + "/Main";
        private static final String CALL_RING = "/callring";
        private static final String CALL_VIDEO = "/callvideo";
        private static final String CALL_USER = "/calluser";
        public static final String PAGER_CALL_RING = CALL_RING + "/Ring";
        public static final String PAGER_CALL_VIDEO = CALL_VIDEO + "/Video";
        public static final String PAGER_CALL_USER = CALL_USER + "/User";
    }

    public static class Wifi {
        private static final String WIFI = "/wifi";

        public static final String PAGER_WIFI = WIFI + "/wifimain";
    }
}
