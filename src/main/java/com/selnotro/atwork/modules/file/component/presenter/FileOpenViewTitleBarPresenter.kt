/*
 * Drives the title bar of a file viewer. It sets the title and the "more" icon, decides once
 * whether the more button shows, and on each tap builds a pop-up menu whose entries depend on
 * domain settings and on openFileAction.intentType. An intentType of 3 gets a fuller menu with
 * attributes, delete and email. Any other type gets the list from producePopupItems. Clicks are
 * matched by comparing the clicked title with localized strings, not by id. Deletion reports back
 * through handler, which broadcasts a refresh and calls backAction.
 */
package com.selnotro.atwork.modules.file.component.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bluewhale.windtalk.R
import com.velbevan.workplus.module.docs_center.activity.DocOpsActivity
import com.velbevan.workplus.module.file_share.FileShareAction
import com.velbevan.workplus.module.file_share.activity.FileShareActivity
import com.velbevan.workplus.ui.component.AtworkToast
import com.velbevan.workplus.ui.component.dialogFragment.AtworkAlertDialog
import com.velbevan.workplus.ui.component.popUpView.W6sPopUpView
import com.selnotro.atwork.infrastructure.manager.DomainSettingsManager
import com.selnotro.atwork.infrastructure.model.dropbox.Dropbox
import com.selnotro.atwork.infrastructure.model.file.FileData
import com.selnotro.atwork.infrastructure.model.file.OpenFileAction
import com.selnotro.atwork.infrastructure.newmessage.post.chat.FileTransferChatMessage
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.infrastructure.utils.TimeUtil
import com.selnotro.atwork.infrastructure.utils.encryption.EncryptCacheDisk
import com.selnotro.atwork.modules.downLoad.component.DownLoadFileAttrDialog
import com.selnotro.atwork.modules.dropbox.activity.SaveToDropboxActivity
import com.selnotro.atwork.modules.email.W6sAppEmail
import com.selnotro.atwork.modules.file.component.IFileOpenViewTitleBarView
import com.selnotro.atwork.modules.file.dao.RecentFileDaoService
import com.selnotro.atwork.modules.group.activity.TransferMessageActivity
import com.selnotro.atwork.modules.group.module.TransferMessageControlAction
import com.selnotro.atwork.modules.group.module.TransferMessageMode
import com.selnotro.atwork.modules.voip.utils.VoipHelper
import com.selnotro.atwork.utils.DisplayInfo
import com.selnotro.atwork.utils.ImageDisplayHelper
import com.selnotro.atwork.utils.IntentUtil
import com.w6s.ctxApp
import java.util.Locale

/**
 * backAction is called both for the back button and after a delete succeeds. The caller should
 * make it close or leave the viewer.
 */
class FileOpenViewTitleBarPresenter(private val fileOpenViewTitleBarView: IFileOpenViewTitleBarView,
                                 val openFileAction: OpenFileAction, val backAction: () -> Unit) {

    /**
     * Every action uses this context. The `as?` casts quietly skip their action when it is not an
     * Activity, but doCommandFileAttr casts directly and so needs a FragmentActivity.
     */
    private val context = fileOpenViewTitleBarView.tvTitle().context

    /**
     * The no-argument Handler constructor binds to the current thread's Looper. The presenter must
     * therefore be constructed on a thread that has one, normally the main thread.
     */
    private val handler = getHandler()

    /**
     * Sets the title and icon, fixes the more button's visibility and attaches both click
     * listeners. It should run once after construction.
     */
    fun init() {
        fileOpenViewTitleBarView.tvTitle().setText(R.string.file_detail)
        val displayInfo = DisplayInfo().apply { setIconRes(R.mipmap.icon_more_dark_horizontal) }
        displayInfo.setIconfontRes(R.string.w6s_skin_icf_nav_dot_more)
        displayInfo.setSizePx(context.resources.getDimension(R.dimen.w6s_skin_icf_nav_dot_more).toInt())

        ImageDisplayHelper.displayImage(fileOpenViewTitleBarView.ivMore(), displayInfo)

        // Visibility is set only here. A file that expires, or settings that change after init, do
        // not hide the button again.
        shouldDisplayBtnMore()

        fileOpenViewTitleBarView.ivBack().setOnClickListener {
            backAction()
        }

        // intentType 3 goes to the fuller menu. Any other value, including null, falls through to
        // handleMoreBtnClick.
        fileOpenViewTitleBarView.ivMore().setOnClickListener {
            openFileAction.intentType?.let { openFileType->
                if(3 == openFileType) {
                    handleMoreBtnWithFileDataClick()
                    return@setOnClickListener
                }
            }

            handleMoreBtnClick()
        }
    }

    /**
     * Checks run in order. Type 3 always shows the button, even for an expired file. Type 2 always
     * hides it. Every other case is decided by expiry and by whether any menu item is enabled.
     */
    private fun shouldDisplayBtnMore() {
        openFileAction.intentType?.let { fileType->
            if(3 == fileType) {
                fileOpenViewTitleBarView.ivMore().visibility = View.VISIBLE
                return
            }
        }

        openFileAction.intentType?.let { fileType->
            if(2 == fileType) {
                fileOpenViewTitleBarView.ivMore().visibility = View.GONE
                return
            }
        }

        if(needHideBtnMoreExceptIntentTypeViewFromFileDataList()) {
            fileOpenViewTitleBarView.ivMore().visibility = View.GONE
        } else {
            fileOpenViewTitleBarView.ivMore().visibility = View.VISIBLE
        }
    }

    private fun needHideBtnMoreExceptIntentTypeViewFromFileDataList(): Boolean {
        when {
            // getFileTransferChatMessage may build a message from the path just to read
            // expiredTime. The resulting expiredTime is compared with the current time.
            TimeUtil.isOverdueDate(TimeUtil.getCurrentTimeInMillis(), getFileTransferChatMessage().expiredTime) -> {
                return true
            }

            // This produces the same list handleMoreBtnClick shows, so the button is hidden
            // exactly when that menu would be empty.
            producePopupItems().isEmpty() -> {
                return true
            }

            else -> {
                return false
            }
        }
    }

    /**
     * Ids 0 to 6 are fixed per entry whether or not earlier entries were added. The click handler
     * matches on title, so the ids do not affect dispatch.
     */
    private fun handleMoreBtnWithFileDataClick() {
        val popUpView = W6sPopUpView(context)

        if (DomainSettingsManager.getInstance().handleChatFileTransferEnabled()) {
            //转发功能
            popUpView.addPopItem(-1, R.string.forwarding_item, 0)
        }
        // This entry is gated on disableVolume. The other menu gates the same entry on
        // needSaveToDocCenter.
        if (!DomainSettingsManager.getInstance().disableVolume()) {
            popUpView.addPopItem(-1, R.string.save_to_doc_center, 1)
        }
        if (DomainSettingsManager.getInstance().handleEmailSettingsFeature()) {
            //发邮件功能
            popUpView.addPopItem(-1, R.string.send_email, 2)
        }
        //属性
        popUpView.addPopItem(-1, R.string.file_attr, 3)
        popUpView.addPopItem(-1, R.string.delete, 4)
        if (DomainSettingsManager.getInstance().handleChatFileExternalOpenEnabled()) {
            popUpView.addPopItem(-1, R.string.open_by_other_app, 5)
        }
        if (DomainSettingsManager.getInstance().handleChatFileExternalOpenEnabled()) {
            //分享到其他应用
            popUpView.addPopItem(-1, R.string.share_by_other_app, 6)
        }
        popUpView.setPopItemOnClickListener(object : W6sPopUpView.PopItemOnClickListener {
            override fun click(title: String, id: Int) {
                when {
                    title == context.resources.getString(R.string.forwarding_item) -> {
                        val list = ArrayList<FileTransferChatMessage>().apply {
                            // apply changes the returned message itself. When
                            // openFileAction.fileTransferChatMessage is set, that same object gets
                            // the new expiredTime.
                            val message = getFileTransferChatMessage().apply {
                                // The expiry is either the configured number of days counted from
                                // now, or -1 when the expiry feature is off. For example, with 7
                                // days it becomes the time seven days after this click.
                                expiredTime = if (DomainSettingsManager.getInstance().handleChatFileExpiredFeature()) TimeUtil.getTimeInMillisDaysAfter(DomainSettingsManager.getInstance().chatFileExpiredDay) else -1
                            }
                            add(message)

                        }
                        val intent = TransferMessageActivity.getIntent(ctxApp, TransferMessageControlAction().apply {
                            sendMessageList = list
                            // This menu sends with SEND mode, while handleMoreBtnClick uses
                            // FORWARD for the same entry.
                            sendMode = TransferMessageMode.SEND
                        })
                        context.startActivity(intent)
                    }
                    title == context.resources.getString(R.string.save_to_dropbox) -> {
                        val chatPostMessage = getFileTransferChatMessage()
                        val dropbox = Dropbox.convertFromChatPostMessage(context, chatPostMessage)
                        val intent = SaveToDropboxActivity.getIntent(context, dropbox, chatPostMessage)
                        (context as? Activity)?.startActivityForResult(intent, 0X111)
                    }
                    title == context.resources.getString(R.string.save_to_doc_center) -> {
                        val chatPostMessage = getFileTransferChatMessage()
                        DocOpsActivity.startActivity(context, chatPostMessage, DocOpsActivity.OPS_SAVE)
                    }
                    title == context.resources.getString(R.string.send_email) -> {
                        (context as? Activity)?.let {
                            // This reads openFileAction.fileData directly rather than getFileData.
                            // A viewer opened from a path alone therefore sends no email.
                            val filePath = openFileAction.fileData?.filePath
                            if(null != filePath) {
                                W6sAppEmail.routeToComposeMessageWithAttachment(it, filePath)
                            }
                        }
                    }
                    title == context.resources.getString(R.string.file_attr) -> {
                        doCommandFileAttr()
                    }
                    title == context.resources.getString(R.string.delete) -> {
                        deleteFile()
                    }
                    title == context.resources.getString(R.string.open_by_other_app) -> {
                        openFileByOther()
                    }
                    title == context.resources.getString(R.string.share_by_other_app) -> {
                        shareFileToOthers()
                    }
                    title == context.resources.getString(R.string.share) -> {
                        shareFile()
                    }
                    else -> {
                        // Only a title that matches no branch dismisses the pop-up from here.
                        popUpView.dismiss()
                    }
                }
            }
        })
        popUpView.popBelow(fileOpenViewTitleBarView.ivMore())
    }

    private fun handleMoreBtnClick() {
        val popUpView = W6sPopUpView(context)
        // Each pair is (icon, string resource), and the list position becomes the item id. For
        // example, with all settings on, "open by other app" gets id 2.
        producePopupItems().forEachIndexed { index, item ->
            popUpView.addPopItem(item.first, item.second, index)
        }
        popUpView.setPopItemOnClickListener(object : W6sPopUpView.PopItemOnClickListener {
            override fun click(title: String, id: Int) {
                when {
                    title == context.resources.getString(R.string.forwarding_item) -> {
                        val list = ArrayList<FileTransferChatMessage>().apply {
                            add(getFileTransferChatMessage())
                        }
                        val intent = TransferMessageActivity.getIntent(ctxApp, TransferMessageControlAction().apply {
                            sendMessageList = list
                            sendMode = TransferMessageMode.FORWARD
                        })
                        context.startActivity(intent)
                    }
                    title == context.resources.getString(R.string.save_to_doc_center) -> {
                        DocOpsActivity.startActivity(context, getFileTransferChatMessage(), DocOpsActivity.OPS_SAVE)
                    }
                    title == context.resources.getString(R.string.open_by_other_app) -> {
                        openFileByOther()
                    }
                    title == context.getString(R.string.share_by_other_app) -> {
                        shareFileToOthers()
                    }
                }
                // The pop-up is dismissed after every click, matched or not.
                popUpView.dismiss()
            }
        })
        popUpView.popBelow(fileOpenViewTitleBarView.ivMore())
    }

    /**
     * Works from getFileData, so it also works when only openFileAction.filePath was given. An
     * empty or null path shows an error toast and does nothing else.
     */
    fun openFileByOther() {
        val fileData = getFileData()
        val filePath = fileData.filePath
        if(filePath.isNullOrEmpty()){
            return AtworkToast.showResToast(R.string.error_happened)
        }

        // The extension test ignores case, so "Setup.APK" also goes to installation rather than
        // preview.
        if (filePath.lowercase(Locale.getDefault()).endsWith(".apk")) {
            installApk(filePath)

        } else {

            // During a VoIP call, only audio and video files are refused. Other file types still
            // open.
            if(VoipHelper.isHandlingVoipCall()) {
                if(FileData.FileType.File_Audio == fileData.fileType
                    || FileData.FileType.File_Video == fileData.fileType) {
                    return AtworkToast.showResToast(R.string.alert_is_handling_voip_meeting_click_voip)
                }
            }


            // The preview intent receives the path produced by getOriginalFilePathAndCheck, not
            // fileData.filePath itself.
            EncryptCacheDisk.instance.getOriginalFilePathAndCheck(fileData.filePath, false) {
                IntentUtil.previewIntent(context, it, fileData.fileType.fileType)
            }
        }
    }

    /**
     * Uses the same empty-path guard as openFileByOther, but skips the APK and VoIP checks.
     */
    fun shareFileToOthers() {
        val fileData = getFileData()
        val filePath = fileData.filePath
        if(filePath.isNullOrEmpty()){
            return AtworkToast.showResToast(R.string.error_happened)
        }

        EncryptCacheDisk.instance.getOriginalFilePathAndCheck(fileData.filePath, false) {
            IntentUtil.shareIntent(context, it)
        }
    }

    private fun installApk(apkPath: String) {
        // The installer gets the path handed to the callback, as the preview does.
        EncryptCacheDisk.instance.getOriginalFilePathAndCheck(apkPath, false) { filePath ->
            IntentUtil.installApk(context, filePath)
        }
    }

    fun doCommandFileAttr() {
        val fm = (context as FragmentActivity).supportFragmentManager
        val dialog = DownLoadFileAttrDialog()
        // Passes openFileAction.fileData, which may be null when only a path was supplied.
        dialog.arguments = dialog.setData(openFileAction.fileData)
        dialog.show(fm, "download_attr")
    }

    fun deleteFile() {
        val dialog = AtworkAlertDialog(context)
        dialog.setTitleText(R.string.delete_file)
        dialog.setContent(R.string.delete_file_tip)
        dialog.setBrightBtnText(R.string.ok)
        dialog.setDeadBtnText(R.string.cancel)
        // Cancel only dismisses the dialog. Nothing is deleted and the handler is not involved.
        dialog.setClickDeadColorListener { dialog.dismiss() }
        // The outcome comes back through handler. Only DELETE_DOWNLOAD_FILE_SUCCESS triggers the
        // refresh broadcasts and backAction.
        dialog.setClickBrightColorListener {
            // Both arguments are null when openFileAction.fileData is absent. They are passed on
            // unchanged.
            RecentFileDaoService.getInstance().deleteDownloadFileByFileId(handler, openFileAction.fileData?.mediaId, openFileAction.fileData?.filePath)
        }
        dialog.show()
    }

    fun shareFile() {
        val action = FileShareAction().apply {
            domainId = AtworkConfig.DOMAIN_ID
            opsId = LoginUserInfo.getInstance().getLoginUserId(context)
            type = "file_id"
            sourceType = Dropbox.SourceType.User
            // mediaId comes straight from fileData. There is no path-based fallback here, unlike
            // getFileData.
            fileId = openFileAction.fileData?.mediaId
        }
        FileShareActivity.startActivity(context, action)
    }


    private fun getHandler(): Handler {
        @SuppressLint("HandlerLeak")
        val handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                // Only the success code is handled. Any other message the DAO sends is ignored,
                // and the viewer stays open.
                when (msg.what) {
                    RecentFileDaoService.DELETE_DOWNLOAD_FILE_SUCCESS -> {

                        // The broadcasts go out before backAction, so the download screens are
                        // told to refresh before the viewer closes.
                        sendBroadCast()
                        backAction()
                    }
                }
            }
        }
        return handler
    }

    private fun sendBroadCast() {
        //发送刷新下载页面广播
        LocalBroadcastManager.getInstance(ctxApp).sendBroadcast(Intent("REFRESH_DOWN_LOAD_VIEW_PAGER"))
        LocalBroadcastManager.getInstance(ctxApp).sendBroadcast(Intent("REFRESH_DOWN_LOAD_FILE_LIST"))

    }

    private fun getFileData(): FileData {
        // Prefers the supplied FileData. Otherwise it builds one from openFileAction.filePath, so
        // callers always get a non-null FileData.
        return openFileAction.fileData ?: FileData.fromPathWithLocalMediaIdLabel(openFileAction.filePath)
    }

    private fun getFileTransferChatMessage(): FileTransferChatMessage {
        // Checks in order: the supplied chat message, then a message converted from fileData, then
        // one built from filePath. For example, with only a path set, the first two steps yield
        // null and the path version is returned.
        return (openFileAction.fileTransferChatMessage)
            ?: openFileAction.fileData?.let {
                FileTransferChatMessage.getFileTransferChatMessageFromFileData(it)
            }
            ?: FileTransferChatMessage.getFileTransferChatMessageFromPath(openFileAction.filePath)
    }

    private fun producePopupItems(): List<Pair<Int, Int>> {
        // The first value of each pair is the icon, always -1. The second is the title resource.
        // The order set here becomes the click ids in handleMoreBtnClick.
        return ArrayList<Pair<Int, Int>>().apply {
            if (DomainSettingsManager.getInstance().handleChatFileTransferEnabled()) {
                add(-1 to R.string.forwarding_item)
            }
            if (DomainSettingsManager.getInstance().needSaveToDocCenter()) {
                add(-1 to R.string.save_to_doc_center)
            }
            // A single setting enables both "open by other app" and "share by other app", so the
            // two entries always appear or disappear together.
            if (DomainSettingsManager.getInstance().handleChatFileExternalOpenEnabled()) {
                add(-1 to R.string.open_by_other_app)
                add(-1 to R.string.share_by_other_app)
            }
        }

    }


}
