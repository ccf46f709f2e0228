/*
 * One end-to-end Robolectric test of a user-started update. A package installed at version 1 is
 * offered at version 2 by UpdateServer, and the popup shows. Its button starts the download, and
 * the foreground service runs and opens the installer. The package-added broadcast for the new
 * version completes the reports. Assertions cover the popup texts, the installer intent, the saved
 * package file and the check, download and install events.
 */
package com.dalrira.updatecheck.sdk;

import static com.dalrira.updatecheck.UpdateServer.waitFor;
import static com.dalrira.updatecheck.UpdateServer.waitIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.dalrira.updatecheck.R;
import com.dalrira.updatecheck.UpdateServer;
import com.dalrira.updatecheck.component.UpdateCheckActivity;
import com.dalrira.updatecheck.component.UpdateCheckService;
import com.dalrira.updatecheck.util.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private static final String OTHER = "com.example.other";
    private final UpdateServer server = new UpdateServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start(app);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void userCheckShowsPopupThenDownloadsInstallsAndReports() throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = OTHER;
        other.versionCode = 1;
        other.signatures = new Signature[]{new Signature("30820101")};
        shadowOf(app.getPackageManager()).installPackage(other);
        // The signature md5 in the offer is computed from the installed package, so the signature
        // check passes and version 2 beats 1.
        server.offer(7, OTHER, 2, CommonUtil.getSignatureMd5(other));

        UpdateChecker.checkUpdateByUser();
        // The popup is started at once; its title is only expected to name the version once the
        // check result arrives, hence the waitFor below.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateCheckActivity.class.getName(), intent.getComponent().getClassName());
        UpdateCheckActivity activity = Robolectric.buildActivity(UpdateCheckActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.update_title);
        waitFor(() -> title.getText().toString().contains("V2.0"));
        assertEquals("修复已知问题", ((TextView) activity.findViewById(R.id.update_notes)).getText().toString());
        waitIdle();

        activity.findViewById(R.id.update_btn_update).performClick();
        waitFor(activity::isFinishing);
        // In the background the installer is started through the foreground service.
        Intent[] installer = new Intent[1];
        // Each round creates and runs any service the SDK started, so its command executes, then
        // scans started activities for the first ACTION_VIEW intent, which is taken as the
        // installer.
        waitFor(() -> {
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(UpdateCheckService.class, service).create().startCommand(0, 1);
            }
            for (Intent next; installer[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                installer[0] = Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
            }
            return installer[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The package is saved under files/updatecheck, named by its MD5, and must hold all 40000
        // bytes.
        assertEquals(UpdateServer.APK.length,
                new File(app.getFilesDir(), "updatecheck/" + UpdateServer.md5(UpdateServer.APK) + ".apk").length());

        // Installing version 2 and broadcasting PACKAGE_ADDED for the package is what the SDK
        // waits for after the installer; idling the main looper delivers the broadcast before the
        // events are checked.
        other.versionCode = 2;
        shadowOf(app.getPackageManager()).installPackage(other);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + OTHER)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.events.toString(), server.hasEvent("check", "user=1", "versionCode=2"));
        assertTrue(server.events.toString(), server.hasEvent("download", "success=1", "taskId=7"));
        assertTrue(server.events.toString(), server.hasEvent("install", "success=1", "packageName=" + OTHER));
    }
}
