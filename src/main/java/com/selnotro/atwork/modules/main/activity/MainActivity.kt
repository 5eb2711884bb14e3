/*
 * Shows the main screen's title bar and two rows of flow entries, one in the title bar and one
 * above the chat list. onCreate may hand off to the bind screen first; for a logged-in user it
 * then starts the org, federation and domain-settings checks. showLayoutFlows rebuilds both rows
 * on every onResume, and again once the domain settings update has finished. Each entry's tap goes
 * to MainFabPopupHelper.
 */
package com.selnotro.atwork.modules.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bluewhale.windtalk.R
import com.selnotro.atwork.modules.lite.activity.LiteBindEntryActivity
import com.selnotro.atwork.modules.lite.manager.LiteManager
import com.selnotro.atwork.modules.main.helper.MainFabPopupHelper
import com.selnotro.atwork.modules.main.manager.createMainFlowAboveChatList
import com.selnotro.atwork.modules.main.manager.createMainFlowEntryItemData
import com.selnotro.atwork.modules.main.manager.createMainFlowInTitleBarW6s
import com.selnotro.atwork.modules.main.model.MainFlowEntryItem
import com.selnotro.atwork.modules.main.model.MainParentLayout
import com.velbevan.workplus.ui.component.databinding.TitleBarCommonBinding
import com.selnotro.atwork.infrastructure.manager.DomainSettingsManager
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo
import com.selnotro.atwork.manager.OrganizationManager
import com.selnotro.atwork.modules.federation.manager.FederationManager
import com.selnotro.atwork.modules.search.model.SearchContent
import kotlinx.coroutines.launch

/** The main screen, the app's launcher. */
class MainActivity : AppCompatActivity() {

    private lateinit var flowInTitleBar: LinearLayout

    private lateinit var flowAboveChatList: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val titleBar = TitleBarCommonBinding.bind(findViewById(R.id.v_main_title_bar))
        titleBar.titleBarCommonTitle.setText(R.string.app_name)
        titleBar.titleBarCommonBack.visibility = View.GONE
        // A new LinearLayout is added to the title bar's right slot to hold the title-bar entries.
        flowInTitleBar = LinearLayout(this).also { titleBar.rightCompatView.addView(it) }
        flowAboveChatList = findViewById(R.id.ll_main_flow_above_chat_list)
        // Started from the launcher while no server is bound: the user binds one first.
        if (intent.action == Intent.ACTION_MAIN && LiteManager.getBindConfig() == null) {
            startActivity(Intent(this, LiteBindEntryActivity::class.java))
            // When finish is called in onCreate, Android skips onStart and onResume, so no rows
            // are laid out for this start.
            finish()
            return
        }
        if (LoginUserInfo.getInstance().isLogin(this)) {
            OrganizationManager.getInstance().checkOrganizationsUpdate(this)
            FederationManager.checkFederationsUpdate(this)
            lifecycleScope.launch {
                // join waits for the settings update, so the rows are laid out again with the new
                // settings.
                DomainSettingsManager.getInstance().checkDomainSettingsUpdate(this@MainActivity).join()
                showLayoutFlows()
            }
        }
    }

    /** The entries follow the settings, so they are laid out again each time the screen shows and once the domain's are in. */
    override fun onResume() {
        super.onResume()
        showLayoutFlows()
    }

    private fun showLayoutFlows() {
        showLayoutFlow(flowInTitleBar, createMainFlowEntryItemData { createMainFlowInTitleBarW6s() })
        showLayoutFlow(flowAboveChatList, createMainFlowEntryItemData { createMainFlowAboveChatList() })
    }

    private fun showLayoutFlow(area: ViewGroup, items: List<MainFlowEntryItem>?) {
        // Clearing first stops repeated calls from stacking duplicate entries.
        area.removeAllViews()
        // A null or empty list hides the row.
        area.visibility = if (items.isNullOrEmpty()) View.GONE else View.VISIBLE
        items?.forEach { area.addView(flowEntryView(area, it)) }
    }

    /** An entry's image above its title; an entry with no image shows its icon-font glyph there. */
    private fun flowEntryView(area: ViewGroup, item: MainFlowEntryItem): View {
        val view = layoutInflater.inflate(R.layout.item_main_flow_entry, area, false) as TextView
        // 0 means no image, so resTopId wins, then resBottomId. For example, with top 0 and a
        // bottom image set, the bottom image is drawn above the title.
        val image = if (item.resTopId != 0) item.resTopId else item.resBottomId
        if (image != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0)
            view.setText(item.title)
        } else {
            // Both are string resources: the glyph, a line break, then the title.
            view.text = getString(item.iconfont) + "\n" + getString(item.title)
        }
        view.setOnClickListener {
            // Every entry here is handled as coming from the chat list, with no federation serial
            // number.
            MainFabPopupHelper.handleItemClick(this, item.mainFlowEntryAction, MainParentLayout.IN_CHAT_LIST, it, "")
        }
        return view
    }

    /** What the last search asked to look through; the app's search screen is not in this build. */
    var searchContents: List<SearchContent> = emptyList()
        private set

    fun search(vararg searchContents: SearchContent) {
        // Keeps a copy of the arguments as a list.
        this.searchContents = searchContents.toList()
    }
}
