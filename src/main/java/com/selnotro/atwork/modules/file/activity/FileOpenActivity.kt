/*
 * onCreate binds the shared title bar layout, reads the OpenFileAction and shows the file's name.
 * It then hands the action to FileOpenViewTitleBarPresenter, which reaches the title bar views
 * through this activity's IFileOpenViewTitleBarView methods. titleBar must be bound before the
 * presenter's init, because those methods read it.
 */
package com.selnotro.atwork.modules.file.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bluewhale.windtalk.R
import com.selnotro.atwork.infrastructure.model.file.OpenFileAction
import com.selnotro.atwork.modules.file.component.IFileOpenViewTitleBarView
import com.selnotro.atwork.modules.file.component.presenter.FileOpenViewTitleBarPresenter
import com.velbevan.workplus.ui.component.databinding.TitleBarCommonBinding
import java.io.File

/** The file screen: the file it is opened with, under the file title bar and its "more" menu. */
class FileOpenActivity : AppCompatActivity(), IFileOpenViewTitleBarView {

    /**
     * The three view getters below throw if they are called before onCreate binds this.
     */
    private lateinit var titleBar: TitleBarCommonBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_open)
        titleBar = TitleBarCommonBinding.bind(findViewById(R.id.v_file_title_bar))
        // The cast throws when the screen is started without the extra, so it must be launched
        // through getIntent.
        val openFileAction = intent.getSerializableExtra(DATA_OPEN_FILE_ACTION) as OpenFileAction
        // The first non-null path wins: fileData, then the plain filePath, then the transferred
        // chat message's. For example, with no fileData and a filePath of /a/b.pdf, the name shown
        // is b.pdf.
        val path = openFileAction.fileData?.filePath ?: openFileAction.filePath ?: openFileAction.fileTransferChatMessage?.filePath
        findViewById<TextView>(R.id.tv_file_name).text = File(path.orEmpty()).name
        // The lambda passed to the presenter closes this screen.
        FileOpenViewTitleBarPresenter(this, openFileAction) { finish() }.init()
    }

    override fun tvTitle(): TextView = titleBar.titleBarCommonTitle

    override fun ivMore(): ImageView = titleBar.titleBarCommonRightImg

    override fun ivBack(): View = titleBar.titleBarCommonBack

    companion object {
        private const val DATA_OPEN_FILE_ACTION = "DATA_OPEN_FILE_ACTION"

        @JvmStatic
        fun getIntent(context: Context, openFileAction: OpenFileAction): Intent =
            Intent(context, FileOpenActivity::class.java).putExtra(DATA_OPEN_FILE_ACTION, openFileAction)
    }
}
