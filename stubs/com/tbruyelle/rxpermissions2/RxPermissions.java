// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2:rxpermissions, not on Maven Central):
// requestEach asks the system through a headless fragment and emits each permission's result.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final Activity activity;
    private final RxPermissionsFragment fragment;

    public RxPermissions(Activity activity) {
        this.activity = activity;
        FragmentManager fm = activity.getFragmentManager();
        RxPermissionsFragment f = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new RxPermissionsFragment();
            fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragment = f;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> results = new ArrayList<>();
            List<String> toAsk = new ArrayList<>();
            for (String p : permissions) {
                // checkSelfPermission exists only from API 23 and runs here on every version,
                // unlike RxPermissions, which reports every permission as granted below Android
                // 6.0 and as denied, without asking, when policy has revoked it.
                if (activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                    results.add(Observable.just(new Permission(p, true)));
                    continue;
                }
                PublishSubject<Permission> subject = fragment.subjects.get(p);
                if (subject == null) {
                    subject = PublishSubject.create();
                    fragment.subjects.put(p, subject);
                    toAsk.add(p);
                }
                results.add(subject);
            }
            if (!toAsk.isEmpty()) {
                fragment.requestPermissions(toAsk.toArray(new String[0]), RxPermissionsFragment.REQUEST_CODE);
            }
            return Observable.concat(results);
        });
    }
}
