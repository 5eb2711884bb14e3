/*
 * Lets the user type a server address and a port, turns them into a bind URL and hands it to
 * LiteManager, which fetches the bind config behind a progress dialog. On view creation the title,
 * keyboard, back button and optional QR-scan entry are set up, and then the click listeners are
 * registered. Confirming fills in a missing scheme, refuses addresses that already carry a port,
 * adds the port field after the host and trims trailing slashes. The QR entry asks for the camera
 * permission before opening the scanner.
 */
package com.selnotro.atwork.modules.lite.fragment

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.bluewhale.windtalk.R
import com.velbevan.ktx.viewbinding.nonreflection.binding
import com.velbevan.workplus.ui.component.loading.ProgressDialogHelper
import com.selnotro.atwork.databinding.FragmentLiteBindEditBinding
import com.selnotro.atwork.modules.lite.manager.LiteManager
import com.selnotro.atwork.modules.qrcode.activity.QrcodeScanActivity
import com.selnotro.atwork.support.BackHandledFragment
import com.selnotro.atwork.utils.AtworkUtil
import com.yanzhenjie.permission.AndPermission

class LiteBindEditFragment: BackHandledFragment(R.layout.fragment_lite_bind_edit) {

    private val binding by binding(FragmentLiteBindEditBinding::bind)


    /**
     * Read once from the fragment arguments. A missing bundle or a missing key both mean false, so
     * the back button stays visible.
     */
    private val noBack: Boolean by lazy {
        arguments?.getBoolean("noBack", false)?: false
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        initViews()
        registerListener()
    }

    private fun initViews() {
        binding.vTitlebarCommon.titleBarCommonTitle.setText(R.string.bind_new_company)
        binding.etBindContent.requestFocus()
        // The keyboard is shown 300 ms after focus is requested, not at once.
        binding.etBindContent.postDelayed({
            AtworkUtil.showInput(lifecycleActivity, binding.etBindContent)
        }, 300)

        binding.vTitlebarCommon.titleBarCommonBack.run {
            visibility = if(noBack) View.GONE else View.VISIBLE
        }

        binding.tvQrScan.run {
            val shouldShowQrScan = LiteManager.shouldLiteBindEditHaveQrScan()
            visibility = if(shouldShowQrScan) View.VISIBLE else View.GONE
        }

        // The port field starts filled with 9911, and the user may change it before confirming.
        binding.etBindPort.setText("9911")
    }

    private fun registerListener() {
        binding.vTitlebarCommon.titleBarCommonBack.setOnClickListener {
            onBackPressed()
        }

        binding.tvCancel.setOnClickListener {
            onBackPressed()
        }

        binding.tvQrScan.setOnClickListener {
            AtworkUtil.hideInput(requireActivity(), binding.etBindContent)
            AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA)
                .onGranted {
                    startActivity(QrcodeScanActivity.getIntent(lifecycleActivity))
                }
                .onDenied { permissions ->
                    AtworkUtil.popAuthSettingAlert(lifecycleActivity, permissions[0])
                }
                .start()
        }

        binding.tvOk.setOnClickListener {

            var serverUrl: String = binding.etBindContent.text.toString()
            if(!serverUrl.startsWith("http://") && !serverUrl.startsWith("https://")) {
                serverUrl = "https://${serverUrl}"
            }


            if(!checkServerUrlLegal(serverUrl)) {
                toast(R.string.input_server_url_warn)
                return@setOnClickListener
            }else {

                // check bind configs with corresponding port, right after the host!
                serverUrl = Uri.parse(serverUrl).let { it.buildUpon().encodedAuthority("${it.encodedAuthority}:${binding.etBindPort.text}").build().toString().trimEnd('/') }


                    lifecycleActivity?.let {
                        AtworkUtil.hideInput(it, binding.etBindContent)

                        val fetchDialog = ProgressDialogHelper(it)
                        fetchDialog.show()

                        LiteManager.fetchAndProduceBindConfig(it, serverUrl, fetchDialog, null)

                    }
            }
        }
    }

    private fun checkServerUrlLegal(serverUrl: String): Boolean {
            val uri = Uri.parse(serverUrl)
            // 没有 :port 类型的端口 才合法
            return -1 == uri.port
    }

    /**
     * Hides the soft keyboard before passing the back press to the base class.
     */
    override fun onBackPressed(): Boolean {
        AtworkUtil.hideInput(lifecycleActivity, binding.etBindContent)

        return super.onBackPressed()
    }
}
