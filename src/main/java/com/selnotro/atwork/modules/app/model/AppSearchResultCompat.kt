/*
 * Pairs a search key and value with their matching app bundles.
 */
package com.selnotro.atwork.modules.app.model

import com.selnotro.atwork.infrastructure.model.app.AppBundles

class AppSearchResultCompat (val searchKey:String, val searchValue: String, val resultList: List<AppBundles>)
