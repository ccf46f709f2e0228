/*
 * A launcher activity that only inflates the splash layout and hands its work to
 * SplashActivityDelegate, built with the activity and the ad container view. The activity result,
 * back press and every lifecycle callback of ActivityDelegate are forwarded to it.
 */
package com.syvotia.mvvmcomponent;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvotia.main.ui.SplashActivityDelegate;
import com.syvotia.xmart.wifi.R;

/**
 * The launcher screen; SplashActivityDelegate runs the splash flow in it.
 */
@Route(path = "/app/Splash")
public class SplashActivity extends AppCompatActivity {
    private SplashActivityDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_splash);
        // The layout must be set first, because the delegate is given a view found in it.
        delegate = new SplashActivityDelegate(this, findViewById(R.id.splash_ad_container));
        delegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.onStop();
    }

    @Override
    protected void onDestroy() {
        // The delegate is torn down before super.onDestroy, while the activity is still alive.
        delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the screen closes is up to the delegate.
        delegate.onBackPressed();
    }
}
