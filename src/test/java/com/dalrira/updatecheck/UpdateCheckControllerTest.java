/*
 * Robolectric tests of the update-check controller, run against UpdateServer, with the test class
 * itself as the UpdateCallback. Check results and download results land in blocking queues that
 * the tests poll. Each test has the server offer a package, then drives a check, a download, a
 * pending-install report or the whole app start-up. It then asserts on the callback values, the
 * started activities and the events the server's reporter recorded. setUp starts the server and
 * the SDK for the Application, and tearDown lets pending work reach the server before stopping it.
 */
package com.dalrira.updatecheck;

import static com.dalrira.updatecheck.UpdateServer.waitFor;
import static com.dalrira.updatecheck.UpdateServer.waitIdle;
import static com.syvotia.main.ui.AppRunSupport.launch;
import static com.syvotia.main.ui.AppRunSupport.startModules;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.dalrira.updatecheck.callback.UpdateCallback;
import com.dalrira.updatecheck.component.UpdateCheckActivity;
import com.dalrira.updatecheck.download.DownloadInfo;
import com.dalrira.updatecheck.manager.UpdateCheckManager;
import com.dalrira.updatecheck.util.CommonUtil;
import com.dalrira.updatecheck.util.ConfigStore;
import com.syvotia.main.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckControllerTest implements UpdateCallback {
    private final UpdateServer server = new UpdateServer();
    /**
     * Each check result arrives as a pair of the valid flag and the DownloadInfo, in arrival
     * order; check() takes them one at a time.
     */
    private final BlockingQueue<Object[]> checks = new LinkedBlockingQueue<>();
    private final BlockingQueue<Integer> downloads = new LinkedBlockingQueue<>();
    private final UpdateCheckController controller = UpdateCheckController.getInstance();
    private Application app;

    @Override
    public void onCheckResult(boolean valid, DownloadInfo info) {
        checks.add(new Object[]{valid, info});
    }

    @Override
    public void onDownloadResult(int result) {
        downloads.add(result);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start(app);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Starts one check with this test as callback and waits up to 10 s for its result, returning
     * null on timeout. waitIdle then lets the check's follow-up tasks finish before the test looks
     * at events.
     */
    private Object[] check() throws Exception {
        controller.checkUpdate(this, true);
        Object[] result = checks.poll(10, TimeUnit.SECONDS);
        waitIdle();
        return result;
    }

    @Test
    public void otherPackageNotNewerOrSignedDifferentlyIsNotOffered() throws Exception {
        // An installed package at version 3 with a fixed signature; the first offer matches its
        // signature md5 but is not a higher version.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.installed";
        other.versionCode = 3;
        other.signatures = new Signature[]{new Signature("30820202")};
        shadowOf(app.getPackageManager()).installPackage(other);

        server.offer(21, other.packageName, 3, CommonUtil.getSignatureMd5(other));
        // Offered version 3 equals the installed 3, so the update is not valid and an install
        // event with code 2 is expected for task 21.
        assertEquals(false, check()[0]);
        assertTrue(server.events.toString(), server.hasEvent("install", "success=0", "code=2", "taskId=21"));

        // Version 4 is newer, but the signature md5 given is not the installed package's, so the
        // refusal is a download event with code 13.
        server.offer(22, other.packageName, 4, "0123456789abcdef0123456789abcdef");
        assertEquals(false, check()[0]);
        assertTrue(server.events.toString(), server.hasEvent("download", "success=0", "code=13", "taskId=22"));
    }

    // With the manifest's startup provider created as the host does, the main screen that
    // the splash opens after the license runs the background check, and its popup shows.
    @Test
    public void backgroundCheckShowsPopupOnceInItsInterval() throws Exception {
        // The package is not installed, so version 2 counts as new; the offer carries an empty
        // signature.
        server.offer(24, "com.example.notinstalled", 2, "");
        // Background mode: the test then looks for the popup among started activities rather than
        // in the callback queue.
        controller.setCheckForeground(false);
        // Creating the androidx startup InitializationProvider under the authority the manifest
        // declares runs its initializers as a real process start would.
        ProviderInfo startup = app.getPackageManager().getProviderInfo(new ComponentName(app, InitializationProvider.class), 0);
        Robolectric.setupContentProvider(InitializationProvider.class, startup.authority);
        launch(app);
        ShadowDialog.getLatestDialog().findViewById(com.syvotia.main.R.id.license_agree).performClick();
        ShadowLooper.idleMainLooper();
        startModules(app);
        // Builds MainActivity from the intent the splash started, which runs the background check;
        // waitIdle waits for that check to finish.
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitIdle();
        Intent popup = null;
        // Drains every started activity and keeps the last, which is expected to be the popup.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            popup = next;
        }
        // The popup intent carries the offered DownloadInfo under the extra download_info.
        assertEquals(24, ((DownloadInfo) popup.getSerializableExtra("download_info")).getTaskId());
        UpdateCheckActivity activity = Robolectric.buildActivity(UpdateCheckActivity.class, popup).setup().get();
        // The title shows the versionName built by UpdateServer.offer as versionCode + ".0", so
        // version 2 gives V2.0.
        assertEquals("发现新版本 V2.0", ((TextView) activity.findViewById(R.id.update_title)).getText().toString());
        assertTrue(server.events.toString(), server.hasEvent("popup_show", "taskId=24"));

        // A second check inside the interval must start no further activity.
        UpdateCheckManager.checkUpdate();
        waitIdle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void serverFailureLeavesNothingValid() throws Exception {
        // Without an offer the server answers result 120001; the first recorded request must carry
        // the header app with value clean, and the result comes back invalid with 120001 in its
        // DownloadInfo.
        Object[] none = check();
        assertEquals("clean", server.server.takeRequest().getHeader("app"));
        assertEquals(false, none[0]);
        assertEquals(120001, ((DownloadInfo) none[1]).getResult());

        // On HTTP 500 from /update/check the callback may give null or an invalid DownloadInfo,
        // but never a valid one.
        server.checkAnswer = new MockResponse().setResponseCode(500).setBody("error");
        Object[] failed = check();
        assertEquals(false, failed[0]);
        assertFalse(failed[1] != null && ((DownloadInfo) failed[1]).isValid());
    }

    // An install still pending is checked again when its 30 minutes are over, not after as long again.
    @Test
    public void pendingInstallIsCheckedAtTheEndOfItsHalfHour() throws Exception {
        // Lets the pool finish any work queued at SDK start before the stored values are set.
        waitIdle();
        ConfigStore.getInstance().put("isovs", 1);
        ConfigStore.getInstance().put("iskg", "com.example.later");
        ConfigStore.getInstance().put("isuvsc", 2);
        // The pending record dates from 29 minutes ago, so its half hour ends one minute from now.
        ConfigStore.getInstance().put("istm", System.currentTimeMillis() - 29 * 60000L);
        controller.reportInstall();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.later";
        installed.versionCode = 2;
        shadowOf(app.getPackageManager()).installPackage(installed);
        // 29 min plus 61 s is 30 min 1 s since the record, just past the half hour; a wait of
        // another full 30 minutes would not end within this test.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        // Waits until the stored isovs value is back to 0, then expects a successful install
        // event.
        waitFor(() -> ConfigStore.getInstance().getInt("isovs") == 0);
        assertTrue(server.events.toString(), server.hasEvent("install", "success=1"));
    }

    @Test
    public void brokenDownloadReportsFailureCode() throws Exception {
        server.offer(23, "com.example.notinstalled", 2, "");
        assertEquals(true, check()[0]);
        // The package response is cut off during its body, so the download has to fail.
        server.apk = new MockResponse().setBody(new Buffer().write(UpdateServer.APK))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
        controller.downloadByUser(true);
        // Any result but 1 is accepted, and the same code must then appear in the download event
        // for task 23.
        Integer code = downloads.poll(10, TimeUnit.SECONDS);
        assertNotEquals(Integer.valueOf(1), code);
        waitFor(() -> server.hasEvent("download", "success=0", "code=" + code, "taskId=23"));
    }
}
