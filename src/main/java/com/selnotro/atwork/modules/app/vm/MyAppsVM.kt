package com.selnotro.atwork.modules.app.vm

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnotro.atwork.infrastructure.model.app.AppBundles
import com.selnotro.atwork.infrastructure.shared.OrgPersonalShareInfo
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.modules.app.event.AppEventDispatcher
import com.selnotro.atwork.modules.app.repository.MyAppsRepository
import com.google.gson.Gson
import com.w6s.ctxApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyAppsVM : ViewModel() {

    private val myAppsRepository = MyAppsRepository()

    fun fetchCustomAppsData(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // Both fetches run in order on one IO coroutine, and the heavy refresh fires only
            // after both have finished, even when either one returned early with nothing to store.
            onMyAppsFetch(context)
            onNewAppsFetch(context)

            AppEventDispatcher.dispatchAndRefreshAppHeavily()
        }
    }

    fun fetchNewAppsRemote(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            onNewAppsFetch(context)

            AppEventDispatcher.dispatchAndRefreshAppMedially()
        }
    }

    private fun onMyAppsFetch(context: Context) {
        val myAppsFetch = myAppsRepository.fetchMyAppsFromRemote(context)

        val customAppSortList = AppBundles.toAppBundleIdList(myAppsFetch)
        // With no bundles fetched, the stored order and the user-set flag are left as they were.
        if (customAppSortList.isEmpty()) {
            return
        }

        // comma-separated bundle id order
        val sortSb = StringBuilder()
        // Each id is followed by a comma, so ids a and b are stored as "a,b," with a trailing
        // comma.
        customAppSortList.forEach { bundleId ->
            sortSb.append(bundleId).append(",")
        }

        val currentOrg = PersonalShareInfo.getInstance().getCurrentOrg(ctxApp)
        OrgPersonalShareInfo.getInstance().setCustomAppBundleIdSort(ctxApp, currentOrg, sortSb.toString())
        // Only a non-empty remote order marks the custom sort as set by the user.
        OrgPersonalShareInfo.getInstance().putCustomAppSortUserSet(context, true)

    }

    private fun onNewAppsFetch(context: Context) {
        val newAppsFetch = myAppsRepository.fetchNewAppsFromRemote(context)
        // An empty fetch leaves any stored new-app list in place.
        if (newAppsFetch.isEmpty()) {
            return
        }

        val currentOrg = PersonalShareInfo.getInstance().getCurrentOrg(context)
        // The new-app list is stored per org as a Gson JSON string, not as the comma format used
        // for the custom order.
        Gson().toJson(newAppsFetch).let {
            OrgPersonalShareInfo.getInstance().setNewAppBundleIdSort(context, currentOrg, it)
        }
    }
}
