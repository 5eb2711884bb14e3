/*
 * Subclasses give createFragment. onCreate sets the status bar, inflates the single container and
 * places the fragment in it. The same container id is used for the back key lookup and for
 * getRootHeight. isInLoginFlow and needLoginStatus return defaults for subclasses to override.
 */
package com.selnotro.atwork.support;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bluewhale.windtalk.R;

/**
 * An activity that shows the one fragment its subclass creates, over the whole screen. The back key
 * goes to that fragment first when it is a BackHandledFragment.
 */
public abstract class SingleFragmentActivity extends AppCompatActivity {

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeStatusBar();
        setContentView(R.layout.activity_single_fragment);
        // The fragment reads what the activity was opened with from its arguments.
        Fragment fragment = createFragment();
        // Arguments the fragment set itself are kept. The intent extras are used only when it has
        // none, and they may be null.
        if (fragment.getArguments() == null) {
            fragment.setArguments(getIntent().getExtras());
        }
        // Runs on every creation, including after a configuration change. In that case replace
        // swaps the restored fragment for a new one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_single_fragment, fragment)
                .commit();
    }

    /** Sets the status bar's look; the default keeps the theme's. */
    public void changeStatusBar() {
    }

    /** The height of the screen's content. */
    public int getRootHeight() {
        // Reads the laid-out height, so it returns 0 before the first layout pass.
        return findViewById(R.id.fl_single_fragment).getHeight();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_single_fragment);
        // The key is consumed only when a BackHandledFragment returns true. Any other fragment, or
        // no fragment at all, falls through to the default handling.
        if (fragment instanceof BackHandledFragment && ((BackHandledFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /** Whether the screen is a step of the login flow. */
    public boolean isInLoginFlow() {
        return false;
    }

    /** Whether the screen needs a logged-in user. */
    public boolean needLoginStatus() {
        return true;
    }
}
