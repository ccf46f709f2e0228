package com.syvotia.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the shell's plain (non data binding) screens.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
