/*
 * Lets the user create a custom quick entry for a discussion, or edit an existing one, made of a
 * name, a URL, an uploaded icon and two display switches. The fragment arguments choose the mode:
 * a passed DiscussionFeature prefills the fields and saving modifies it, otherwise saving adds a
 * new one. Every text edit, switch toggle and upload result calls refreshSaveBtnStatus, which
 * enables Save only when a name, a URL and an icon media id are all present. A picked image is
 * uploaded first, and only the media id it returns goes into the feature. The add or modify
 * request then runs as a flow in the lifecycle scope and closes the screen on success.
 */
package com.selnotro.atwork.modules.discussion.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.bluewhale.windtalk.R
import com.velbevan.ktx.view.clearText
import com.velbevan.ktx.view.hasText
import com.velbevan.ktx.view.setLastSelection
import com.velbevan.ktx.viewbinding.nonreflection.binding
import com.velbevan.workplus.skin.theme.core.skin.resourse.SkinThemeResource
import com.velbevan.workplus.ui.component.loading.ProgressDialogHelper
import com.selnotro.atwork.api.sdk.net.model.UploadFileParamsMaker
import com.selnotro.atwork.api.sdk.upload.MediaCenterNetManager
import com.selnotro.atwork.cordova.plugin.model.ChooseMediasRequest
import com.selnotro.atwork.cordova.plugin.model.MediaSelectedResponseJson
import com.selnotro.atwork.databinding.FragmentDiscussionAddOrModifyCustomEntryBinding
import com.selnotro.atwork.infrastructure.model.discussion.Discussion
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionDefinition
import com.selnotro.atwork.infrastructure.model.discussion.template.DiscussionFeature
import com.selnotro.atwork.infrastructure.support.ChooseFilesRequest
import com.selnotro.atwork.infrastructure.utils.FileUtil
import com.selnotro.atwork.infrastructure.utils.RegSchemaHelper
import com.selnotro.atwork.infrastructure.utils.StringUtils
import com.selnotro.atwork.infrastructure.utils.encryption.EncryptCacheDisk
import com.selnotro.atwork.modules.discussion.manager.DiscussionTemplateManger
import com.selnotro.atwork.modules.discussion.util.DiscussionUIHelper
import com.selnotro.atwork.modules.image.activity.MediaSelectActivity
import com.selnotro.atwork.support.BackHandledFragment
import com.selnotro.atwork.utils.AtworkUtil
import com.selnotro.atwork.utils.EditTextUtil
import com.selnotro.atwork.utils.ImageCacheHelper
import com.w6s.ctxApp

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class DiscussionAddOrModifyCustomEntryFragment : BackHandledFragment(R.layout.fragment_discussion_add_or_modify_custom_entry) {

    private val binding: FragmentDiscussionAddOrModifyCustomEntryBinding by binding(FragmentDiscussionAddOrModifyCustomEntryBinding::bind)

    /**
     * Request code that onActivityResult matches to recognise the result of the media picker
     * opened from the icon button.
     */
    private val DATA_REQUEST_GET_ICON_IMG = 8

    /**
     * Assigned only in initData when the argument exists; add and modify read its mDiscussionId,
     * so a missing argument makes that access throw UninitializedPropertyAccessException.
     */
    private lateinit var discussion: Discussion
    /**
     * Null means add mode; non-null means modify mode, and the same object is reused and
     * overwritten on save.
     */
    private var discussionFeature: DiscussionFeature? = null

    /**
     * Set from the existing feature's icon or from a successful upload; Save stays disabled while
     * it is empty, and it is written into the feature's icon.
     */
    var iconMediaId: String? = null
    /**
     * Local path of the picked image; refreshIconImg prefers it over iconMediaId, and a failed
     * upload clears it.
     */
    var iconImagePath: String? = null
    var iconMediaUploading = false
    /**
     * UUID of the latest upload, used as its msgId so the listener matches it and onDestroyView
     * can unregister it.
     */
    private var iconMediaUploadingMessageId: String? = null

    /**
     * Created in findViews and used only for the icon upload; add and modify create their own
     * local dialog.
     */
    lateinit var progressDialogHelper: ProgressDialogHelper

    private lateinit var tvTitle: TextView
    private lateinit var ivBack: ImageView
    private lateinit var tvRightest: TextView

    /**
     * initData must run first because initViews reads discussionFeature for the title and prefill.
     * initViews also needs tvTitle and tvRightest, which only findViews assigns. Registering the
     * listeners last means the prefill's setText calls do not reach the watchers, so initViews
     * refreshes Save explicitly instead.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initData()
        initViews()
        registerListener()
    }

    private fun registerListener() {
        // Caps the name at 50 characters, the same limit that the hint set in initViews shows.
        EditTextUtil.setEditTextMaxCharLengthInput(binding.etName, 50, true, "")
        ivBack.setOnClickListener { onBackPressed() }
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Shows the clear icon as soon as there is text and re-checks Save on every edit.
                binding.ivNameCancel.visibility = if (editable.isNullOrEmpty())  View.GONE else View.VISIBLE
                refreshSaveBtnStatus()
            }

        })
        // Highlights the underline while focused; the clear icon shows only when the field is
        // focused and has text.
        binding.etName.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            focusOnLine(binding.vLineName, hasFocus)
            if (hasFocus) {
                binding.ivNameCancel.visibility = if (binding.etName.hasText()) View.VISIBLE else View.GONE
            } else {
                binding.ivNameCancel.visibility = View.GONE
            }
        }
        binding.ivNameCancel.setOnClickListener {
            binding.etName.clearText()
        }
        binding.etUrl.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                binding.ivUrlCancel.visibility = if (editable.isNullOrEmpty())  View.GONE else View.VISIBLE
                refreshSaveBtnStatus()
            }

        })
        binding.etUrl.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            focusOnLine(binding.vLineUrl, hasFocus)
            if (hasFocus) {
                binding.ivUrlCancel.visibility = if (binding.etUrl.hasText()) View.VISIBLE else View.GONE
            } else {
                binding.ivUrlCancel.visibility = View.GONE
            }
        }
        binding.ivUrlCancel.setOnClickListener {
            binding.etUrl.clearText()
        }
        // The handler toggles the switch itself and then re-checks Save.
        binding.swSessionQuickEntryBarDisplay.setOnClickNotPerformToggle {
            binding.swSessionQuickEntryBarDisplay.toggle()
            refreshSaveBtnStatus()
        }
        binding.swSessionDiscussionDisplay.setOnClickNotPerformToggle {
            binding.swSessionDiscussionDisplay.toggle()
            refreshSaveBtnStatus()
        }
        // Opens the media picker in non-full mode, limited to one file; the choice comes back
        // through onActivityResult under DATA_REQUEST_GET_ICON_IMG.
        binding.ivIconAdd.setOnClickListener {
            val intent = MediaSelectActivity.getIntent(ctxApp)
            intent.putExtra("DATA_OPEN_FULL_MODE_SELECT", false)
            val fileLimit = ChooseFilesRequest.FileLimit()
            fileLimit.mMaxSelectCount = 1
            val chooseMediasRequest = ChooseMediasRequest()
            chooseMediasRequest.mFileLimit = fileLimit
            intent.putExtra("data_choose_image_request", chooseMediasRequest)
            startActivityForResult(intent, DATA_REQUEST_GET_ICON_IMG)
        }
        // inputInfoLegal only checks that the URL is non-empty, so its format is checked here on
        // tap; text that RegSchemaHelper.isUrlLink rejects shows a toast and sends nothing.
        tvRightest.setOnClickListener {
            val checkRegTextServiceUrl = RegSchemaHelper.isUrlLink(binding.etUrl.text.toString())
            if (!checkRegTextServiceUrl) {
                toast(R.string.please_input_legal_url)
                return@setOnClickListener
            }

            // This local shadows the field: in modify mode it is the passed feature, so any fields
            // not set below keep their values; in add mode it is a fresh DiscussionFeature.
            val discussionFeature = discussionFeature ?: DiscussionFeature()
            discussionFeature.apply {
                name = binding.etName.text.toString()
                // Relies on Save being enabled only when inputInfoLegal has seen a non-empty
                // iconMediaId.
                icon = iconMediaId!!
                feature = "Custom"
                layouts = DiscussionFeature.assembleLayouts(
                    binding.swSessionQuickEntryBarDisplay.isChecked,
                    binding.swSessionDiscussionDisplay.isChecked
                )
                definitions = DiscussionDefinition(binding.etUrl.text.toString())
            }
            // The field, not the local, decides the mode, because the local is never null here.
            if (this.discussionFeature == null) {
                addDiscussionTemplateFeature(discussionFeature)
            } else {
                modifyDiscussionTemplateFeature(discussionFeature)
            }
        }
    }

    override fun findViews(view: View) {
        tvTitle = view.findViewById(R.id.title_bar_common_title)
        ivBack = view.findViewById(R.id.title_bar_common_back)
        tvRightest = view.findViewById(R.id.title_bar_common_right_text)
        progressDialogHelper = ProgressDialogHelper(lifecycleActivity)
    }

    /**
     * Only a RESULT_SELECTED reply to the icon request is handled. It takes the picked image's
     * URL, returns quietly if that file is empty, passes the path through
     * EncryptCacheDisk.getOriginalFilePathAndCheck and uploads the path that call returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (DATA_REQUEST_GET_ICON_IMG == requestCode) {
            if (MediaSelectActivity.RESULT_SELECTED == resultCode) {
                val selectImage = data?.getParcelableExtra<MediaSelectedResponseJson>("data_select_imgs")
                // requireNotNull is inline, so the return in its lambda leaves onActivityResult; a
                // missing extra ends handling without throwing.
                requireNotNull(selectImage) { return }

                if (FileUtil.isEmptySize(selectImage.imageURL)) {
                    return
                }

                iconImagePath = selectImage.imageURL

                iconImagePath = EncryptCacheDisk.getInstance().getOriginalFilePathAndCheck(iconImagePath, false)
                uploadFile(iconImagePath!!)
            }
        }
    }

    /**
     * The argument keys are the Class.toString() strings, which begin with "class " followed by
     * the full class name, so callers must put the extras under exactly those keys.
     */
    private fun initData() {
        arguments?.getParcelable<Discussion>(Discussion::class.java.toString())?.let { discussion = it }
        arguments?.getParcelable<DiscussionFeature>(DiscussionFeature::class.java.toString())?.let { discussionFeature = it }
    }

    private fun initViews() {
        discussionFeature?.let {
            tvTitle.setText(R.string.modify_qucik_entry)
        } ?: tvTitle.setText(R.string.write_qucik_entry)
        tvRightest.setText(R.string.save)
        tvRightest.visibility = View.VISIBLE
        binding.etName.hint = getStrings(R.string.length_is_not_more_than_characters, 50)

        initRefreshUI()
        refreshSaveBtnStatus()

        // Posted with a 200 ms delay so the keyboard opens for the name field once the view is
        // laid out.
        binding.etName.postDelayed({ AtworkUtil.showInput(lifecycleActivity, binding.etName) }, 200)
    }

    /**
     * flowOn moves the upstream request onto the IO dispatcher. onStart shows the dialog, and
     * onEach toasts and closes the screen. Because onCompletion comes before catch, it sees both
     * success and failure and dismisses the dialog either way; catch then turns any error into a
     * toast.
     */
    private fun addDiscussionTemplateFeature(discussionFeature: DiscussionFeature) {
        val progressDialogHelper = ProgressDialogHelper(lifecycleActivity)
        DiscussionTemplateManger.addDiscussionTemplateFeature(ctxApp, discussion.mDiscussionId, discussionFeature)
            .flowOn(Dispatchers.IO)
            .onStart {
                progressDialogHelper.show()
            }
            .onEach {
                toastOver(R.string.doc_new_share_space_success)
                onBackPressed()
            }
            .onCompletion {
                progressDialogHelper.dismiss()
            }
            .catch {
                toastOver(R.string.error_happened)
            }
            .launchIn(lifecycleScope)
    }

    /**
     * The local path takes priority over the media id. For example, while editing with an existing
     * icon and uploading a new pick, the new local image is shown. With neither set, the icon view
     * is hidden.
     */
    fun refreshIconImg() {
        when {
            !StringUtils.isEmpty(iconImagePath) -> {
                ImageCacheHelper.displayImage(iconImagePath, binding.ivIcon, ImageCacheHelper.getRectOptions(R.mipmap.fail_cover_square_size))
                binding.ivIcon.visibility = View.VISIBLE
            }
            !StringUtils.isEmpty(iconMediaId) -> {
                ImageCacheHelper.displayImageByMediaId(iconMediaId, binding.ivIcon, ImageCacheHelper.getRectOptions(R.mipmap.fail_cover_square_size))
                binding.ivIcon.visibility = View.VISIBLE
            }
            else -> binding.ivIcon.visibility = View.GONE
        }
    }

    /**
     * Same pipeline as addDiscussionTemplateFeature, but it calls the modify endpoint and shows a
     * different success message.
     */
    private fun modifyDiscussionTemplateFeature(discussionFeature: DiscussionFeature) {
        val progressDialogHelper = ProgressDialogHelper(lifecycleActivity)
        DiscussionTemplateManger.modifyDiscussionTemplateFeature(ctxApp, discussion.mDiscussionId, discussionFeature)
            .flowOn(Dispatchers.IO)
            .onStart {
                progressDialogHelper.show()
            }
            .onEach {
                toastOver(R.string.modify_successfully)
                onBackPressed()
            }
            .onCompletion {
                progressDialogHelper.dismiss()
            }
            .catch {
                toastOver(R.string.error_happened)
            }
            .launchIn(lifecycleScope)
    }

    private fun focusOnLine(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            view.setBackgroundColor(SkinThemeResource.getColor(ctxApp, R.color.skin_secondary))
        } else {
            view.setBackgroundColor(ContextCompat.getColor(ctxApp, R.color.skin_main_background))
        }
    }


    /**
     * Colour and enabled state follow inputInfoLegal, so a disabled Save ignores taps.
     */
    fun refreshSaveBtnStatus() {
        val isEnable = inputInfoLegal()
        if (isEnable) {
            tvRightest.setTextColor(SkinThemeResource.getColor(ctxApp, R.color.skin_secondary))
            tvRightest.isEnabled = true
        } else {
            tvRightest.setTextColor(SkinThemeResource.getColor(ctxApp, R.color.skin_secondary_text))
            tvRightest.isEnabled = false
        }
    }

    /**
     * All three checks are presence only: whitespace or a malformed URL still pass here, and URL
     * format is checked later on the Save tap.
     */
    private fun inputInfoLegal(): Boolean {
        if (!binding.etName.hasText()) {
            return false
        }
        if (!binding.etUrl.hasText()) {
            return false
        }
        if (StringUtils.isEmpty(iconMediaId)) {
            return false
        }
        return true
    }

    private fun uploadFile(imagePath: String) {
        iconMediaUploading = true
        refreshIconImg()
        progressDialogHelper.show()
        // Each upload gets a fresh id that replaces the previous one, so onDestroyView can
        // unregister only the latest upload.
        iconMediaUploadingMessageId = UUID.randomUUID().toString()
        val msgId = iconMediaUploadingMessageId!!
        val params = UploadFileParamsMaker.newRequest()
            .setType(MediaCenterNetManager.COMMON_FILE)
            .setMsgId(msgId)
            .setFilePath(imagePath)
        MediaCenterNetManager.uploadFile(lifecycleActivity, params)
        // Clears any listener already registered under this id and type before the new one is
        // added.
        MediaCenterNetManager.removeMediaUploadListenerById(msgId, MediaCenterNetManager.UploadType.COMMON_FILE)

        // tracks the upload of this icon and applies the resulting media id
        val mediaUploadListener = object : MediaCenterNetManager.MediaUploadListener {
            override fun getMsgId(): String = msgId

            override fun getType(): MediaCenterNetManager.UploadType = MediaCenterNetManager.UploadType.COMMON_FILE

            override fun uploadSuccess(mediaInfo: String?) {
                iconMediaUploading = false
                progressDialogHelper.dismiss()
                // The returned media id enables Save; iconImagePath is kept, so the preview
                // continues to show the local file.
                iconMediaId = mediaInfo
                refreshIconImg()
                refreshSaveBtnStatus()
                MediaCenterNetManager.removeMediaUploadListenerById(msgId, MediaCenterNetManager.UploadType.COMMON_FILE)
            }

            override fun uploadFailed(errorCode: Int, errorMsg: String?, doRefresh: Boolean) {
                iconMediaUploading = false
                progressDialogHelper.dismiss()
                // Dropping the local path makes refreshIconImg fall back to any earlier
                // iconMediaId, such as the existing feature's icon, or hide the icon; iconMediaId
                // itself is left unchanged.
                iconImagePath = null
                refreshIconImg()
                refreshSaveBtnStatus()
                MediaCenterNetManager.removeMediaUploadListenerById(msgId, MediaCenterNetManager.UploadType.COMMON_FILE)
            }

            override fun uploadProgress(progress: Double) {

            }
        }
        MediaCenterNetManager.addMediaUploadListener(mediaUploadListener)
    }

    /**
     * In modify mode, fills the name through DiscussionUIHelper.refreshFeatureI18N and moves the
     * cursor to its end. It also fills the URL from definitions, sets the switches from markers in
     * layouts and shows the stored icon by its media id.
     */
    private fun initRefreshUI() {
        discussionFeature?.let {
            DiscussionUIHelper.refreshFeatureI18N(binding.etName.context, binding.etName, it)
            binding.etName.setLastSelection()
            binding.etUrl.setText(it.definitions?.url)
            binding.swSessionQuickEntryBarDisplay.isChecked = it.layouts.contains("1")
            binding.swSessionDiscussionDisplay.isChecked = it.layouts.contains("2")
            iconMediaId = it.icon
            refreshIconImg()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // An icon still uploading reports to nobody once the views are gone.
        iconMediaUploadingMessageId?.let { MediaCenterNetManager.removeMediaUploadListenerById(it, MediaCenterNetManager.UploadType.COMMON_FILE) }
    }

    /**
     * Hides the keyboard before the base class handles back; a successful add or modify also
     * closes the screen through this method.
     */
    override fun onBackPressed(): Boolean {
        AtworkUtil.hideInput(lifecycleActivity, binding.etName)
        return super.onBackPressed()
    }
}
