/*
 * Asks the user to confirm binding to the domain held in a LiteBindConfig passed through the
 * fragment arguments. The config is read first and then fills the prompt text, so initData must
 * run before initUI. Confirming saves the config through LiteManager, shows a success toast and
 * moves into login handling. Cancel or back finishes the activity.
 */
package com.selnotro.atwork.modules.lite.fragment

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import com.bluewhale.windtalk.R
import com.velbevan.ktx.viewbinding.nonreflection.binding
import com.velbevan.workplus.ui.component.AtworkToast
import com.selnotro.atwork.databinding.FragmentLiteBindScanBinding
import com.selnotro.atwork.modules.lite.manager.LiteManager
import com.selnotro.atwork.modules.lite.module.LiteBindConfig
import com.selnotro.atwork.modules.login.service.HandleLoginService
import com.selnotro.atwork.support.BackHandledFragment

class LiteBindScanFragment : BackHandledFragment(R.layout.fragment_lite_bind_scan) {

    private val binding by binding(FragmentLiteBindScanBinding::bind)

    /**
     * Set only from the arguments, so the LiteBindConfig argument must be present before initUI
     * reads it.
     */
    private lateinit var liteBindConfig: LiteBindConfig

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        initData()
        initUI()
        registerListener()
    }

    private fun initData() {
        arguments?.let {
            it.getParcelable<LiteBindConfig>(LiteBindConfig::class.java.toString())?.let {
                liteBindConfig = it
            }
        }
    }

    private fun initUI() {

        binding.tvBindNotifyContent.text = getStrings(R.string.bind_lite_config, liteBindConfig.domainName)

        (binding.tvCancel.background as? GradientDrawable)?.mutate()?.alpha = 127
    }

    private fun registerListener() {
        binding.tvCancel.setOnClickListener {
            onBackPressed()
        }

        binding.tvOK.setOnClickListener {
            // The config is saved before login handling starts, so the login screens see the new
            // binding.
            LiteManager.updateBindConfig(liteBindConfig)

            AtworkToast.showResToast(R.string.bind_successfully)

            HandleLoginService.toLoginHandle(lifecycleActivity, null, false)
        }
    }

    /**
     * Finishes the activity and returns false without calling the base back handling, the same as
     * the cancel button.
     */
    override fun onBackPressed(): Boolean {
        finish()

        return false
    }
}
