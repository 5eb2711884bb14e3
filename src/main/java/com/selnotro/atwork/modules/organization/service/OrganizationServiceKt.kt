/*
 * Picks one organization for the caller once the local organizations load. A single organization
 * goes straight to the callback. With several, a selection dialog lists their localized names with
 * the current organization preselected. Both listeners share a captured index variable: a tap
 * stores the index, and confirming passes the organization at that index to the callback and then
 * dismisses the dialog. Nothing happens unless the context is a FragmentActivity.
 */
@file:JvmName("OrganizationServiceKt")

package com.selnotro.atwork.modules.organization.service

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.bluewhale.windtalk.R
import com.velbevan.workplus.ui.component.dialogFragment.CommonPopSelectData
import com.velbevan.workplus.ui.component.dialogFragment.W6sSelectDialogFragment
import com.velbevan.workplus.ui.component.skin.SkinW6sSelectDialogFragment
import com.selnotro.atwork.infrastructure.model.orgization.Organization
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.infrastructure.utils.DensityUtil
import com.selnotro.atwork.infrastructure.utils.ScreenUtils
import com.selnotro.atwork.manager.OrganizationManager
import com.w6s.ctxApp

/**
 * 查询本地组织，若多组织，弹窗 popuDialog 供用户选择一个组织；若单组织，直接返回该组织
 */
fun getOrganizationIfMultiPopSelectDialog(
    context: Context,
    getOrgHandler: (Organization) -> Unit
) {
    // The dialog needs supportFragmentManager, so any other context returns without calling the
    // handler.
    if (context !is FragmentActivity) return

    OrganizationManager.getInstance().getLocalOrganizations(context) { allOrgList ->
        val allOrg = allOrgList.firstOrNull()

        // If the first loaded result is not a List, nothing is shown and the handler never runs;
        // an empty list goes past the single-org check and opens an empty dialog.
        if (allOrg is List<*>) {
            allOrg as List<Organization>

            //单组织时，直接返回该组织，不需要弹窗
            if (1 == allOrg.size) {
                getOrgHandler(allOrg.single())
                return@getLocalOrganizations
            }

            val dialogFragment = SkinW6sSelectDialogFragment()

            // Preselect the entry whose code matches the current organization, if one does.
            var currentSelectedIndex =
                allOrg.indexOfFirst { PersonalShareInfo.getInstance().getCurrentOrg(ctxApp) == it.mOrgCode }
            // With no matching code, indexOfFirst gives -1, so getOrNull yields no preselected
            // name, and confirming without a tap hands on nothing.
            val dataList = allOrg.map { it.getNameI18n(ctxApp) }

            val title = context.getString(R.string.choice_orgs)
            dialogFragment.setTitle(title)
                .setDialogWidth(300)
                .setData(
                    CommonPopSelectData(
                        dataList,
                        allOrg.getOrNull(currentSelectedIndex)?.getNameI18n(ctxApp)
                    )
                )
                .setDialogWidth(
                    DensityUtil.px2dip(
                        ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(
                            86F
                        )
                    )
                )
                .setTitleCenter(true)
                .setIsOrgSwitchView(true)
                .setOnClickItemListener(object : W6sSelectDialogFragment.OnClickItemListener {
                    override fun onClick(index: Int, value: String) {
                        // A tap only records the index; the handler runs on confirm.
                        currentSelectedIndex = index
                    }
                })
                .setOnClickConfirm(object : W6sSelectDialogFragment.OnClickConfirmListener {
                    override fun onClick() {
                        // Uses the last clicked index, or the preselected one if nothing was
                        // clicked; with neither, there is no org to hand on.
                        allOrg.getOrNull(currentSelectedIndex)?.let(getOrgHandler)
                        dialogFragment.dismiss()
                    }
                })
                .show(context.supportFragmentManager, "org_select")
        }
    }
}
