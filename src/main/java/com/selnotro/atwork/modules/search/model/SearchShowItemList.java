/*
 * An ArrayList of one content's results that can also hand out a capped summary copy.
 */
package com.selnotro.atwork.modules.search.model;

import java.util.ArrayList;
import java.util.List;

/** The results of one search content; a summary shows only the first few of them. */
public class SearchShowItemList<T> extends ArrayList<T> {

    private static final int THRESHOLD = 3;

    public List<T> getThresholdList() {
        // A copy rather than a subList view: 5 items give 3, 2 give 2, and an empty list gives an
        // empty list.
        return new ArrayList<>(subList(0, Math.min(THRESHOLD, size())));
    }
}
