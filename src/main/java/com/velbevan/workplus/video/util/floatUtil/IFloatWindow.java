/*
 * Hands back the view that FloatWindow.show added, for destroy to remove.
 */
package com.velbevan.workplus.video.util.floatUtil;

import android.view.View;

/** A floating window on screen and the view it shows. */
public interface IFloatWindow {

    View getView();
}
