/*
 * setData builds the arguments but does not attach them, so the caller must pass its result to
 * setArguments before showing the dialog, or requireArguments throws in onCreateDialog.
 * onCreateDialog rereads the file on disk each time the dialog is built, so size and time reflect
 * the file as it is then.
 */
package com.selnotro.atwork.modules.downLoad.component

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.format.Formatter
import androidx.fragment.app.DialogFragment
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.file.FileData
import java.io.File
import java.text.DateFormat
import java.util.Date

/** Shows a downloaded file's attributes: name, size, type, path and last change. */
class DownLoadFileAttrDialog : DialogFragment() {

    /** The arguments that show [fileData]. */
    fun setData(fileData: FileData?): Bundle = Bundle().apply { putSerializable(DATA_FILE, fileData) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // When the argument holds no FileData, the cast yields null, and the path used below is
        // then an empty string.
        val fileData = requireArguments().getSerializable(DATA_FILE) as FileData?
        val file = File(fileData?.filePath.orEmpty())
        // For a path that doesn't exist, File.length and lastModified return 0, so the dialog
        // shows a size of 0 and the epoch as local date and time. The date uses the default
        // locale's medium style.
        val content = getString(R.string.file_attr_content, file.name, Formatter.formatFileSize(requireContext(), file.length()),
            fileData?.fileType?.fileType, file.path, DateFormat.getDateTimeInstance().format(Date(file.lastModified())))
        // The OK button has no listener, so tapping it only dismisses the dialog.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.file_attr)
            .setMessage(content)
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    companion object {
        private const val DATA_FILE = "DATA_FILE"
    }
}
