/*
 * Checks the privacy page's ad-suggestion switch against the key-value store entry KEY and the
 * close events logged under the statistics tag. The first test walks one page through default,
 * off, on and the back icon; the second builds a fresh page after a click to show that the stored
 * value is read back when a page is set up.
 */
package com.syvotia.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrira.androidx.widget.QkSwitch;
import com.syvotia.base.storage.KvStoreHolder;
import com.syvotia.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PrivacySetActiviyTest {
    private static final String KEY = "base_ad_suggest_switch";

    /**
     * ShadowLog keeps every line for the whole test, so this count is cumulative: 0 on opening, 1
     * after turning off, and still 1 after turning back on.
     */
    private static long closeReports() {
        return ShadowLog.getLogsForTag("QHStatAgent").stream()
                .filter(l -> l.msg.startsWith("onEvent main_close_personalized")).count();
    }

    // On by default, showing the page stores nothing, off is stored and reported, on is stored.
    @Test
    public void switchIsStoredAndTurningItOffIsReported() {
        PrivacySetActiviy page = Robolectric.buildActivity(PrivacySetActiviy.class).setup().get();
        QkSwitch adSwitch = page.findViewById(R.id.checkBox_file_setting);
        assertTrue(adSwitch.isChecked());
        assertFalse(KvStoreHolder.getInstance().getStore().decodeBool(KEY, false));
        assertEquals(0, closeReports());

        adSwitch.performClick();
        // The default here is true, so reading false proves the click wrote the key rather than
        // leaving it absent.
        assertFalse(KvStoreHolder.getInstance().getKv().decodeBool(KEY, true));
        assertEquals(1, closeReports());

        adSwitch.performClick();
        // The default is false, so true proves that switching back on writes true instead of
        // removing the key.
        assertTrue(KvStoreHolder.getInstance().getKv().decodeBool(KEY, false));
        assertEquals(1, closeReports());

        page.findViewById(R.id.top_bar_icon).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void storedChoiceIsShownWithoutNewReport() {
        PrivacySetActiviy first = Robolectric.buildActivity(PrivacySetActiviy.class).setup().get();
        ((QkSwitch) first.findViewById(R.id.checkBox_file_setting)).performClick();
        // Clearing the log drops the first page's close report, so any report the second page made
        // would be counted from zero.
        ShadowLog.clear();

        PrivacySetActiviy again = Robolectric.buildActivity(PrivacySetActiviy.class).setup().get();
        assertFalse(((QkSwitch) again.findViewById(R.id.checkBox_file_setting)).isChecked());
        assertEquals(0, closeReports());
    }
}
