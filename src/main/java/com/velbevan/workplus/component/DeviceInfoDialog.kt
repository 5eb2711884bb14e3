/*
 * Dialog that shows the device id, display name and Android release, each after a localized label,
 * and lets the user copy them or close the dialog. onCreateView inflates the layout and hands the
 * root to findView, which fills the three text views and wires the two buttons. The copy button
 * reads back the texts already set on the views, so it copies exactly what is shown.
 */
package com.velbevan.workplus.component

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bluewhale.windtalk.R
import com.velbevan.workplus.ui.component.AtworkToast
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.infrastructure.utils.DeviceUtil

class DeviceInfoDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      val view = inflater.inflate(R.layout.dialog_device_info, container)
      findView(view)
      return view
    }

    /**
     * Runs inside view.run so findViewById resolves against the inflated root;
     * this@DeviceInfoDialog is needed to reach the fragment's context and dismiss.
     */
    fun findView(view: View) {
        view.run {
            val tvDeviceCode = findViewById<TextView>(R.id.tv_device_code)
            val tvDeviceName = findViewById<TextView>(R.id.tv_device_name)
            val tvDeviceType = findViewById<TextView>(R.id.tv_device_type)

            tvDeviceCode.text = "${this@DeviceInfoDialog.context?.getString(R.string.device_code)} ${AtworkConfig.DEVICE_ID}"
            tvDeviceName.text = "${this@DeviceInfoDialog.context?.getString(R.string.device_name)} ${DeviceUtil.getShowName()}"
            // The nested template only builds "Android " followed by the release string, for
            // example "Android 13".
            tvDeviceType.text = "${this@DeviceInfoDialog.context?.getString(R.string.device_type)} ${"Android ${Build.VERSION.RELEASE}"}"

            findViewById<TextView>(R.id.tv_copy).setOnClickListener {

                // The three lines keep the on-screen order of code, name and type, each already
                // holding its label and value.
                val str = "${tvDeviceCode.text}\n${tvDeviceName.text}\n${tvDeviceType.text}"

                val clipboard = this@DeviceInfoDialog.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip carries str as plain text under a fixed label; the toast below appears
                // only after the clip is set.
                clipboard.setPrimaryClip(ClipData.newPlainText("newPlainTextLabel", str))

                AtworkToast.showResToast(R.string.copy_success)
            }

            findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                // Closes this DialogFragment without copying anything.
                dismiss()
            }
        }
    }
}
