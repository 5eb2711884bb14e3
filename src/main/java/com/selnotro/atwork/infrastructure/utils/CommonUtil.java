/*
 * Debounces repeated triggers app-wide through one static timestamp.
 */
package com.selnotro.atwork.infrastructure.utils;

import android.os.SystemClock;

public class CommonUtil {

    private static long sLastTriggerTime = -1;

    /** True when the last trigger was less than the given time ago; otherwise counts this one as the last. */
    public static boolean isFastTrigger(int millis) {
        long now = SystemClock.elapsedRealtime();
        // With millis 500 and a last trigger at 1000, now 1300 returns true, while now 1600
        // returns false and becomes the last trigger.
        if (sLastTriggerTime >= 0 && now - sLastTriggerTime < millis) {
            return true;
        }
        sLastTriggerTime = now;
        return false;
    }
}
