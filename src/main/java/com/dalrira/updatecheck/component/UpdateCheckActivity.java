/*
 * Shows an update popup in one of two modes, chosen by the launching intent. With a
 * "download_info" extra, it displays that task at once, counts the display in "puts" and reports
 * popup_show. Without one, it asks the controller for a user check and waits for onCheckResult.
 * Both callbacks post their work to the controller's main handler before touching views. The
 * downloading flag, set only through showStatus, decides whether download results are shown, and
 * onDestroy detaches the activity as the controller's listener.
 */
package com.dalrira.updatecheck.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrira.updatecheck.R;
import com.dalrira.updatecheck.UpdateCheckController;
import com.dalrira.updatecheck.callback.UpdateCallback;
import com.dalrira.updatecheck.download.DownloadInfo;
import com.dalrira.updatecheck.download.DownloadTask;
import com.dalrira.updatecheck.util.ConfigStore;

/** The update popup (version, notes, Update, Later); without "download_info" it runs the user's check. */
public class UpdateCheckActivity extends Activity implements UpdateCallback {
    private final UpdateCheckController controller = UpdateCheckController.getInstance();
    private DownloadInfo info;
    /**
     * True when the popup opened without a task. Only then does onCheckResult change the screen
     * and onDestroy clear the controller's foreground-check flag.
     */
    private boolean userCheck;
    /**
     * Set by showStatus. It is true while a download started here is followed and false once
     * Update is enabled again after a failure.
     */
    private boolean downloading;
    private TextView title;
    private TextView notes;
    private TextView status;
    private Button update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_activity_check);
        title = findViewById(R.id.update_title);
        notes = findViewById(R.id.update_notes);
        status = findViewById(R.id.update_status);
        update = findViewById(R.id.update_btn_update);
        update.setOnClickListener(v -> onUpdateClick());
        // info stays null in a user check until a valid result arrives, so Later on a "checking"
        // or "latest" screen reports nothing.
        findViewById(R.id.update_btn_later).setOnClickListener(v -> {
            if (info != null) {
                controller.reportEvent("popup_later");
            }
            finish();
        });
        DownloadInfo shown = (DownloadInfo) getIntent().getSerializableExtra("download_info");
        if (shown == null) {
            userCheck = true;
            title.setText(R.string.update_checking);
            controller.checkUpdate(this, true);
        } else {
            controller.setUpdateListener(this);
            // Counts popups shown for the current task; UpdateRequest removes "puts" when a new
            // task id arrives.
            ConfigStore.getInstance().put("puts", ConfigStore.getInstance().getInt("puts") + 1);
            showInfo(shown);
            controller.reportEvent("popup_show");
            // When the controller's user-download flag is already set, the popup opens in the
            // downloading state with Update disabled, so another tap cannot call downloadByUser
            // again.
            if (controller.isDownloadByUserFlag()) {
                showStatus(getString(R.string.update_downloading), false);
            }
        }
    }

    private void showInfo(DownloadInfo info) {
        this.info = info;
        title.setText(getString(R.string.update_new_version, info.getVersionName()));
        notes.setText(info.getNotes());
        update.setVisibility(View.VISIBLE);
        Bitmap icon = controller.getIcon();
        if (icon != null) {
            ImageView iconView = findViewById(R.id.update_icon);
            iconView.setImageBitmap(icon);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * canUpdate is the inverse of downloading. showStatus(text, false) makes this screen follow
     * download results, and showStatus(text, true) re-enables Update and stops following them.
     */
    private void showStatus(String text, boolean canUpdate) {
        status.setText(text);
        status.setVisibility(View.VISIBLE);
        update.setEnabled(canUpdate);
        downloading = !canUpdate;
    }

    private void onUpdateClick() {
        // Marks the download as user-started for this task; onCreate reads the same flag back
        // through isDownloadByUserFlag.
        controller.setUserDownloadFlag(info, true);
        controller.reportEvent("popup_update");
        showStatus(getString(R.string.update_downloading), false);
        controller.downloadByUser(true);
    }

    @Override
    public void onCheckResult(final boolean valid, final DownloadInfo result) {
        controller.getMainHandler().post(() -> {
            // Ignores results of checks this screen did not start, and results that arrive while
            // it is closing.
            if (isFinishing() || !userCheck) {
                return;
            }
            if (valid && result != null) {
                showInfo(result);
            } else {
                title.setText(R.string.update_latest);
            }
        });
    }

    /** Only the download the user started here is shown (not one prepared without asking). */
    @Override
    public void onDownloadResult(final int result) {
        controller.getMainHandler().post(() -> {
            if (!downloading) {
                return;
            }
            // Success closes the popup. Any other code, for example CONNECTION_LOST (12), is shown
            // through update_download_failed, and Update becomes tappable again.
            if (result == DownloadTask.DONE) {
                finish();
            } else if (!isFinishing()) {
                showStatus(getString(R.string.update_download_failed, result), true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only the user-check mode clears the controller's foreground-check flag.
        if (userCheck) {
            controller.setCheckForeground(false);
        }
        controller.setUpdateListener(null);
        super.onDestroy();
    }
}
