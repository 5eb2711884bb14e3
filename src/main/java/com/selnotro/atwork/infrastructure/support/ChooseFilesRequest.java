/*
 * Serializable holders for a file pick's options.
 */
package com.selnotro.atwork.infrastructure.support;

import java.io.Serializable;

/** What a picker may hand back. */
public class ChooseFilesRequest implements Serializable {

    public static class FileLimit implements Serializable {

        /**
         * 0 until a caller sets it.
         */
        public int mMaxSelectCount;
    }
}
