/*
 * A single-method listener, so Java and Kotlin lambdas can implement it.
 */
package com.selnotro.atwork.modules.search.listener;

/** Told when the user touches a result list to scroll it. */
public interface OnScrollListViewListener {

    void onScroll();
}
