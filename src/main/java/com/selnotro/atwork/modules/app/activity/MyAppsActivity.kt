/*
 * Lists the bundle ids of the user's own apps in the current org, in the order kept in
 * OrgPersonalShareInfo. It shows the kept order at once and starts MyAppsVM's fetch. It redraws
 * whenever a local refresh broadcast arrives, for as long as the activity lives.
 */
package com.selnotro.atwork.modules.app.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.shared.OrgPersonalShareInfo
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.modules.app.event.AppEventDispatcher
import com.selnotro.atwork.modules.app.vm.MyAppsVM

/** The user's own apps of the current org: synced from the server on open, shown in the user's order. */
class MyAppsActivity : AppCompatActivity() {

    private val refreshReceiver = object : BroadcastReceiver() {
        // Any refresh broadcast redraws; the DATA_REFRESH_LEVEL extra isn't read.
        override fun onReceive(context: Context, intent: Intent) = showMyApps()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_apps)
        // Registered before the fetch starts, so a refresh sent during the fetch isn't missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, IntentFilter(AppEventDispatcher.ACTION_REFRESH_APP))
        showMyApps()
        ViewModelProvider(this)[MyAppsVM::class.java].fetchCustomAppsData(this)
    }

    override fun onDestroy() {
        // Unregisters what onCreate registered; otherwise LocalBroadcastManager would keep the
        // receiver and this activity alive.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
        super.onDestroy()
    }

    private fun showMyApps() {
        // The kept order is one comma-separated string per org code.
        val sort = OrgPersonalShareInfo.getInstance().getCustomAppBundleIdSort(this, PersonalShareInfo.getInstance().getCurrentOrg(this))
        // Empty pieces are dropped, so "a,,b," shows two lines, a and b.
        findViewById<TextView>(R.id.tv_my_apps).text = sort.split(',').filter { it.isNotEmpty() }.joinToString("\n")
    }
}
