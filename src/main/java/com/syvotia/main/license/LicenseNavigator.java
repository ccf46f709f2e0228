/*
 * Picks the URL and title for a license page from which and the default locale's language. It then
 * routes to the web page through ARouter, passing both as string extras under the keys
 * UserWebActivity reads back.
 */
package com.syvotia.main.license;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvotia.common.router.RouterActivityPath;
import com.syvotia.main.R;
import com.syvotia.mvvmcomponent.WifiAppConfig;

import java.util.Locale;

/**
 * Opens the user agreement (0) or the privacy policy (1) in the app's web page, in Chinese or,
 * for other languages, in English.
 */
public class LicenseNavigator {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    public static void start(Context context, int which) {
        // Only the language part is compared, so a locale such as zh_TW also counts as Chinese.
        boolean chinese = "zh".equals(Locale.getDefault().getLanguage());
        String url;
        int title;
        // Any value other than 0, not just 1, selects the privacy policy.
        if (which == 0) {
            url = chinese ? WifiAppConfig.USER_AGREEMENT_URL : WifiAppConfig.USER_AGREEMENT_URL_EN;
            title = R.string.main_user_agreement_title;
        } else {
            url = chinese ? WifiAppConfig.PRIVACY_POLICY_URL : WifiAppConfig.PRIVACY_POLICY_URL_EN;
            title = R.string.main_privacy_policy_title;
        }
        ARouter.getInstance().build(RouterActivityPath.Main.PAGER_WEBVIEW)
                .withString(EXTRA_URL, url)
                .withString(EXTRA_TITLE, context.getString(title))
                .navigation(context);
    }
}
