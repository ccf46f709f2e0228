/*
 * Runs one install step as a started service. On Android O and later, it first creates a
 * low-importance channel and enters the foreground with an "installing" notification. It then has
 * the controller install the downloaded package and stops itself for this start id.
 */
package com.dalrira.updatecheck.component;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dalrira.updatecheck.R;
import com.dalrira.updatecheck.UpdateCheckController;

/** Started in the foreground when a user's download ends in the background: starts the installer. */
public class UpdateCheckService extends Service {
    private static final String CHANNEL_ID = "update_check";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = getSystemService(NotificationManager.class);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.update_channel_name), NotificationManager.IMPORTANCE_LOW));
            // On O and later, a service started for the foreground must call startForeground soon
            // after starting. Below O, no notification is posted.
            startForeground(1001, new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle(getString(R.string.update_installing)).build());
        }
        UpdateCheckController.getInstance().installDownloadedApk();
        stopSelf(startId);
        // The service is not restarted if the process is killed; each install request is one-shot.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
