/*
 * Sends in-process broadcasts through LocalBroadcastManager, so receivers registered in this app
 * learn when the current organization changes or when an organization update check returns a
 * result.
 */
package com.selnotro.atwork.modules.organization.event

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.selnotro.atwork.manager.OrganizationManager

public object OrganizationEventDispatcher{
    /**
     * 发起全局事件，组织变化事件
     */
    @JvmStatic
    public fun dispatchOrganizationCurrentChangedEvent(context:Context){
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("EVENT_ORGANIZATION_CURRENT_CHANGED"))
    }

    /**
     * 发起全局事件，发现组织更版本
     */
    @JvmStatic
    fun dispatchOrganizationCheckUpdateEvent(context: Context, orgUpdateResult: OrganizationManager.CheckOrgUpdateResult){
        val intent = Intent("EVENT_ORGANIZATION_CHECK_UPDATE")
        // The extra's key is the toString() of the result class, so a receiver must read the extra
        // back using that same string.
        intent.putExtra(OrganizationManager.CheckOrgUpdateResult::class.java.toString(), orgUpdateResult);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
