/*
 * Settings screen with a single denoise switch. When the view is created it sets the title, loads
 * the saved denoise flag from BingShareInfo into the switch, and then wires the back button and
 * the switch. Each tap on the switch flips it and saves the new state straight back to
 * BingShareInfo.
 */
package com.selnotro.atwork.modules.bing.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bluewhale.windtalk.R
import com.selnotro.atwork.databinding.FragmentBingDenoiseSettingBinding
import com.selnotro.atwork.infrastructure.shared.BingShareInfo

class BingDenoiseSettingFragment : BingBaseFragment() {

    private var _binding: FragmentBingDenoiseSettingBinding? = null
    /**
     * This is valid only after onCreateView has set _binding; reading it earlier throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Holds the value loaded when the view is created; toggling the switch does not update it.
     */
    private var isDenoise = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBingDenoiseSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The switch gets its saved state before the click handler is attached.
        initView()
        initData()
        registerListener()
    }

    private fun initView() {
        binding.vBingSettingTitle.titleBarCommonTitle.text = getString(R.string.setting)
    }

    private fun initData() {
        isDenoise = BingShareInfo.getInstance().getDenoise(requireContext())
        binding.denoiseSwitcher.isChecked = isDenoise
    }

    private fun registerListener() {
        binding.vBingSettingTitle.titleBarCommonBack.setOnClickListener { mActivity.finish() }

        // The handler flips the switch itself and saves the checked state read after the flip.
        binding.denoiseSwitcher.setOnClickNotPerformToggle {
            binding.denoiseSwitcher.toggle()
            BingShareInfo.getInstance().setDenoise(requireContext(), binding.denoiseSwitcher.isChecked)
        }
    }

}
