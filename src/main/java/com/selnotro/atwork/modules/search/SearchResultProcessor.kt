/*
 * Holds each search content's latest list per rule; every add rebuilds the merged list from all of
 * them, and clear() resets everything for a new search.
 */
package com.selnotro.atwork.modules.search

import com.selnotro.atwork.infrastructure.model.ShowListItem
import com.selnotro.atwork.modules.search.model.SearchContent
import com.selnotro.atwork.modules.search.model.rule.SearchRule

/**
 * Merges the results that several rules give for one search: a rule's new results replace its
 * earlier ones, and an item that more than one rule found is kept once, where it came first.
 */
class SearchResultProcessor {

    private val results = HashMap<SearchContent, LinkedHashMap<SearchRule, List<ShowListItem>>>()

    fun clear() = results.clear()

    fun addResultsAndProcess(content: SearchContent, rule: SearchRule, list: List<ShowListItem>): List<ShowListItem> {
        // LinkedHashMap keeps rules in first-report order, and replacing a list keeps its slot:
        // A=[1,2] then B=[2,3] gives [1,2,3]; A again with [4] gives [4,2,3].
        val byRule = results.getOrPut(content) { LinkedHashMap() }
        byRule[rule] = list
        return ArrayList(byRule.values.flatten().distinctBy { it.id })
    }
}
