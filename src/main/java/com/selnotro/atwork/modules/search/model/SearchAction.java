package com.selnotro.atwork.modules.search.model;

/** What a tap on a search result does. */
public enum SearchAction {

    /** Opens the result. */
    DEFAULT
}
