/*
 * Entry screen for binding. The entry text and the QR image both start the same camera-permission
 * check. When permission is granted, the request time is recorded and the QR scanner opens. When
 * it is denied, the time is also recorded, LiteManager checks the initial bind config, and a
 * settings alert that cannot be cancelled leads into login handling. Back finishes the hosting
 * activity.
 */
package com.selnotro.atwork.modules.lite.fragment

import android.Manifest
import android.os.Bundle
import android.view.View
import com.bluewhale.windtalk.R
import com.velbevan.ktx.viewbinding.nonreflection.binding
import com.selnotro.atwork.databinding.FragmentLiteBindEntryBinding
import com.selnotro.atwork.infrastructure.shared.PersonalShareInfo
import com.selnotro.atwork.modules.lite.manager.LiteManager
import com.selnotro.atwork.modules.login.service.HandleLoginService
import com.selnotro.atwork.modules.qrcode.activity.QrcodeScanActivity
import com.selnotro.atwork.support.BackHandledFragment
import com.selnotro.atwork.utils.AtworkUtil
import com.yanzhenjie.permission.AndPermission

class LiteBindEntryFragment : BackHandledFragment(R.layout.fragment_lite_bind_entry) {

    private val binding by binding(FragmentLiteBindEntryBinding::bind)


    /**
     * Left empty because view lookup goes through the view binding.
     */
    override fun findViews(view: View) {

    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        registerListener()

    }

    private fun registerListener() {
        binding.run {
            tvEntry.setOnClickListener {
                routeQrScan()
            }

            ivW6sLiteQrcodeClickScan.setOnClickListener {
                routeQrScan()

            }

        }
    }

    private fun routeQrScan() {
        checkPermissionAndRouteQrScan()
    }

    private fun checkPermissionAndRouteQrScan() {
        AndPermission.with(lifecycleActivity).runtime().permission(Manifest.permission.CAMERA)
            .onGranted {

                // The request time is stored whether the permission is granted or denied.
                PersonalShareInfo.getInstance()
                    .updateSystemPermissionRequestTime(mActivity, null, Manifest.permission.CAMERA)

                startActivity(QrcodeScanActivity.getIntent(context))
            }.onDenied { permissions ->

                PersonalShareInfo.getInstance()
                    .updateSystemPermissionRequestTime(mActivity, null, Manifest.permission.CAMERA)
                LiteManager.checkInitBindConfigWithoutManual()
                val permissionName = permissions[0]
                val authSettingAlert = AtworkUtil.getAuthSettingAlert(context, permissionName, true)
                // Dismissing the alert through this listener routes into login handling.
                // setCancelable(false) stops the user from leaving the alert any other way.
                authSettingAlert.setClickDeadColorListener {
                    authSettingAlert.dismiss()

                    HandleLoginService.toLoginHandle(lifecycleActivity, null, false)
                }.setCancelable(false)
                authSettingAlert.show()
            }.start()
    }

    /**
     * Finishes the activity and returns false without calling the base back handling.
     */
    override fun onBackPressed(): Boolean {
        finish()
        return false
    }
}
