/*
 * Route path constants for activities, grouped by feature. Each nested class joins a private group
 * prefix with a page name, so for example App.PAGER_SPLASH is "/app/Splash".
 */
package com.syvotia.common.router;

import androidx.annotation.Keep;

@Keep
public class RouterActivityPath {
    public static class App {
        private static final String MAIN = "/app";

        public static final String PAGER_SPLASH = MAIN + "/Splash";
    }

    public static class Main {
        private static final String MAIN = "/main";

        public static final String PAGER_MAIN = MAIN + "/Main";

        public static final String PAGER_WEBVIEW = MAIN + "/WebView";
    }

    /**
     * The "/user" prefix is also used by RouterFragmentPath.User, so user activities and the user
     * fragment share one prefix.
     */
    public static class User {
        private static final String USER = "/user";

        public static final String PAGER_LOGIN = USER + "/Login";
        public static final String PAGER_ATTENTION = USER + "/attention";
    }

    public static class Video {
        private static final String VIDEO = "/video";

        public static final String PAGER_VIDEO = VIDEO + "/Video";
    }


    /**
     * This group prefix is "/Setting" with a capital S, so the full path is "/Setting/Main".
     */
    public static class Setting {
        private static final String SETTING = "/Setting";

        public static final String PAGER_SETTING = SETTING + "/Main";
    }

}
