/*
 * mVisible is true from onResume to onPause, and false before the first resume.
 */
package com.selnotro.atwork.support;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's activity; it knows whether it is in front of the user.
 */
public class BaseActivity extends AppCompatActivity {

    private boolean mVisible;

    @Override
    protected void onResume() {
        super.onResume();
        mVisible = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so the activity already reads as hidden while pause
        // handling runs.
        mVisible = false;
        super.onPause();
    }

    public boolean isVisible() {
        return mVisible;
    }
}
