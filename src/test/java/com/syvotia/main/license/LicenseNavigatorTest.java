/*
 * Checks that LicenseNavigator.start opens UserWebActivity with the right title and URL: index 0
 * gives the user agreement, index 1 the privacy policy, and a US locale switches the policy to its
 * English URL. open takes the captured intent, builds the page from it, checks the title view and
 * returns the last URL loaded by the platform WebView underneath.
 */
package com.syvotia.main.license;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.syvotia.main.R;
import com.syvotia.main.ui.UserWebActivity;
import com.syvotia.mvvmcomponent.WifiAppConfig;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

// License pages: 0 is the user agreement, 1 the privacy policy, English outside Chinese.
@RunWith(RobolectricTestRunner.class)
public class LicenseNavigatorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved on construction so restoreLocale can put it back; otherwise the US locale set here
     * would leak into later tests in the same JVM.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** Opens the page and returns the URL its web view loaded, checking the page title. */
    private String open(int which, int title) {
        LicenseNavigator.start(app, which);
        Intent intent = shadowOf(app).getNextStartedActivity();
        UserWebActivity page = Robolectric.buildActivity(UserWebActivity.class, intent).setup().get();
        assertEquals(app.getString(title), ((TextView) page.findViewById(R.id.web_title)).getText().toString());
        WebView web = page.findViewById(R.id.web_view);
        // The SDK WebView's getView() is cast to the platform WebView, whose Robolectric shadow
        // records the last loaded URL.
        return shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
    }

    @Test
    public void opensAgreementAndPolicyPages() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals(WifiAppConfig.USER_AGREEMENT_URL, open(0, R.string.main_user_agreement_title));
        assertEquals(WifiAppConfig.PRIVACY_POLICY_URL, open(1, R.string.main_privacy_policy_title));
        // Under the US locale only the policy URL changes, to the English one; the title stays the
        // same string resource.
        Locale.setDefault(Locale.US);
        assertEquals(WifiAppConfig.PRIVACY_POLICY_URL_EN, open(1, R.string.main_privacy_policy_title));
    }
}
