/*
 * start puts the packet into the intent as a serializable extra. onCreate reads it back and fills
 * one text view with the amount, the collected count and the share count.
 */
package com.selnotro.atwork.modules.wallet_1.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bluewhale.windtalk.R
import com.selnotro.atwork.api.sdk.wallet_1.responseJson.RedPacket
import com.selnotro.atwork.modules.wallet_1.util.amountLong2Str

/** A red packet's detail: its amount, and how many of its shares were collected. */
class RedPacketDetailActivity : AppCompatActivity() {

    companion object {
        const val DATA_RED_PACKET = "DATA_RED_PACKET"

        @JvmStatic
        fun start(context: Context, redPacket: RedPacket) {
            val intent = Intent(context, RedPacketDetailActivity::class.java).putExtra(DATA_RED_PACKET, redPacket)
            // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_red_packet_detail)
        // This cast expects the screen to be opened through start, with DATA_RED_PACKET present.
        val redPacket = intent.getSerializableExtra(DATA_RED_PACKET) as RedPacket
        // The collected count is the size of the collectors list, 0 when it is null; e.g. 2
        // collectors of a count of 5 pass 2 and 5 to the format.
        findViewById<TextView>(R.id.tv_red_packet_detail).text = getString(R.string.red_packet_detail,
            amountLong2Str(redPacket.amount), redPacket.collectors.orEmpty().size, redPacket.count)
    }
}
