/*
 * A Bing's detail is read through BingDetailVM. findViews wires the title bar, the two read-status
 * tabs and the observer, then asks the view model to load the Bing named by the intent's
 * DATA_BING_ROOM_ID. Every new value goes through render, which keeps the Bing in the bing field
 * for the popup actions and fills the content, the tab counts and the member list. Editing saves
 * to BingDaoService and then reloads, so the screen redraws from the store; deleting closes the
 * screen.
 */
package com.selnotro.atwork.modules.bing.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import com.bluewhale.windtalk.R
import com.google.android.material.tabs.TabLayout
import com.selnotro.atwork.infrastructure.model.bing.BingRoom
import com.selnotro.atwork.infrastructure.vm.VMStore
import com.selnotro.atwork.modules.bing.util.bingDetailPopupData
import com.selnotro.atwork.modules.bing.vm.BingDetailVM
import com.selnotro.atwork.modules.chat.dao.BingDaoService
import com.velbevan.workplus.ui.component.popUpView.W6sPopUpView

/**
 * Shows a Bing: its content and, in two tabs, who has not read it and who has. The "more" popup
 * edits, deletes, urges or recalls it; once recalled, the read-status menu gives way to a notice.
 */
class BingDetailFragmentV2 : BingBaseFragment() {

    /**
     * Owned by this fragment and handed to the view model's lazy lookup; onDestroy clears it.
     */
    private val vmStore = VMStore()

    val bingDetailVM: BingDetailVM by ViewModelLazy(BingDetailVM::class, ViewModelStoreSupplier(vmStore), ViewModelFactorySupplier(null))

    /**
     * The last Bing that render received. It is null before loading or when the store has no
     * match. editBing and deleteBing act on it.
     */
    var bing: BingRoom? = null

    private lateinit var rootView: View
    private lateinit var contentView: TextView
    private lateinit var tabLayout: TabLayout
    private lateinit var membersView: TextView
    private lateinit var menuView: View
    private lateinit var recalledView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_bing_detail_v2, container, false)
    }

    override fun findViews(view: View) {
        rootView = view
        view.findViewById<TextView>(R.id.title_bar_common_title).setText(R.string.bing)
        view.findViewById<View>(R.id.title_bar_common_back).setOnClickListener { finish() }
        view.findViewById<TextView>(R.id.title_bar_common_right_text).apply {
            setText(R.string.bing_more)
            visibility = View.VISIBLE
            setOnClickListener { showPopup(it) }
        }
        contentView = view.findViewById(R.id.tv_bing_content)
        membersView = view.findViewById(R.id.tv_bing_members)
        menuView = view.findViewById(R.id.ll_bing_menu)
        recalledView = view.findViewById(R.id.tv_bing_recalled)
        tabLayout = view.findViewById(R.id.tl_bing_read_status)
        // Both listeners are added before the tabs. Adding the first tab to an empty TabLayout
        // selects it, and that selection has to reach them.
        tabLayout.addOnTabSelectedListener(BingTabSelectedListener())
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showMembers()
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Exactly two tabs: position 0 lists unread members and position 1 read ones, as render
        // and showMembers assume.
        repeat(2) { tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.item_bing_tab)) }

        // Observed with the view's lifecycle, so render stops once the view is gone. The value
        // that loadBing sets is delivered when the view is at least started.
        bingDetailVM.bing.observe(viewLifecycleOwner) { render(it) }
        // A missing extra is passed on as an empty id.
        bingDetailVM.loadBing(mActivity, mActivity.intent.getStringExtra("DATA_BING_ROOM_ID") ?: "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the view models kept in this fragment's store, BingDetailVM among them.
        vmStore.viewModelStore.clear()
    }

    /**
     * The root view's height in pixels; it is 0 until the view has been laid out.
     */
    fun getRootHeight(): Int = rootView.height

    /**
     * Shows a dialog with the content prefilled. OK saves a copy that carries only the new
     * content, then reloads so the observer redraws from the store. Cancel, or having no Bing yet,
     * changes nothing.
     */
    fun editBing() {
        val bing = bing ?: return
        val editText = EditText(mActivity).apply { setText(bing.content) }
        AlertDialog.Builder(mActivity)
            .setView(editText)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                BingDaoService.getInstance().saveBing(mActivity, bing.copy(content = editText.text.toString()))
                bingDetailVM.loadBing(mActivity, bing.bingId)
            }
            .show()
    }

    fun deleteBing() {
        // With no Bing loaded this returns before finish, so the screen stays open.
        BingDaoService.getInstance().deleteBing(mActivity, bing?.bingId ?: return)
        finish()
    }

    fun showMenuView(view: View) {
        view.visibility = View.VISIBLE
    }

    /**
     * A fresh popup is built on each tap. Its items are added in bingDetailPopupData order, each
     * with its index, and the click listener gets this fragment to act on.
     */
    private fun showPopup(anchor: View) {
        val popUpView = W6sPopUpView(mActivity)
        bingDetailPopupData.forEachIndexed { index, item -> popUpView.addPopItem(-1, item.mTitle, index) }
        popUpView.setPopItemOnClickListener(BingPopItemClickListener(this))
        popUpView.popBelow(anchor)
    }

    /**
     * Stores the value first, so a null from the store also clears bing for the actions while the
     * views keep what they last showed. Example: five members of whom two have read give the tabs
     * 3 unread and 5 − 3 = 2 read.
     */
    private fun render(bing: BingRoom?) {
        this.bing = bing
        bing ?: return
        contentView.text = bing.content
        val unreadCount = bing.members.count { !it.read }
        tabText(0).text = getString(R.string.bing_unread, unreadCount)
        tabText(1).text = getString(R.string.bing_read, bing.members.size - unreadCount)
        showMembers()
        // The fade starts only while the menu is still visible, so a hidden menu does not fade
        // again on later renders. The listener gets the menu, this fragment and the recalled
        // notice.
        if (bing.recalled && menuView.visibility == View.VISIBLE) {
            menuView.startAnimation(AlphaAnimation(1f, 0f).apply {
                duration = 300
                setAnimationListener(ChangeMenuViewAnimationListener(menuView, this@BingDetailFragmentV2, recalledView))
            })
        }
    }

    /**
     * Relies on the two tabs added in findViews, each with item_bing_tab as its custom view;
     * before those exist, the !! throws.
     */
    private fun tabText(position: Int): TextView = tabLayout.getTabAt(position)!!.customView!!.findViewById(R.id.tv_bing_tab)

    /**
     * Tab 1 shows read members, and any other position, 0 or none, shows unread ones. Example: Ann
     * has read and Bo has not, so tab 0 shows just Bo, one name per line. With no Bing the text is
     * cleared.
     */
    private fun showMembers() {
        val read = tabLayout.selectedTabPosition == 1
        membersView.text = bing?.members?.filter { it.read == read }?.joinToString("\n") { it.name }
    }
}
