/*
 * Drives the wallet utility's password dialogs and error-code handling on a MainActivity, checking
 * dialogs, toasts, local broadcasts and the server's wallet records. popCheckPwdAndBind and
 * popCheckPwdAndUnBind show a password dialog; enterPassword types into the latest one and presses
 * its confirm button. The server call that follows finishes later, so waitFor pumps the main
 * looper until a broadcast, toast or dialog shows up. checkErrorCode returns true for code 0 and
 * false for the other codes tried here, showing a dialog or a toast instead.
 */
package com.selnotro.atwork.modules.wallet_1.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.BackendRule
import backend.Record
import backend.wallet
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.wallet_1.AccountDoBindResponse
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.modules.main.activity.MainActivity
import com.selnotro.atwork.modules.wallet_1.activity.MyWalletBillingListActivity
import com.selnotro.atwork.modules.wallet_1.service.getAccountsInfoSync
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RedPacketErrorHandleTest {

    @get:Rule
    val backend = BackendRule()

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Every intent the receivers get, in arrival order; the bind test reads index 0 as the bind
     * and index 1 as the unbind.
     */
    private val broadcasts = mutableListOf<Intent>()

    private fun listen(action: String) = LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            broadcasts += intent
        }
    }, IntentFilter(action))

    /**
     * Idles the main looper and sleeps 20 ms between checks for up to ten seconds, then asserts,
     * so a timeout fails the test rather than hanging it.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * Reads a text view from the most recent dialog; this throws if no dialog has been shown.
     */
    private fun latestDialogText(id: Int): String = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    private fun enterPassword(password: String) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_alert_input).setText(password)
        dialog.findViewById<Button>(R.id.btn_alert_bright).performClick()
    }

    @Test
    fun passwordDialogBindsAlipayThenUnbinds() {
        backend.server.wallet.loginPassword = "s3cret"
        listen("ACCOUNT_BIND_SUCCESS")
        listen("ACCOUNT_UN_BIND_SUCCESS")

        popCheckPwdAndBind(activity)
        val passwordDialog = ShadowDialog.getLatestDialog()
        // An empty password is answered with a toast and the dialog stays open.
        enterPassword("")
        assertEquals(activity.getString(R.string.input_login_pwd), ShadowToast.getTextOfLatestToast())
        assertTrue(passwordDialog.isShowing)
        enterPassword("s3cret")
        waitFor { broadcasts.isNotEmpty() }

        // The extra key is the response class's toString, which puts "class " before the class
        // name.
        val bound = broadcasts[0].getSerializableExtra(AccountDoBindResponse::class.java.toString()) as AccountDoBindResponse
        assertEquals("alipay", bound.provider)
        assertFalse(passwordDialog.isShowing)
        assertEquals(activity.getString(R.string.bind_alipay_success_toast), latestDialogText(R.id.tv_alert_title))
        val account = backend.server.wallet.accounts[AtworkConfig.DEVICE_ID]!!
        assertEquals("alipay", account.provider)

        popCheckPwdAndUnBind(activity)
        enterPassword("s3cret")
        waitFor { broadcasts.size == 2 }
        assertEquals("ACCOUNT_UN_BIND_SUCCESS", broadcasts[1].action)
        // account is the same server record read before, so the unbind shows as its provider
        // turning null.
        assertNull(account.provider)
    }

    @Test
    fun wrongPasswordIsToldAndNothingIsBound() {
        backend.server.wallet.loginPassword = "s3cret"

        popCheckPwdAndBind(activity)
        enterPassword("guess")

        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.bind_login_pw_wrong) }
        // A wrong password leaves the server account without a pin or a provider.
        assertNull(backend.server.wallet.accounts[AtworkConfig.DEVICE_ID]!!.pin)
        assertNull(backend.server.wallet.accounts[AtworkConfig.DEVICE_ID]!!.provider)
    }

    @Test
    fun unknownPaymentResultOpensTheExpenditureBillingList() {
        assertNotNull(getAccountsInfoSync(activity))
        // A 1050 bill, so the list shows 1050 / 100 = 10.50.
        backend.server.wallet.accounts[AtworkConfig.DEVICE_ID]!!.records += Record(1, "red packet", 1050, System.currentTimeMillis())

        assertFalse(checkErrorCode(activity, 250115))
        assertEquals(activity.getString(R.string.give_red_envelope_result_not), latestDialogText(R.id.tv_alert_title))
        // Pressing the dialog's bright button starts the billing list; the start is awaited
        // because it does not happen at once.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_alert_bright).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MyWalletBillingListActivity::class.java.name, started.component!!.className)
        // Builds the billing screen from the exact intent the dialog started, so whatever extras
        // it set reach the screen.
        val billing = Robolectric.buildActivity(MyWalletBillingListActivity::class.java, started).setup().get()
        waitFor { billing.findViewById<ListView>(R.id.lv_billing_records).adapter?.count == 1 }
        assertEquals("Total: 10.50 yuan", billing.findViewById<TextView>(R.id.tv_billing_total).text.toString())
        assertEquals("red packet 10.50", billing.findViewById<ListView>(R.id.lv_billing_records).adapter.getItem(0))
    }

    @Test
    fun dailyLimitShowsTheLimitAndUnknownCodesFallBack() {
        assertNotNull(getAccountsInfoSync(activity))
        // A 1050 limit appears in the dialog text as 10.50.
        backend.server.wallet.payLimitPerDay = 1050

        assertFalse(checkErrorCode(activity, 250222))
        // The dialog appears only after the limit is read, so the test waits for it.
        waitFor { ShadowDialog.getLatestDialog() != null }
        assertEquals(activity.getString(R.string.payment_limit_every_day_content, "10.50"), latestDialogText(R.id.tv_alert_content))

        assertTrue(checkErrorCode(activity, 0))
        // With a null fallback an unknown code returns false.
        assertFalse(checkErrorCodeAndFallback(activity, 123456, null))
        assertFalse(checkErrorCode(activity, 123456))
        assertEquals(activity.getString(R.string.error_common), ShadowToast.getTextOfLatestToast())
    }
}
