/*
 * Launches WXEntryActivity with the extras a WeChat response carries: once for success (0, no
 * message) and once for a cancel (-2). Each launch must finish the activity and log the code and
 * message under its tag.
 */
package com.syvotia.xmart.wifi.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private void assertHandled(int errCode, String errStr) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_baseresp_errcode", errCode).putExtra("_wxapi_baseresp_errstr", errStr);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WXEntryActivity")) {
            // Any one matching line is enough; with a null errStr, string concatenation makes the
            // expected text end in "null".
            logged |= item.msg.equals("wx resp.errCode = " + errCode + ", errStr = " + errStr);
        }
        assertTrue(logged);
    }

    @Test
    public void aWeChatResultReachesOnRespAndTheEntryCloses() {
        assertHandled(0, null);
        assertHandled(-2, "user cancel");
    }
}
