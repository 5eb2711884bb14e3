/*
 * start packs the statistics head and the record type into the intent. onCreate shows the head's
 * expenditure or income total, then collects the billing list flow and redraws the list as
 * title-and-amount rows on every non-null response.
 */
package com.selnotro.atwork.modules.wallet_1.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bluewhale.windtalk.R
import com.selnotro.atwork.api.sdk.wallet_1.requestJson.BillingListRequestJson
import com.selnotro.atwork.api.sdk.wallet_1.responseJson.BillingStatisticsDetailsResponse
import com.selnotro.atwork.infrastructure.model.wallet_1.TYPE_EXPENDITURE
import com.selnotro.atwork.modules.wallet_1.service.getBillingListFlow
import com.selnotro.atwork.modules.wallet_1.util.amountLong2Str
import com.velbevan.ktx.coroutine.coroutineScope

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The billing records of one type, under the total that the record head gives for it.
 */
class MyWalletBillingListActivity : AppCompatActivity() {

    companion object {
        private const val DATA_RECORD_HEAD = "DATA_RECORD_HEAD"
        private const val DATA_TYPE = "DATA_TYPE"

        @JvmStatic
        fun start(context: Context, recordHead: BillingStatisticsDetailsResponse, type: Int) {
            val intent = Intent(context, MyWalletBillingListActivity::class.java)
                .putExtra(DATA_RECORD_HEAD, recordHead)
                .putExtra(DATA_TYPE, type)
            // Starting an activity from a context that is not an activity, such as the
            // application, requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_wallet_billing_list)
        // When the extra is missing, the screen falls back to expenditure, for both the total and
        // the request.
        val type = intent.getIntExtra(DATA_TYPE, TYPE_EXPENDITURE)
        // as? gives null when the extra is absent or of another type, and the total below then
        // shows 0.
        val head = intent.getSerializableExtra(DATA_RECORD_HEAD) as? BillingStatisticsDetailsResponse
        // Any type other than TYPE_EXPENDITURE shows the income total.
        val total = if (TYPE_EXPENDITURE == type) head?.expenditure else head?.income
        findViewById<TextView>(R.id.tv_billing_total).text = getString(R.string.my_wallet_billing_total, amountLong2Str(total ?: 0L))
        val listView = findViewById<ListView>(R.id.lv_billing_records)
        // Each emission replaces the adapter as a whole; null records give an empty list, and a
        // record with no amount shows its title followed by the formatted zero.
        getBillingListFlow(this, BillingListRequestJson(type)).filterNotNull().onEach { response ->
            val rows = response.records.orEmpty().map { "${it.title} ${amountLong2Str(it.amount ?: 0L)}" }
            listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
        }.launchIn(coroutineScope)
    }
}
