package com.selnotro.atwork.modules.search.model

/** What a search looks for. */
enum class SearchContent {
    SEARCH_EMPLOYEE
}
