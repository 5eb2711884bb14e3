/*
 * Runs the wallet service's flow and sync calls against the server that BackendRule runs, then
 * checks both the answers and the records left in backend.server.wallet. A test first loads the
 * account info, which creates the device's account there; boundWallet and othersPacket then edit
 * that account or add packets directly. Flows are read with the get extension, which blocks for
 * the first value, so each call has finished before the next step. Payment steps need a built
 * MainActivity and the PayTask paid flag, which unpaid clears after every test.
 */
package com.selnotro.atwork.modules.wallet_1.service

import android.os.Looper
import backend.BackendRule
import backend.RedPacketState
import backend.wallet
import com.alipay.sdk.app.PayTask
import com.selnotro.atwork.api.sdk.wallet_1.requestJson.AssetsCollectRedPacketsRequestJson
import com.selnotro.atwork.api.sdk.wallet_1.requestJson.AssetsGiveRedPacketsRequestJson
import com.selnotro.atwork.api.sdk.wallet_1.requestJson.BillingListRequestJson
import com.selnotro.atwork.api.sdk.wallet_1.requestJson.BillingStatisticsRequestJson
import com.selnotro.atwork.api.sdk.wallet_1.requestJson.TransactionCoversRequestJson
import com.selnotro.atwork.infrastructure.model.wallet_1.TYPE_EXPENDITURE
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.modules.main.activity.MainActivity
import com.selnotro.atwork.modules.wallet_1.util.checkPaymentShouldCancel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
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

@RunWith(RobolectricTestRunner::class)
class WalletServiceTest {

    @get:Rule
    val backend = BackendRule()

    private val context get() = backend.context

    /**
     * Clears the paid flag that paid tests set, so a later test that expects a failed payment does
     * not see a success.
     */
    @After
    fun unpaid() = PayTask.setPaid(false)

    /**
     * Blocks until the flow emits and keeps only that first value; a flow that completes without
     * emitting makes first throw NoSuchElementException.
     */
    private fun <T> Flow<T>.get(): T = runBlocking { first() }

    /** A wallet with a bound Alipay account, as binding leaves it. */
    private fun boundWallet() {
        assertNotNull(getAccountsInfoSync(context))
        // Sets the provider on the server record directly, skipping the password-dialog binding
        // that RedPacketErrorHandleTest covers.
        backend.server.wallet.accounts[AtworkConfig.DEVICE_ID]!!.provider = "alipay"
    }

    /** An open red packet that another device gave. */
    private fun othersPacket(amount: Long, count: Int) = RedPacketState("p-$count", "other-device", amount, count).apply {
        state = "active"
        expireTime = System.currentTimeMillis() + 60_000
        // Stored under "p-" plus count, so two packets made with the same count would replace each
        // other.
        backend.server.wallet.packets[id] = this
    }

    @Test
    fun firstLoadCreatesTheAccountDecryptsItsKeyAndKeepsBoth() {
        val info = getAccountsInfoSync(context)!!

        val account = backend.server.wallet.accounts[AtworkConfig.DEVICE_ID]!!
        assertEquals(emptyList<Any>(), info.fund_accounts)
        // The saved key matching the server's key shows the first load decrypted it and kept it
        // locally.
        val key = getAesSignKeySavedSync(context)!!
        assertEquals(account.aesKey, key.aes_key)
        assertEquals(account.signKey, key.sign_key)

        // With the server stopped, both answers below can only come from what the first load
        // stored.
        backend.server.stop()
        assertNotNull(getAccountsInfoSync(context))
        assertEquals(account.signKey, getAesSignKeySync(context)!!.sign_key)
    }

    @Test
    fun paidRedPacketIsConfirmedAndBilled() {
        boundWallet()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val given = giveRedPacketsFlow(context, AssetsGiveRedPacketsRequestJson(1000, 2)).get()!!
        val id = given.redPacket!!.redPacketId!!

        PayTask.setPaid(true)
        val (payResult, order) = requestAlipayPaymentFlow(activity, given).get()

        // For this paid result checkPaymentShouldCancel returns true; the unpaid test expects
        // false.
        assertTrue(checkPaymentShouldCancel(context, payResult!!, id))
        // Confirming with the same 1000 it was given answers status 0 and leaves the server packet
        // active.
        assertEquals(0, redPacketsConfirmFlow(context, id, 1000).get()!!.status)
        assertEquals("active", backend.server.wallet.packets[id]!!.state)
        assertEquals(given, order)
    }

    @Test
    fun unpaidRedPacketIsCancelled() {
        boundWallet()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val given = giveRedPacketsFlow(context, AssetsGiveRedPacketsRequestJson(500, 1)).get()!!
        val id = given.redPacket!!.redPacketId!!

        // The After method reset PayTask, so this payment fails.
        val payResult = requestAlipayPaymentFlow(activity, given).get().first!!

        assertFalse(checkPaymentShouldCancel(context, payResult, id))
        val packet = backend.server.wallet.packets[id]!!
        // The cancel reaches the server asynchronously, so the main looper is idled every 20 ms
        // for up to ten seconds until the state changes.
        val end = System.currentTimeMillis() + 10_000
        while (packet.state != "cancelled" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("cancelled", packet.state)
        // A confirm for the cancelled packet answers status 100000 instead of 0.
        assertEquals(100000, redPacketsConfirmFlow(context, id, 500).get()!!.status)
    }

    @Test
    fun grabbedPacketIsCollectedAndAStaleTicketGrabsAgain() {
        assertNotNull(getAccountsInfoSync(context))
        // 900 split into 2 gives each grab a 450 share.
        val packet = othersPacket(900, 2)
        val stale = redPacketsGrabFlow(context, packet.id).get()!!.grabTicket!!
        // The second grab issues a new ticket, leaving the first one stale.
        assertNotNull(redPacketsGrabFlow(context, packet.id).get()!!.grabTicket)

        val collected = redPacketsCollectFlow(context, packet.id, AssetsCollectRedPacketsRequestJson(stale)).get()!!

        assertEquals(0, collected.status)
        assertEquals(450L, packet.collected[AtworkConfig.DEVICE_ID])
        // Two explicit grabs plus one more made while collecting with the stale ticket: 2 + 1 = 3.
        assertEquals(3, packet.grabRequests)
    }

    @Test
    fun grabOfASnatchedOutPacketTriesFourTimesEachRun() {
        assertNotNull(getAccountsInfoSync(context))
        // The single share is already taken by third-device, so no grab can succeed.
        val packet = othersPacket(100, 1).apply { collected["third-device"] = 100L }

        assertNull(redPacketsGrabFlow(context, packet.id).get()!!.grabTicket)
        // Each failing run makes four grab requests: 4 after one run, 8 after two.
        assertEquals(4, packet.grabRequests)
        assertNull(redPacketsGrabFlow(context, packet.id).get()!!.grabTicket)
        assertEquals(8, packet.grabRequests)

        // Grabs running at once each try four times too.
        runBlocking(Dispatchers.IO) { repeat(4) { launch { redPacketsGrabFlow(context, packet.id).first() } } }
        // Four runs on the IO pool add 4 × 4 = 16 requests to the earlier 8.
        assertEquals(24, packet.grabRequests)
    }

    @Test
    fun detailSettingsCoversBillsAndKeptTransactionsLoad() {
        boundWallet()
        val given = giveRedPacketsFlow(context, AssetsGiveRedPacketsRequestJson(1050, 3)).get()!!
        val id = given.redPacket!!.redPacketId!!
        PayTask.setPaid(true)
        requestAlipayPaymentFlow(Robolectric.buildActivity(MainActivity::class.java).setup().get(), given).get()
        // Paying and confirming first creates the bill and kept transaction that the last asserts
        // read.
        redPacketsConfirmFlow(context, id, 1050).get()

        assertEquals(id, getRedPacketsDetailFlow(context, id).get()!!.redPacket!!.redPacketId)
        assertEquals(100000L, getPaySettingsFlow(context).get()!!.payerPayAmountPerDayLimit)
        assertEquals(listOf("classic"), getTransactionCoversFlow(context, TransactionCoversRequestJson(1050)).get()!!.covers)
        assertEquals(1050L, getBillingListFlow(context, BillingListRequestJson(TYPE_EXPENDITURE)).get()!!.records!!.single().amount)
        assertEquals(1050L, getBillingStatisticsDetailsFlow(context, BillingStatisticsRequestJson(0)).get()!!.expenditure)
        assertEquals(1050L, walletKeepTransactionsFlow(context).get()!!.transactions!!.single().amount)
    }
}
