/*
 * Keeps the app-search history tags and the latest app search result for observers. Tags are read
 * from local storage on the IO dispatcher at construction. Each change, whether adding a tag,
 * moving it to the front or deleting it, is worked out off the main thread and passed to
 * refreshHistoryTagOnMain, which saves the list through PersonalShareInfo and then posts it to
 * historyList on the main dispatcher. A search queries AppRepository for the current org and posts
 * an AppSearchResultCompat that pairs the key and value with the bundles found.
 */
package com.selnotro.atwork.modules.app.vm

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velbevan.db.service.repository.AppRepository
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.infrastructure.utils.ListUtil
import com.selnotro.atwork.modules.app.model.AppSearchResultCompat
import com.selnotro.atwork.modules.app.repository.AppSearchRepository
import com.w6s.ctxApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppSearchHistoryVM : ViewModel() {

    private var appSearchRepository = AppSearchRepository()

    private val _historyList = MutableLiveData<ArrayList<String>>()
    val historyList: LiveData<ArrayList<String>>
            get() = _historyList

    internal val _appSearchResultCompat = MutableLiveData<AppSearchResultCompat?>()
    val appSearchResultCompat: LiveData<AppSearchResultCompat?>
        get() = _appSearchResultCompat

    init {
        // Loading at construction lets observers receive the stored tags as soon as the IO read
        // finishes.
        loadHistoryTags()
    }

    fun loadHistoryTags() {
        viewModelScope.launch (Dispatchers.IO) {
            val historyList = appSearchRepository.loadLocalAppSearchTagList(ctxApp)

            refreshHistoryTagOnMain(historyList)
        }
    }

    fun searchApp(context: Context, searchKey: String, searchValue: String) {

        viewModelScope.launch (Dispatchers.IO) {

            val appBundles = AppRepository.getInstance().searchAppBundles(searchValue, PersonalShareInfo.getInstance().getCurrentOrg(context))

            val result = AppSearchResultCompat(searchKey, searchValue, appBundles)

            // LiveData.value may only be set on the main thread, so the result built on IO is
            // handed over here.
            viewModelScope.launch (Dispatchers.Main) {
                _appSearchResultCompat.value = result
            }
        }
    }


    fun updateSearchHistoryTag(newTag: String) {

        viewModelScope.launch (Dispatchers.IO) {

            val localHistoryList = appSearchRepository.loadLocalAppSearchTagList(ctxApp)

            // An empty stored list just takes the tag as its only entry.
            if(ListUtil.isEmpty(localHistoryList)) {

                localHistoryList.add(newTag)
                makeUpdateList(localHistoryList)
                return@launch
            }

            // New tags are inserted at index 0, so the list stays newest first.
            if(!localHistoryList.contains(newTag)) {

                localHistoryList.add(0, newTag)
                makeUpdateList(localHistoryList)
                return@launch
            }

            // move an existing tag to the front
            localHistoryList.removeAt(localHistoryList.indexOf(newTag))
            localHistoryList.add(0, newTag)
            makeUpdateList(localHistoryList)

        }
    }

    fun appSearchLog(context: Context, keyword: String){

        viewModelScope.launch (Dispatchers.IO){

            appSearchRepository.appSearchLog(context, keyword)
        }
    }

    // keeps at most the first 20 tags
    private fun makeUpdateList(localHistoryList: java.util.ArrayList<String>) {
        val finalList = ArrayList<String>()

        // Because the list is newest first, trimming drops the oldest tags. For example, 20 stored
        // tags plus a new one give 21, and the entry at index 20 is discarded, while a list of 19
        // is copied whole.
        if(localHistoryList.size < 20) {
            finalList.addAll(localHistoryList)
        }
        else {

            localHistoryList.forEachIndexed { index, tag ->
                if(index < 20) {
                    finalList.add(tag)
                }
            }
        }

        // The trimmed list is both saved and published, so storage never keeps more than 20 tags.
        refreshHistoryTagOnMain(finalList)
    }


    fun deleteSearchHistoryTag(deleteTag: String) {

        viewModelScope.launch (Dispatchers.IO) {

            // Works on a copy of the list already held in LiveData, not reloaded from storage, so
            // the list the main thread shows is not changed under it. If nothing has been loaded
            // yet, nothing is removed or saved.
            val localHistoryList = _historyList.value?.let { ArrayList(it) }?.apply { remove(deleteTag) }
            localHistoryList?.let { refreshHistoryTagOnMain(it) }

        }
    }


    private fun refreshHistoryTagOnMain(localHistoryList: java.util.ArrayList<String>) {

        // The save runs on the calling thread before the main-thread post; every caller here calls
        // from the IO dispatcher.
        PersonalShareInfo.getInstance().setAppSearchHistoryList(ctxApp, localHistoryList)

        viewModelScope.launch (Dispatchers.Main) {
            _historyList.value = localHistoryList
        }
    }




}
