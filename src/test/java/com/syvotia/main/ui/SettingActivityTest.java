/*
 * Checks the settings screen under Robolectric: reaching it from the main screen, the list rows
 * built from pages that answer the settings action, the fixed rows and what each starts, rows
 * shown only under product config, and the signed-in user block with logout. Started intents are
 * read from the application's shadow, so each nextStarted call consumes one queued intent, and
 * clicks and reads must happen in matching order.
 */
package com.syvotia.main.ui;

import static com.syvotia.main.ui.AppRunSupport.findText;
import static com.syvotia.main.ui.AppRunSupport.launch;
import static com.syvotia.main.ui.AppRunSupport.startModules;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrira.updatecheck.UpdateServer;
import com.dalrira.updatecheck.component.UpdateCheckActivity;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.main.R;
import com.syvotia.main.product.ProductConfig;
import com.syvotia.task.model.dao.ProfileInfoDao;
import com.syvotia.task.model.entity.ProfileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the oldest intent the application was asked to start, or null when none is queued.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Builds a fresh settings page through create, start and resume, with no intent.
     */
    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    // From the launcher, past the license, the wifi page's entry opens the settings through
    // the route; a page of this app answering the settings action is listed with its label, and a
    // tap opens it.
    @Test
    public void mainScreenEntryOpensSettingsWithTheAppsSettingPages() throws Exception {
        // Registers an activity of this package in the shadow package manager with a fixed label
        // and a filter for the settings action, giving the settings list exactly one page to
        // discover.
        ComponentName page = new ComponentName(app.getPackageName(), "com.syvotia.task.TaskSettingActivity");
        ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(page);
        info.nonLocalizedLabel = "任务设置";
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(page, new IntentFilter("com.syvotia.module.setting"));

        // The license must be agreed and the main looper idled before startModules and before the
        // next started intent is taken to build the main screen.
        launch(app);
        ShadowDialog.getLatestDialog().findViewById(R.id.license_agree).performClick();
        ShadowLooper.idleMainLooper();
        startModules(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        findText(main.getWindow().getDecorView(), "设置").performClick();
        Intent intent = nextStarted();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Idling the main looper lets the list lay out, so getChildAt(0) finds a row view.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = setting.findViewById(R.id.main_setting_list);
        // Only the page registered above answers the action here, so the adapter holds one item
        // and child 0 is its row.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("任务设置", ((TextView) row.findViewById(R.id.main_setting_item_label)).getText().toString());
        row.performClick();
        assertEquals(page, nextStarted().getComponent());
    }

    // The fixed rows open the license pages, the privacy setting and the about page (with
    // the app's version); the back icon closes the settings.
    @Test
    public void rowsOpenTheirPages() {
        SettingActivity setting = open();
        setting.findViewById(R.id.license).performClick();
        // Both license rows are checked only through the url extra naming the user agreement, not
        // through the target class.
        assertTrue(nextStarted().getStringExtra("url").contains("user-agreement"));
        setting.findViewById(R.id.license_next).performClick();
        assertTrue(nextStarted().getStringExtra("url").contains("user-agreement"));
        setting.findViewById(R.id.privacy_policy).performClick();
        assertTrue(nextStarted().getStringExtra("url").contains("privacy-policy"));
        setting.findViewById(R.id.privacy_setting).performClick();
        assertEquals(PrivacySetActiviy.class.getName(), nextStarted().getComponent().getClassName());

        setting.findViewById(R.id.about_setting).performClick();
        Intent about = nextStarted();
        assertEquals(AboutActiviy.class.getName(), about.getComponent().getClassName());
        AboutActiviy page = Robolectric.buildActivity(AboutActiviy.class, about).setup().get();
        assertEquals(app.getString(R.string.app_name), ((TextView) page.findViewById(R.id.about_app_name)).getText().toString());
        // A suffix match, so any text placed before 5.0.0 still passes.
        assertTrue(((TextView) page.findViewById(R.id.about_version)).getText().toString().endsWith("5.0.0"));

        setting.findViewById(R.id.top_bar_icon).performClick();
        assertTrue(setting.isFinishing());
    }

    // The privacy-setting row needs "AdPolicyCn", the update row an update app id; that row
    // starts the user's update check.
    @Test
    public void optionalRowsFollowTheConfig() throws Exception {
        SettingActivity setting = open();
        // With default config neither the AdPolicyCn feature nor an update app id is set, so both
        // rows start hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.privacy_setting).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.updatecheck).getVisibility());

        ProductConfig.addFeatureConfig("AdPolicyCn", "1");
        AppSpec.setUpdateAppId("wifi-update");
        UpdateServer updateServer = new UpdateServer();
        try {
            // A new page is built after changing the config, because the first page keeps the
            // visibility it got at setup.
            setting = open();
            assertEquals(View.VISIBLE, setting.findViewById(R.id.privacy_setting).getVisibility());
            assertEquals(View.VISIBLE, setting.findViewById(R.id.updatecheck).getVisibility());
            // The update server runs only around the click; the finally block stops it and resets
            // the update id to empty.
            updateServer.start(app);
            setting.findViewById(R.id.updatecheck).performClick();
            assertEquals(UpdateCheckActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            updateServer.stop();
            AppSpec.setUpdateAppId("");
        }
    }

    // The signed-in user's nickname and ID show; logout clears the login and closes the page
    // (this build does not put login first).
    @Test
    public void signedInUserShowsAndLogoutClearsIt() {
        // The profile is saved before the page is built, so setup reads the nickname and the
        // numeric ID, which is shown with an "ID: " prefix.
        ProfileInfoDao.saveLoginProfileInfo(app, new ProfileInfo("小明", 42, null));
        SettingActivity setting = open();
        assertEquals("小明", ((TextView) setting.findViewById(R.id.user_info_title)).getText().toString());
        assertEquals("ID: 42", ((TextView) setting.findViewById(R.id.user_info_id)).getText().toString());

        setting.findViewById(R.id.out_title).performClick();
        assertNull(ProfileInfoDao.getCurrentLoginProfileInfo(app));
        assertTrue(setting.isFinishing());
        // Null shows that logout started no other page, such as a login screen.
        assertNull(nextStarted());
    }
}
