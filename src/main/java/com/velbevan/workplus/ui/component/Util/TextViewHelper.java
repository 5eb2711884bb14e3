/*
 * Makes a TextView's text look bold by turning on fake-bold painting and setting a bold thin
 * sans-serif typeface.
 */
package com.velbevan.workplus.ui.component.Util;

import android.graphics.Typeface;
import android.widget.TextView;

public class TextViewHelper {

    public static void mediumBold(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
        textView.setTypeface(Typeface.create("sans-serif-thin", Typeface.BOLD));
    }

}
