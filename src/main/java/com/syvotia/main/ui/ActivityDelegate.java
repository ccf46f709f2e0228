package com.syvotia.main.ui;

import android.content.Intent;
import android.os.Bundle;

/**
 * The part of an activity's work that lives outside the activity class; the activity forwards its
 * lifecycle to it.
 */
public interface ActivityDelegate {
    void onCreate(Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStop();

    void onDestroy();

    void onPause();

    void onResume();

    void onBackPressed();
}
