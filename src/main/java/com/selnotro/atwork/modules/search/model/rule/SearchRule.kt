package com.selnotro.atwork.modules.search.model.rule

/** Where a search's results come from; the results of each rule are merged per search content. */
interface SearchRule

/** Employees the server finds by name. */
object SearchUserEmployeeRemoteRule : SearchRule

/** Employees the server finds by the remark the user gave them. */
object SearchUserEmployeeRemarkRemoteRule : SearchRule
