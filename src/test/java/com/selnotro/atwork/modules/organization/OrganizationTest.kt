/*
 * Covers how a logged-in user's organizations reach the app and how one is picked. Opening the
 * main screen runs a check that stores the server's orgs locally and broadcasts the update and the
 * new current org. `keepOrgs` seeds the server and waits until the local list matches. The pickers
 * are then exercised: a single org is handed on with no dialog, several orgs open a select dialog
 * whose confirmation hands on the chosen org, and the simple select hands on the tapped org
 * directly.
 */
package com.selnotro.atwork.modules.organization

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.BackendOrg
import backend.BackendRule
import backend.orgs
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.orgization.Organization
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.manager.OrganizationManager
import com.selnotro.atwork.modules.app.activity.AppSearchActivity
import com.selnotro.atwork.modules.app.waitUntil
import com.selnotro.atwork.modules.main.activity.MainActivity
import com.selnotro.atwork.modules.organization.helper.OrganizationHelper
import com.selnotro.atwork.modules.organization.service.getOrganizationIfMultiPopSelectDialog
import com.velbevan.workplus.ui.component.dialogFragment.W6sSelectDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrganizationTest {

    @get:Rule
    val backend = BackendRule()

    private val context get() = backend.context

    /**
     * Every test runs as user "u1", whom the seeded orgs list as a member.
     */
    @Before
    fun login() = backend.login("u1", "t1")

    private fun localOrgCodes(): List<String> {
        var codes = emptyList<String>()
        // Reads the result through a callback. If the callback has not run by the time this
        // returns, the list is empty and `waitUntil` asks again.
        OrganizationManager.getInstance().getLocalOrganizations(context) { os -> codes = (os[0] as List<Organization>).map { it.mOrgCode } }
        return codes
    }

    /** The main screen's check keeps the user's orgs locally. */
    private fun keepOrgs(vararg orgCodes: String): FragmentActivity {
        // The orgs are added to the server before the main screen starts, so its check finds them.
        orgCodes.forEach { backend.server.orgs += BackendOrg(it, "Org $it", members = setOf("u1")) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The comparison is between lists, so the local orgs must also come back in the order they
        // were given.
        waitUntil { localOrgCodes() == orgCodes.toList() }
        return activity
    }

    @Test
    fun mainScreenCheckKeepsTheUsersOrgsAndBroadcastsTheUpdateAndTheNewCurrentOrg() {
        val received = ArrayList<Intent>()
        // One receiver is registered for both actions below and collects every broadcast.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received += intent
            }
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, IntentFilter("EVENT_ORGANIZATION_CHECK_UPDATE"))
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, IntentFilter("EVENT_ORGANIZATION_CURRENT_CHANGED"))

        keepOrgs("org1", "org2")
        // Exactly two broadcasts are expected: the update and the current-org change.
        waitUntil { received.size == 2 }

        val update = received.single { it.action == "EVENT_ORGANIZATION_CHECK_UPDATE" }
        // The extra's key is the Class object's toString, which gives "class " followed by the
        // class's full name.
        val result = update.getSerializableExtra(OrganizationManager.CheckOrgUpdateResult::class.java.toString()) as OrganizationManager.CheckOrgUpdateResult
        assertEquals(listOf("org1", "org2"), result.orgCodes)
        assertTrue(received.any { it.action == "EVENT_ORGANIZATION_CURRENT_CHANGED" })
        // With no current org set before, the first kept org becomes current.
        assertEquals("org1", PersonalShareInfo.getInstance().getCurrentOrg(context))
    }

    @Test
    fun oneOrgIsHandedOnAtOnceWithoutADialog() {
        val activity = keepOrgs("org1")
        var picked: Organization? = null

        // With one org, the callback runs before the call returns and no "org_select" dialog is
        // added.
        getOrganizationIfMultiPopSelectDialog(activity) { picked = it }
        assertEquals("org1", picked!!.mOrgCode)
        assertNull(activity.supportFragmentManager.findFragmentByTag("org_select"))
    }

    @Test
    fun severalOrgsAskWithTheCurrentPreselectedAndHandOnTheConfirmedOne() {
        val activity = keepOrgs("org1", "org2", "org3")
        // Making org2 current should preselect item 1 in the dialog.
        PersonalShareInfo.getInstance().setCurrentOrg(context, "org2")
        var picked: Organization? = null

        getOrganizationIfMultiPopSelectDialog(activity) { picked = it }
        waitUntil { activity.supportFragmentManager.findFragmentByTag("org_select") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("org_select") as W6sSelectDialogFragment
        val items = dialog.requireView().findViewById<LinearLayout>(R.id.ll_select_items)
        assertTrue(items.getChildAt(1).isSelected)
        // Tapping an item only moves the selection; nothing is handed on until confirm is tapped.
        items.getChildAt(2).performClick()
        assertNull(picked)
        dialog.requireView().findViewById<android.view.View>(R.id.tv_confirm).performClick()

        assertEquals("org3", picked!!.mOrgCode)
        // Confirming also dismisses the dialog.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("org_select") == null }
    }

    @Test
    fun severalOrgsWithoutTheCurrentAmongThemAskWithNonePreselected() {
        val activity = keepOrgs("org1", "org2")
        // A current org that is not among the user's orgs leaves every item unselected.
        PersonalShareInfo.getInstance().setCurrentOrg(context, "left-org")
        var picked: Organization? = null

        getOrganizationIfMultiPopSelectDialog(activity) { picked = it }
        waitUntil { activity.supportFragmentManager.findFragmentByTag("org_select") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("org_select") as W6sSelectDialogFragment
        val items = dialog.requireView().findViewById<LinearLayout>(R.id.ll_select_items)
        assertFalse(items.getChildAt(0).isSelected || items.getChildAt(1).isSelected)
        // Confirming with nothing selected hands nothing on.
        dialog.requireView().findViewById<android.view.View>(R.id.tv_confirm).performClick()

        assertNull(picked)
    }

    @Test
    fun simpleOrgSelectHandsOnTheTappedOrgAndCloses() {
        val activity = keepOrgs("org1", "org2")
        var picked: Organization? = null

        // This picker uses the tag "orgSelect" and hands on the tapped org without a confirm step.
        OrganizationHelper.popOrgSelect(activity) { picked = it }
        waitUntil { activity.supportFragmentManager.findFragmentByTag("orgSelect") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("orgSelect") as W6sSelectDialogFragment
        dialog.requireView().findViewById<LinearLayout>(R.id.ll_select_items).getChildAt(1).performClick()

        assertEquals("org2", picked!!.mOrgCode)
        waitUntil { activity.supportFragmentManager.findFragmentByTag("orgSelect") == null }
    }
}
