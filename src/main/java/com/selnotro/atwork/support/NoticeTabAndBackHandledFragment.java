/*
 * Subclasses give the fake status bar view and the network status refresh. onResume calls the
 * refresh after super, each time the tab comes back.
 */
package com.selnotro.atwork.support;

import android.view.View;

/** A tab of the main screen: it has a fake status bar and shows the network's state when it resumes. */
public abstract class NoticeTabAndBackHandledFragment extends BackHandledFragment {

    public abstract View getFakeStatusBar();

    public abstract void refreshNetworkStatusUI();

    @Override
    public void onResume() {
        super.onResume();
        refreshNetworkStatusUI();
    }
}
