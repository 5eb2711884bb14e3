/*
 * Base for fragments hosted by SingleFragmentActivity, which passes the back key to onBackPressed
 * before its own handling. The activity kept in onAttach is used by finish. findViews is the hook
 * for binding views just after the view exists. The other members are shortcuts to the toast
 * component and resources, plus an empty applySkin for subclasses.
 */
package com.selnotro.atwork.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velbevan.workplus.ui.component.AtworkToast;

/**
 * A fragment that its SingleFragmentActivity asks first about the back key. It keeps its activity in
 * mActivity from attach on, and looks its views up in findViews once the view is created.
 */
public abstract class BackHandledFragment extends Fragment {

    protected Activity mActivity;

    public BackHandledFragment() {
        super();
    }

    /** A fragment whose view is inflated from the given layout. */
    public BackHandledFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Assumes the fragment attaches to an Activity context, or the cast fails. Nothing here
        // clears mActivity on detach, unlike getActivity.
        mActivity = (Activity) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, on the fully created view. The default findViews is empty, so an
        // override needs no super call.
        findViews(view);
    }

    protected void findViews(View view) {
    }

    /**
     * Returns true when the fragment has handled the back key itself; by default it closes the
     * screen, as the fragments' own back buttons expect.
     */
    protected boolean onBackPressed() {
        // Returning true stops SingleFragmentActivity's own back handling. An override that
        // returns false lets the activity handle the key as usual.
        finish();
        return true;
    }

    public void finish() {
        // Depends on mActivity, so it must not be called before onAttach has run.
        mActivity.finish();
    }

    /** The host activity, or null once the fragment is detached. */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    public void toast(@StringRes int resId) {
        AtworkToast.showResToast(resId);
    }

    public void toast(String text) {
        AtworkToast.showToast(text);
    }

    /** A toast that stays on screen when the fragment's screen closes. */
    public void toastOver(@StringRes int resId) {
        AtworkToast.showResToast(resId);
    }

    /** The string resource, formatted with the arguments. */
    public String getStrings(@StringRes int resId, Object... args) {
        // Formats through Fragment.getString, so every placeholder in the resource needs a
        // matching argument.
        return getString(resId, args);
    }

    /** Redraws what the app's skin colours; the default draws nothing. */
    public void applySkin() {
    }
}
