/*
 * Each constant is one tab; SearchHelper gives each a title, and the W6S and FEDERATION user and
 * discussion pairs share theirs.
 */
package com.selnotro.atwork.modules.search.model;

/** What a search looks through; each is one tab of the results. */
public enum SearchContent {

    /** The tab that sums up the other contents' results. */
    SEARCH_ALL,

    SEARCH_CONTACT_WITH_BING,

    SEARCH_BING,

    SEARCH_EMPLOYEE,

    SEARCH_USER_W6S,

    SEARCH_DISCUSSION_W6S,

    SEARCH_DEPARTMENT,

    SEARCH_DEVICE,

    SEARCH_USER_FEDERATION,

    SEARCH_DISCUSSION_FEDERATION
}
