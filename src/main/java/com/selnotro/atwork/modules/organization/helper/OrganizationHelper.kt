/*
 * Loads the locally stored organizations and shows a skinned selection dialog of their localized
 * names. The organization at the tapped index is passed to the caller's callback.
 */
package com.selnotro.atwork.modules.organization.helper

import androidx.fragment.app.FragmentActivity

import com.velbevan.workplus.ui.component.dialogFragment.CommonPopSelectData
import com.velbevan.workplus.ui.component.dialogFragment.W6sSelectDialogFragment
import com.velbevan.workplus.ui.component.skin.SkinW6sSelectDialogFragment
import com.selnotro.atwork.infrastructure.model.orgization.Organization
import com.selnotro.atwork.manager.OrganizationManager

object OrganizationHelper {
    @JvmStatic
    fun popOrgSelect(context: FragmentActivity, onSelectOrg: (org: Organization)->Unit) {
        OrganizationManager.getInstance().getLocalOrganizations(context) { results ->
            val orgs = results.getOrNull(0)
            (orgs as? List<Organization>)?.let {
                SkinW6sSelectDialogFragment()
                    .setData(CommonPopSelectData(orgs.map { it.getNameI18n(context) }, null))
                    .setOnClickItemListener(object : W6sSelectDialogFragment.OnClickItemListener {
                        override fun onClick(index: Int, value: String) {
                            // The index maps straight back into orgs because the dialog entries
                            // were built from orgs in the same order.
                            onSelectOrg(orgs[index])
                        }
                    })
                    .show(context.supportFragmentManager, "orgSelect")
            }
        }
    }
}
