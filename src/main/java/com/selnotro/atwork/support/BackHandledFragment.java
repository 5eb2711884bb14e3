package com.selnotro.atwork.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A fragment that its SingleFragmentActivity asks first about the back key. It keeps its activity in
 * mActivity from attach on, and looks its views up in findViews once the view is created.
 */
public abstract class BackHandledFragment extends Fragment {

    protected Activity mActivity;

    public BackHandledFragment() {
    }

    /** A fragment that shows the given layout. */
    public BackHandledFragment(@LayoutRes int layoutId) {
        super(layoutId);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
    }

    protected void findViews(View view) {
    }

    /** Returns true when the fragment has handled the back key itself. */
    protected boolean onBackPressed() {
        return false;
    }

    public void finish() {
        mActivity.finish();
    }

    /** The host activity, or null once the fragment is detached. */
    @Nullable
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /** Redraws what the app's skin colours; the default draws nothing. */
    public void applySkin() {
    }
}
