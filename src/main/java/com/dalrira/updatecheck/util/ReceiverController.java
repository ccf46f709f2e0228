package com.dalrira.updatecheck.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dalrira.updatecheck.component.UpdateReceiver;

/** Registers the SDK's connectivity and package receivers, and sets its popup and request alarms. */
public class ReceiverController {
    private static final ReceiverController instance = new ReceiverController();
    private BroadcastReceiver connectivityReceiver;
    private BroadcastReceiver packageReceiver;

    public static ReceiverController getInstance() {
        return instance;
    }

    public synchronized void registerConnectivityReceiver(Context context) {
        if (connectivityReceiver == null) {
            connectivityReceiver = new UpdateReceiver();
            context.getApplicationContext().registerReceiver(connectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void unregisterConnectivityReceiver(Context context) {
        connectivityReceiver = unregister(context, connectivityReceiver);
    }

    public synchronized void registerPackageReceiver(Context context) {
        if (packageReceiver == null) {
            packageReceiver = new UpdateReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addDataScheme("package");
            context.getApplicationContext().registerReceiver(packageReceiver, filter);
        }
    }

    public synchronized void unregisterPackageReceiver(Context context) {
        packageReceiver = unregister(context, packageReceiver);
    }

    private BroadcastReceiver unregister(Context context, BroadcastReceiver receiver) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
        }
        return null;
    }

    public void scheduleAlarm(Context context, long time) {
        setAlarm(context, UpdateReceiver.ACTION_POPUP, time);
    }

    public void scheduleRequest(Context context, long time) {
        setAlarm(context, UpdateReceiver.ACTION_REQUEST, time);
    }

    private void setAlarm(Context context, String action, long time) {
        Intent intent = new Intent(context, UpdateReceiver.class).setAction(action);
        PendingIntent pi = PendingIntent.getBroadcast(context, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, time, pi);
    }
}
