/*
 * A screen for adding an app entry to a discussion's template or editing an existing one.
 * Arguments supply the Discussion and, only when editing, the current DiscussionFeature, which
 * puts the screen in edit mode. Tapping the select row opens the app selection activity for
 * result, first asking for an organization when the discussion has no org code. The returned
 * feature takes precedence over the original for display and saving. Save is enabled once some
 * feature is known, and it then runs a manager flow on IO behind a progress dialog, toasting and
 * finishing on success.
 */
package com.selnotro.atwork.modules.discussion.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.bluewhale.windtalk.R
import com.velbevan.ktx.viewbinding.nonreflection.binding
import com.velbevan.workplus.skin.theme.core.skin.resourse.SkinThemeResource
import com.velbevan.workplus.ui.component.loading.ProgressDialogHelper
import com.selnotro.atwork.databinding.FragmentDiscussionAddOrModifyAppEntryBinding
import com.selnotro.atwork.infrastructure.model.discussion.Discussion
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionFeature
import com.selnotro.atwork.infrastructure.utils.StringUtils
import com.selnotro.atwork.modules.discussion.activity.DiscussionFeatureSelectAppActivity
import com.selnotro.atwork.modules.discussion.manager.DiscussionTemplateManger
import com.selnotro.atwork.modules.discussion.util.DiscussionUIHelper
import com.selnotro.atwork.modules.organization.service.getOrganizationIfMultiPopSelectDialog
import com.selnotro.atwork.support.BackHandledFragment
import com.w6s.ctxApp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class DiscussionAddOrModifyAppEntryFragment : BackHandledFragment(R.layout.fragment_discussion_add_or_modify_app_entry) {


    /**
     * Must arrive in the arguments under the class-string key, because initData assigns it only
     * when present and both the select row and saving read it.
     */
    lateinit var discussion: Discussion

    private val binding: FragmentDiscussionAddOrModifyAppEntryBinding by binding(FragmentDiscussionAddOrModifyAppEntryBinding::bind)

    //当前 features 信息, 表明当前为修改条目
    private var discussionFeature: DiscussionFeature? = null
    /**
     * Set only by the selection screen's result; when non-null it replaces discussionFeature for
     * display, validation and the saved content.
     */
    private var newDiscussionAppFeature: DiscussionFeature? = null

    //view
    private lateinit var tvTitle: TextView
    private lateinit var ivBack: ImageView
    private lateinit var tvRightest: TextView

    private var progressDialogHelper: ProgressDialogHelper? = null

    /**
     * initData runs before initViews because the title, switch defaults and save state all depend
     * on whether discussionFeature was supplied.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initViews()
        registerListener()
    }

    override fun findViews(view: View) {
        tvTitle = view.findViewById(R.id.title_bar_common_title)
        ivBack = view.findViewById(R.id.title_bar_common_back)
        tvRightest = view.findViewById(R.id.title_bar_common_right_text)

        progressDialogHelper = ProgressDialogHelper(lifecycleActivity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 9: request code used when starting the app selection screen
        if (requestCode == 9 && Activity.RESULT_OK == resultCode) {
            // The key is the class's toString, e.g. "class " plus the full class name, so the
            // selection screen must use the same key; a null intent clears the pick and the UI
            // falls back to the original feature.
            newDiscussionAppFeature = data?.getParcelableExtra<DiscussionFeature>(DiscussionFeature::class.java.toString())

            refreshUI()
            refreshSaveBtnStatus()
        }
    }

    private fun initData() {
        arguments?.getParcelable<Discussion>(Discussion::class.java.toString())?.let {
            discussion = it
        }

        arguments?.getParcelable<DiscussionFeature>(DiscussionFeature::class.java.toString())?.let {
            discussionFeature = it
        }
    }

    private fun initViews() {
        discussionFeature?.let {
            tvTitle.setText(R.string.edit_discussion_app)
        } ?: run {
            tvTitle.setText(R.string.add_qucik_entry)
        }

        tvRightest.setText(R.string.save)
        tvRightest.visibility = View.VISIBLE

        initSwitchBtnCheckUI()
        refreshUI()
        refreshSaveBtnStatus()
    }

    private fun initSwitchBtnCheckUI() {
        discussionFeature?.let {

            // "1": quick entry bar layout, "2": chat detail layout
            binding.swSessionQuickEntryBarDisplay.isChecked = it.layouts.contains("1")
            binding.swSessionDiscussionDisplay.isChecked = it.layouts.contains("2")
        } ?: run {

            binding.swSessionQuickEntryBarDisplay.isChecked = true
            binding.swSessionDiscussionDisplay.isChecked = true
        }
    }

    private fun refreshUI() {
        val showAppFeature = getShowAppFeature()

        showAppFeature?.let {
            DiscussionUIHelper.refreshFeatureI18N(binding.tvAppName.context, binding.tvAppName, it)
        }

        if (null == showAppFeature) {
            binding.ivSelectApp.visibility = View.GONE
        } else {
            DiscussionUIHelper.refreshDiscussionFeatureIcon(binding.ivSelectApp, showAppFeature)
            binding.ivSelectApp.visibility = View.VISIBLE
        }

        // With no feature shown the group stays visible; it is hidden only when the shown feature
        // reports isOnlyChatDetailEntryFeatures as true.
        binding.groupDiscussionDisplay.visibility = if (showAppFeature?.isOnlyChatDetailEntryFeatures == true) View.GONE else View.VISIBLE

    }

    private fun registerListener() {
        ivBack.setOnClickListener {
            onBackPressed()
        }

        binding.clSelectApp.setOnClickListener {view ->
            var targetOrgCode: String? = discussion.orgCodeCompatible
            targetOrgCode?.takeIf { it.isNotEmpty() }?.let {
                DiscussionFeatureSelectAppActivity.startActivityForResult(this@DiscussionAddOrModifyAppEntryFragment, discussion, getShowAppFeature(), it, 9)

            } ?: run {


                getOrganizationIfMultiPopSelectDialog(view.context) { org ->
                    targetOrgCode = org.mOrgCode
                    DiscussionFeatureSelectAppActivity.startActivityForResult(this@DiscussionAddOrModifyAppEntryFragment, discussion, getShowAppFeature(), org.mOrgCode, 9)
                }
            }
        }

        // This listener does not toggle the switch itself, so the handler toggles it before
        // refreshing the save button.
        binding.swSessionDiscussionDisplay.setOnClickNotPerformToggle {
            binding.swSessionDiscussionDisplay.toggle()
            refreshSaveBtnStatus()
        }

        binding.swSessionQuickEntryBarDisplay.setOnClickNotPerformToggle {
            binding.swSessionQuickEntryBarDisplay.toggle()
            refreshSaveBtnStatus()
        }

        tvRightest.setOnClickListener {
            discussionFeature?.let {

                // The id comes from the original entry, so the modify call targets the existing
                // entry even when a different app was picked.
                val targetFeatureId = it.id

                // Layouts are written onto the feature object itself, built from the two switches
                // at the moment of saving.
                val targetFeature = newDiscussionAppFeature ?: it
                targetFeature.layouts = DiscussionFeature.assembleLayouts(binding.swSessionQuickEntryBarDisplay.isChecked, binding.swSessionDiscussionDisplay.isChecked)

                modifyDiscussionTemplateFeature(targetFeature, targetFeatureId)
            } ?: run {
                // In add mode nothing is saved until an app has been picked; the disabled button
                // normally prevents reaching this.
                val insertFeature = newDiscussionAppFeature ?: return@setOnClickListener

                insertFeature.apply {
                    layouts = DiscussionFeature.assembleLayouts(binding.swSessionQuickEntryBarDisplay.isChecked, binding.swSessionDiscussionDisplay.isChecked)
                }


                addDiscussionTemplateFeature(insertFeature)
            }
        }
    }

    /**
     * Prefers the newly picked feature over the original, e.g. editing entry A and picking B shows
     * and saves B.
     */
    private fun getShowAppFeature(): DiscussionFeature? {
        return newDiscussionAppFeature ?: discussionFeature
    }

    private fun refreshSaveBtnStatus() {
        if (inputInfoLegal()) {
            tvRightest.setTextColor(ContextCompat.getColor(ctxApp, R.color.skin_primary))
            tvRightest.isEnabled = true
        } else {
            tvRightest.setTextColor(SkinThemeResource.getColor(ctxApp, R.color.skin_secondary_text))
            tvRightest.isEnabled = false
        }
    }

    private fun inputInfoLegal(): Boolean {
        // A picked feature is always enough; otherwise validity depends on the original having a
        // non-empty id, so add mode with nothing picked yields false and a grey, disabled button.
        newDiscussionAppFeature?.let { return true }

        return if (StringUtils.isEmpty(discussionFeature?.id)) {
            false
        }else{
            true
        }
    }

    private fun modifyDiscussionTemplateFeature(feature: DiscussionFeature, featureId: String) {
        val helper = ProgressDialogHelper(lifecycleActivity)
        // onStart shows the dialog, onEach toasts and finishes on each emission, and onCompletion
        // dismisses on success, failure or cancellation. The downstream catch logs any error so
        // the coroutine launched in lifecycleScope does not crash, and the work is cancelled with
        // the fragment's lifecycle.
        DiscussionTemplateManger.modifyDiscussionTemplateAppFeature(ctxApp, discussion.mDiscussionId, feature, featureId)
            .flowOn(Dispatchers.IO)
            .onStart { helper.show() }
            .onEach {
                toastOver(R.string.modify_successfully)
                finish()
            }.onCompletion { helper.dismiss() }
            .catch { it.printStackTrace() }
            .launchIn(lifecycleScope)
    }


    private fun addDiscussionTemplateFeature(feature: DiscussionFeature) {
        val helper = ProgressDialogHelper(lifecycleActivity)
        // Same pipeline as the modify path, but it inserts the feature with no target id and shows
        // a different success text.
        DiscussionTemplateManger.addDiscussionTemplateFeature(ctxApp, discussion.mDiscussionId, feature)
            .flowOn(Dispatchers.IO)
            .onStart { helper.show() }
            .onEach {
                toastOver(R.string.doc_new_share_space_success)
                finish()
            }.onCompletion { helper.dismiss() }
            .catch { it.printStackTrace() }
            .launchIn(lifecycleScope)
    }

    companion object
}
