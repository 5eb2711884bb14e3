/*
 * Shows the members of one federation as a contact list with a discussion entry above it, either
 * for browsing or for picking contacts inside UserSelectActivity. onViewCreated runs initData,
 * then initUI, then registerListener. initData settles the select mode, the single-select flag and
 * the federation, and the adapter and header views built after it depend on those values. onResume
 * and refreshFederation reload the list through ContactSimpleModeManager, filter it to this
 * federation's users, restore selection flags and push it to the adapter and sidebar. Selection
 * changes from the host activity arrive through the SelectedChangedListener methods, which update
 * flags on the current list in place and only redraw.
 */
package com.selnotro.atwork.modules.federation.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import com.bluewhale.windtalk.R
import com.selnotro.atwork.broadcast.NetworkBroadcastReceiver
import com.selnotro.atwork.databinding.FragmentContactFederationBinding
import com.selnotro.atwork.infrastructure.manager.DomainSettingsManager
import com.selnotro.atwork.infrastructure.model.ShowListItem
import com.selnotro.atwork.infrastructure.model.federation.Federation
import com.selnotro.atwork.infrastructure.model.federation.FederationDiscussion
import com.selnotro.atwork.infrastructure.model.federation.FederationUser
import com.selnotro.atwork.infrastructure.model.user.SelectedContactList
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.infrastructure.utils.DensityUtil
import com.selnotro.atwork.infrastructure.utils.ListUtil
import com.selnotro.atwork.infrastructure.utils.LogUtil
import com.selnotro.atwork.infrastructure.utils.NetworkStatusUtil
import com.selnotro.atwork.infrastructure.utils.ViewUtil
import com.selnotro.atwork.modules.contact.adapter.ContactListInSimpleModeAdapter
import com.selnotro.atwork.modules.contact.component.ContactHeadView
import com.selnotro.atwork.modules.contact.component.ContactTitleView
import com.selnotro.atwork.modules.contact.service.ContactSimpleModeManager
import com.selnotro.atwork.modules.federation.activity.FederationDiscussionListActivity
import com.selnotro.atwork.modules.federation.activity.FederationMainActivity
import com.selnotro.atwork.modules.federation.activity.FederationPersonalInfoActivity
import com.selnotro.atwork.modules.federation.manager.FederationManager
import com.selnotro.atwork.modules.friend.utils.FriendLetterListHelper
import com.selnotro.atwork.modules.group.activity.UserSelectActivity
import com.selnotro.atwork.modules.group.listener.SelectedChangedListener
import com.selnotro.atwork.modules.group.module.SelectToHandleAction
import com.selnotro.atwork.modules.group.module.TransferMessageControlAction
import com.selnotro.atwork.modules.group.module.UserSelectControlAction
import com.selnotro.atwork.modules.main.activity.MainActivity
import com.selnotro.atwork.modules.main.helper.MainFabPopupHelper
import com.selnotro.atwork.modules.main.helper.NetworkErrorViewManager
import com.selnotro.atwork.modules.main.manager.createMainFlowEntryItemData
import com.selnotro.atwork.modules.main.manager.createMainFlowInTitleBarFederation
import com.selnotro.atwork.modules.main.model.MainParentLayout
import com.selnotro.atwork.modules.search.model.SearchContent
import com.selnotro.atwork.support.NoticeTabAndBackHandledFragment
import com.selnotro.atwork.utils.AtworkUtil
import com.selnotro.atwork.utils.DisplayInfo
import com.selnotro.atwork.utils.ImageDisplayHelper
import com.w6s.ctxApp
import java.util.ArrayList

class FederationContactFragment : NoticeTabAndBackHandledFragment(), SelectedChangedListener,
    NetworkBroadcastReceiver.NetworkChangedListener, IFederationRefresh {

    /**
     * Set in onCreateView; the binding getter below uses !!, so touching views while this is null
     * throws NullPointerException.
     */
    private var _binding: FragmentContactFederationBinding? = null
    private val binding: FragmentContactFederationBinding
        get() = _binding!!

    private lateinit var mContactListInSimpleModeAdapter: ContactListInSimpleModeAdapter

    private lateinit var mSimpleModeTitleView: View

    private lateinit var mDiscussionHeadView: ContactHeadView

    /**
     * The list the adapter currently shows. It is replaced as a whole on each fetch, while the
     * select and unselect callbacks change item flags inside it.
     */
    private var mContactListInSimpleMode: List<ShowListItem>? = null

    /**
     * 是否为单选
     */
    private var mIsSingleContact: Boolean = false

    /**
     * 展示外层标题栏
     */
    private var mShowMainTitleBar = false

    /**
     * 展示通用标题栏
     */
    private var mShowCommonTitleBar = false

    /**
     * 当前通讯录的选择模式
     */
    private var mSelectMode: UserSelectActivity.SelectMode? = null

    private var mSelectAction: UserSelectActivity.SelectAction? = null

    private var mSelectToHandleAction: SelectToHandleAction? = null

    private var mUserSelectControlAction: UserSelectControlAction? = null

    /**
     * Snapshot of SelectedContactList taken once in initData. refreshSelectedStatus uses it with
     * contains (equality, not id) to mark already chosen items.
     */
    private var mCallbackContacts: List<ShowListItem>? = null

    /**
     * Ids that may not be toggled. This list is filled from the host only in SELECT mode under
     * UserSelectActivity and stays empty otherwise.
     */
    private var mNotAllowedSelectedContacts: MutableList<String> = mutableListOf()

    private var networkErrorViewManager: NetworkErrorViewManager? = null

    /**
     * Must come from the select params or the Federation argument; if neither sets it, the
     * fallback lookup in initData reads it uninitialized and throws.
     */
    private lateinit var federationSerialNo: String
    /**
     * Comes from the arguments or from a local lookup. checkNotNull throws IllegalStateException
     * when the lookup returns null.
     */
    private lateinit var federation: Federation

    companion object

    /**
     * Works only when hosted by MainActivity. It builds the search scopes in a fixed order: users,
     * then discussions if configured, then departments, then devices if file assistant is on. With
     * both flags on that gives four scopes; with both off it gives two.
     */
    private fun routeSearch() {
        if (lifecycleActivity is MainActivity) {
            val mainActivity = lifecycleActivity as MainActivity
            var searchContentArray = arrayOf<SearchContent>()
            searchContentArray += SearchContent.SEARCH_USER_W6S
            if (AtworkConfig.DISSCUSSION_CONFIG.isNeedEntry) {
                searchContentArray += SearchContent.SEARCH_DISCUSSION_W6S
            }
            searchContentArray += SearchContent.SEARCH_DEPARTMENT
            if (DomainSettingsManager.getInstance().handleFileAssistantEnable()) {
                // 开启文件助理时默认加载 收索设备
                searchContentArray += SearchContent.SEARCH_DEVICE
            }
            mainActivity.search(*searchContentArray)
        }
    }

    /**
     * Inside FederationMainActivity, closing finishes the whole host activity and skips the base
     * finish; any other host gets the base behaviour.
     */
    override fun finish() {
        (context as? FederationMainActivity)?.let {
            it.finish()
            return
        }
        super.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentContactFederationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initData must run first, because initUI builds the adapter from selectMode() and
        // mIsSingleContact, and refreshFederationUI reads federation.
        initData()
        initUI()
        registerListener()
    }

    /**
     * Writing the new federation back under the same key initData reads means a recreated fragment
     * reopens on it. The click listeners read federationSerialNo at click time, so they follow the
     * switch without being registered again.
     */
    override fun refreshFederation(federation: Federation) {
        arguments?.putParcelable(Federation::class.java.toString(), federation)
        this.federation = federation
        this.federationSerialNo = federation.serialNo
        refreshFederationUI()
        refreshListViewTotally()
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume so the list reflects changes made in screens opened from here.
        refreshListViewTotally()
        calibrateDataInContactSimpleMode()
    }

    private fun initData() {
        arguments?.let { bundle ->

            mUserSelectControlAction =
                bundle.getParcelable<UserSelectControlAction>("DATA_USER_SELECT_PARAMS")
            // Inside run the action is the nearest receiver, so unqualified names such as max and
            // federationSerialNo resolve against it first. A non-null serial number found there is
            // copied to the fragment's own field.
            mUserSelectControlAction?.run {
                mSelectMode = selectMode
                mSelectAction = selectAction
                mCallbackContacts = SelectedContactList.getContactList()
                mSelectToHandleAction = selectToHandleAction
                // For example, max 1 makes a tap on a user finish selection at once instead of
                // toggling it.
                mIsSingleContact = 1 == max

                if (UserSelectActivity.SelectMode.SELECT == mSelectMode && mActivity is UserSelectActivity) {
                    mNotAllowedSelectedContacts = (mActivity as UserSelectActivity).notAllowedSelectedStringList
                }
                federationSerialNo?.let {
                    this@FederationContactFragment.federationSerialNo = it
                }
            }

            // The main title bar shows unless the caller passes false; the common title bar stays
            // off unless asked for.
            mShowMainTitleBar = bundle.getBoolean("SHOW_MAIN_TITLE_BAR", true)
            mShowCommonTitleBar = bundle.getBoolean("SHOW_COMMON_TITLE_BAR", false)
            // The key is the class's toString text, the same key refreshFederation writes. Because
            // this runs after the select params, a Federation argument overrides their serial
            // number.
            bundle.getParcelable<Federation>(Federation::class.java.toString())?.let {
                federation = it
                federationSerialNo = it.serialNo
            }
        }

        // With no select params the fragment browses, so selectMode() and sendMessageMode() are
        // false.
        if (null == mSelectMode) {
            mSelectMode = UserSelectActivity.SelectMode.NO_SELECT
        }
        // Runs when the arguments carried no Federation; it needs federationSerialNo to be set
        // already.
        if (!::federation.isInitialized) {
            federation = checkNotNull(
                FederationManager.queryLocalFederationOrNull(
                    ctxApp,
                    federationSerialNo
                )
            )
        }
    }

    /**
     * Also catches the fragment becoming visible as a pager page, which onResume alone does not
     * signal.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            calibrateDataInContactSimpleMode()
        }
    }

    /**
     * Redraws rows and rebuilds the title bar icons so they pick up the new skin's tint.
     */
    override fun applySkin() {
        super.applySkin()
        refreshAdapterLightly()
        handleLayoutFlowInTitleBar()
    }

    override fun getFakeStatusBar(): View {
        return binding.contactMainTitleBar.vFakeStatusbar
    }

    /**
     * Both network hooks ignore the reported type and query current availability again, so the
     * error bar matches the live state.
     */
    override fun refreshNetworkStatusUI() {
        networkErrorViewManager?.
        refreshNetworkStatusUI(NetworkStatusUtil.isNetworkAvailable(ctxApp))
    }

    override fun networkChanged(type: NetworkBroadcastReceiver.NetWorkType) {
        networkErrorViewManager?.
        refreshNetworkStatusUI(NetworkStatusUtil.isNetworkAvailable(ctxApp))
    }

    /**
     * Wraps the single item and reuses the list path, so both entry points share one matching
     * rule.
     */
    override fun selectContact(contactSelected: ShowListItem) {
        val selected = ListUtil.makeSingleList(contactSelected)
        selectContactList(selected)
    }

    override fun unSelectedContact(contactUnselected: ShowListItem) {
        val unselected = ListUtil.makeSingleList(contactUnselected)
        unSelectedContactList(unselected)
    }

    /**
     * Matches by getId rather than by object, since the host may pass other instances of the same
     * contact. Items not in the current list are ignored. Before the first fetch the list is null
     * and nothing changes.
     */
    override fun selectContactList(selectedContactList: MutableList<out ShowListItem>) {
        mContactListInSimpleMode?.forEach { contactData ->

            //更新当前 contactData 数据
            if (selectedContactList.any { (it.getId() == contactData.getId()) }) {
                contactData.select(true)
            }
        }
        refreshAdapterLightly()
    }

    override fun unSelectedContactList(unselectedContactList: MutableList<out ShowListItem>) {
        mContactListInSimpleMode?.forEach { contactData ->

            //找出当前 contactData 是否在 unselectedContactList 中
            if (unselectedContactList.any { (it.getId() == contactData.getId()) }) {
                contactData.select(false)
            }
        }
        refreshAdapterLightly()
    }

    /**
     * Shows the federation name as the second title and hides the switch icon, because this screen
     * is tied to one federation.
     */
    private fun refreshFederationUI() {
        binding.contactMainTitleBar.titleBarSecondTitle.text = federation.showName
        binding.contactMainTitleBar.titleBarSecondTitle.visibility = View.VISIBLE
        binding.contactMainTitleBar.ivSwitchFederation.visibility = View.GONE
    }

    private fun initUI() {
        networkErrorViewManager = NetworkErrorViewManager(view)

        // The adapter takes the mode flags only at construction, so a change of mode needs a new
        // fragment.
        mContactListInSimpleModeAdapter = ContactListInSimpleModeAdapter(lifecycleActivity, selectMode(), mIsSingleContact)

        mDiscussionHeadView = ContactHeadView.getInstance(
            lifecycleActivity,
            R.mipmap.w6s_skin_img_icon_discussion, -1,
            resources.getString(R.string.title_discussion)
        )

        mSimpleModeTitleView = ContactTitleView(lifecycleActivity, -1)

        binding.contactMainTitleBar.titleBarCommonLeftTitle.setText(R.string.common_close)
        binding.contactMainTitleBar.titleBarCommonTitle.setText(R.string.contact_title)
        refreshFederationUI()


        binding.contactListView.divider = null

        handleTitleViewBarShow()
        handleLayoutFlowInTitleBar()
        notifyHeadViewListChanged()
    }

    /**
     * Any header (the discussion entry) keeps the list visible even when no users were loaded.
     * Without one, an empty adapter swaps the list for the no-data layout. For example, in plain
     * select mode the header is filtered out, so zero users shows the empty page.
     */
    private fun refreshData(dataList: List<ShowListItem>) {
        mContactListInSimpleModeAdapter.refreshData(dataList)

        if (binding.contactListView.headerViewsCount > 0) {
            binding.layoutNoData.root.visibility = View.GONE
            binding.contactListView.visibility = View.VISIBLE
        } else {
            binding.layoutNoData.root.visibility =
                if (mContactListInSimpleModeAdapter.isEmpty) View.VISIBLE else View.GONE
            binding.contactListView.visibility =
                if (mContactListInSimpleModeAdapter.isEmpty) View.GONE else View.VISIBLE
        }

    }

    private fun handleTitleViewBarShow() {
        if (mShowMainTitleBar) {
            binding.contactMainTitleBar.root.visibility = View.VISIBLE
        } else {
            binding.contactMainTitleBar.root.visibility = View.GONE
        }
    }

    /**
     * 当HeadView 对应列表需要变化时，调用该方法，进行视图更新
     */
    private fun notifyHeadViewListChanged() {
        // In select mode the host's search bar is told which scopes apply. Federation users are
        // always included, and discussions only when the discussion entry is shown.
        sortViewListHeader()
        if (selectMode()) {
            var searchArray = arrayListOf<SearchContent>()
            searchArray.add(SearchContent.SEARCH_USER_FEDERATION)
            if (!shouldFilterDiscussionInSimpleModeView()) {
                searchArray.add(SearchContent.SEARCH_DISCUSSION_FEDERATION)
            }
            UserSelectActivity.changeSelectHeaderSearchMode(lifecycleActivity, searchArray)
        }
    }

    /**
     * ListView wraps its adapter together with the headers when the adapter is set. So the adapter
     * is detached, the headers are rebuilt, and the adapter is attached again at the end.
     */
    private fun sortViewListHeader() {
        clearSessionHead()

        //先解除 adapter，再重新添加 Header View
        binding.contactListView.adapter = null

        //处理通讯录中的头部 View
        handleAddFuncHeadViews()


        //处理通讯录不同模式下所需的一些view的微调
        handleRefreshViewInModes()

        setAndRefreshAdapter()
    }

    /**
     * Removing a header that was never added does nothing, so this can run before every rebuild.
     */
    private fun clearSessionHead() {

        binding.contactListView.removeHeaderView(mDiscussionHeadView)
        binding.contactListView.removeHeaderView(mSimpleModeTitleView)
    }

    private fun handleAddFuncHeadViews() {
        //添加群组入口

        if(!shouldFilterDiscussionInSimpleModeView()) {
            binding.contactListView.addHeaderView(mDiscussionHeadView);
        }
    }

    private fun handleRefreshViewInModes() {
        refreshAvatarSize()
        refreshHeight()
    }

    /**
     * Fixes the entry to a 36dp avatar and a 48dp row, in pixels for the current density.
     */
    private fun refreshAvatarSize() {
        val avatarSize = DensityUtil.dip2px(36f)
        ViewUtil.setSize(mDiscussionHeadView.getContactListHeadAvatar(), avatarSize, avatarSize)
    }

    private fun refreshHeight() {
        val height = DensityUtil.dip2px(48f)
        ViewUtil.setHeight(mDiscussionHeadView.getRlRoot(), height)
    }

    private fun registerListener() {

        binding.contactMainTitleBar.titleBarCommonLeftTitle.setOnClickListener({
            finish()
        })
        binding.llSearchEntry.setOnClickListener { this.routeSearch() }

        // Hides the keyboard on any touch. Returning false leaves scrolling and item clicks to the
        // ListView.
        binding.contactListView.setOnTouchListener { v, event ->
            AtworkUtil.hideInput(lifecycleActivity)
            false
        }
        val selectMode = selectMode()
        if (selectMode) {
            // In select mode the discussion entry narrows the host search to federation
            // discussions and opens the discussion picker inside the host, instead of starting a
            // new activity.
            mDiscussionHeadView.setOnClickListener { view: View? ->
                (lifecycleActivity as? UserSelectActivity)?.apply {
                    val searchArray =
                        ListUtil.makeSingleList(SearchContent.SEARCH_DISCUSSION_FEDERATION)
                    UserSelectActivity.changeSelectHeaderSearchMode(this, searchArray as ArrayList<SearchContent>);
                    showDiscussionFederationListFragment()
                }
            }
            // Dispatches by item type; other ShowListItem kinds are ignored.
            binding.contactListView.onItemClickListener =
                object : AdapterView.OnItemClickListener {
                    override fun onItemClick(
                        adapterView: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        val item =
                            adapterView.getItemAtPosition(position) as ShowListItem
                        if (item is FederationUser) {
                            selectFederationUserContact(item)
                        } else if (item is FederationDiscussion) {
                            selectFederationDiscussionContact(item)
                        }
                    }
                }
        } else {
            // Browsing: the entry opens the discussion list of the current federation, and tapping
            // a user opens that user's profile.
            mDiscussionHeadView.setOnClickListener { v: View? ->
                startActivity(
                    FederationDiscussionListActivity.getIntent(
                        lifecycleActivity,
                        federationSerialNo
                    )
                )
            }
            binding.contactListView.onItemClickListener =
                object : AdapterView.OnItemClickListener {
                    override fun onItemClick(
                        adapterView: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        val item =
                            adapterView.getItemAtPosition(position) as ShowListItem
                        if (item is FederationUser) {
                            startActivity(
                                FederationPersonalInfoActivity.getIntent(
                                    adapterView.context,
                                    item
                                )
                            )
                        }
                    }
                }
        }
    }

    /**
     * Single select marks the user and stores it as the only entry in SelectedContactList. It then
     * finishes with RESULT_OK and an empty intent, so the caller reads the result from that shared
     * list. Multi select skips locked ids. Only when the user is not yet selected does it check
     * capacity (with the max tip toast) and the one-selected limit, so deselecting always passes.
     * Then it toggles and reports to the host.
     */
    private fun selectFederationUserContact(user: FederationUser) {
        if (lifecycleActivity !is UserSelectActivity) {
            return
        }
        val userSelectActivity = lifecycleActivity as UserSelectActivity
        if (mIsSingleContact) {
            // 单选时直接返回选中结果
            user.select()
            val nodes: MutableList<ShowListItem> = ArrayList(1)
            nodes.add(user)
            SelectedContactList.setContactList(nodes)

            val intent = Intent()
            mActivity.setResult(Activity.RESULT_OK, intent)
            mActivity.finish()
            return
        }
        if (mNotAllowedSelectedContacts.contains(user.getId())) {
            return
        }
        if (!user.isSelect) {
            if (!userSelectActivity.isAllowed) {
                toast(mUserSelectControlAction!!.maxTip)
                return
            }
        }
        if (!user.isSelect) {
            if (userSelectActivity.isOneSelected) {
                return
            }
        }
        user.select()
        userSelectActivity.action(user)
    }

    /**
     * Discussions can be picked only when forwarding a message; in other select modes the tap is
     * ignored. Unlike users, there is no single-select shortcut and no locked-id check.
     */
    private fun selectFederationDiscussionContact(discussion: FederationDiscussion) {

        if(!sendMessageMode()) {
            return
        }

        if (lifecycleActivity !is UserSelectActivity) {
            return
        }
        val userSelectActivity = lifecycleActivity as UserSelectActivity
        if (!discussion.isSelect) {
            if (!userSelectActivity.isAllowed) {
                toast(mUserSelectControlAction!!.maxTip)
                return
            }
        }
        if (!discussion.isSelect) {
            if (userSelectActivity.isOneSelected) {
                return
            }
        }
        discussion.select()
        userSelectActivity.action(discussion)
    }

    private fun setAndRefreshAdapter() {
        binding.contactListView.adapter = mContactListInSimpleModeAdapter

        mContactListInSimpleModeAdapter.notifyDataSetChanged()
    }

    /**
     * Public entry used by onResume and refreshFederation; the full refresh refetches data rather
     * than only redrawing.
     */
    fun refreshListViewTotally() {
        refreshContactInSimpleModeViewData()
    }

    /**
     * Only redraws rows from their current flags, without refetching.
     */
    private fun refreshAdapterLightly() {
        mContactListInSimpleModeAdapter.notifyDataSetChanged()
    }

    private fun calibrateDataInContactSimpleMode() {}

    /**
     * Decision table: forwarding a message shows discussions, any other select mode hides them,
     * and browsing shows them.
     */
    private fun shouldFilterDiscussionInSimpleModeView(): Boolean {

        if (sendMessageMode()) {
            return false;
        }

        if (selectMode()) {
            return true
        }
        return false
    }

    /**
     * Keeps only users whose federationId equals the current serial number; every other user is
     * filtered out.
     */
    private fun shouldFilterFederationUserInSimpleModeView(user: FederationUser): Boolean {
        return federationSerialNo != user.federationId
    }

    private fun selectMode(): Boolean {
        return UserSelectActivity.SelectMode.SELECT === mSelectMode
    }

    private fun sendMessageMode(): Boolean {
        // True only in select mode with a TransferMessageControlAction that does not need a new
        // discussion created, meaning the picks are message recipients.
        return selectMode() && (mSelectToHandleAction != null && mSelectToHandleAction is TransferMessageControlAction && !(mSelectToHandleAction as TransferMessageControlAction).isNeedCreateDiscussion)
    }

    /**
     * A null or empty entry list hides the whole right area. Otherwise entry i fills slot i,
     * unused slots are hidden, and entries beyond the two slots are not shown. For example, one
     * entry shows slot 0 and hides the more slot.
     */
    private fun handleLayoutFlowInTitleBar() {
        val valueList = createMainFlowEntryItemData {
            createMainFlowInTitleBarFederation()
        }

        if (valueList.isNullOrEmpty()) {
            binding.contactMainTitleBar.groupRightArea.visibility = View.GONE
            return
        }

        val viewArray = buildViewGroupAllLayoutFlowInTitleBar()
        for (i in viewArray.indices) {
            val view = viewArray[i] as ImageView
            if (valueList.size <= i) {
                view.visibility = View.GONE
                continue
            }
            val item = valueList[i]
            val displayInfo = DisplayInfo()
            displayInfo.iconfontRes = item.iconfont
            displayInfo.iconRes = item.resTopId
            displayInfo.tintColorRes = R.color.skin_icf_primary
            ImageDisplayHelper.displayImage(view, displayInfo)
            // The click reads federation.serialNo when tapped, so it follows a later
            // refreshFederation.
            view.setOnClickListener {
                lifecycleActivity?.apply {
                    MainFabPopupHelper.handleItemClick(
                        this,
                        item.mainFlowEntryAction,
                        MainParentLayout.IN_CONTACT_LIST_FEDERATION,
                        view,
                        federation.serialNo
                    )
                }
            }
            view.visibility = View.VISIBLE
        }
    }

    /**
     * The order matters: index 0 is the first icon and index 1 the more slot, matching entry
     * positions in handleLayoutFlowInTitleBar.
     */
    private fun buildViewGroupAllLayoutFlowInTitleBar(): MutableList<View> {
        return mutableListOf<View>().apply {
            add(binding.contactMainTitleBar.vItem0LayoutFlowInTitleBarFederation)
            add(binding.contactMainTitleBar.vItemLastLayoutFlowInTitleBarPopupMoreFederation)
        }
    }

    /**
     * Priority order: chosen before opening (equality), then locked ids (always selected), then
     * items already in the previous list, else not selected. For the previous list, contains uses
     * equality but the flag is copied from the entry with the same id. So a user toggled on stays
     * on after a refetch returns a new instance.
     */
    private fun refreshSelectedStatus(data: List<ShowListItem>) {
        for (item in data) {
            if (mCallbackContacts != null && mCallbackContacts!!.contains(item)) {
                item.select(true)
            } else if (mNotAllowedSelectedContacts.contains(item.getId())) { // 已经加入的群组不可设置选中、反选
                item.select(true)
            } else if (mContactListInSimpleMode?.contains(item) == true) {
                //可能存在相同数据对象 contactList， 做一次兼容
                item.select(mContactListInSimpleMode!!.firstOrNull { it.getId() == item.getId() }?.isSelect?: false)
            } else {
                item.select(false)
            }
        }
    }

    /**
     * A null or empty result gives an empty list. Non-user items and users from other federations
     * are dropped before selection flags are restored.
     */
    private fun refreshContactInSimpleModeViewData() {
        //refresh federation user data
        ContactSimpleModeManager.fetchFederationData(federationSerialNo) { it ->
            val dataListFiltered = mutableListOf<ShowListItem>()
            if (it != null && it.size > 0) {
                for (data in it) {
                    if (data is FederationUser) {
                        if (!shouldFilterFederationUserInSimpleModeView(data)) {
                            dataListFiltered.add(data)
                        }
                    }
                }
            }

            refreshSelectedStatus(dataListFiltered)

            mContactListInSimpleMode = dataListFiltered


            refreshData(mContactListInSimpleMode!!)
            // Passes locked ids after each fetch so rows can show them as fixed.
            mContactListInSimpleModeAdapter.setNotAllowedSelectedContacts(mNotAllowedSelectedContacts)
            // Sidebar letters are rebuilt from the filtered list, so the index matches the rows
            // shown.
            binding.sidebar.refreshLetters(FriendLetterListHelper.getFirstLetterLinkedSet(mContactListInSimpleMode))
            handleSimpleModeSideBarShow()
            LogUtil.v("[federation debug] dataListFiltered size -> " + dataListFiltered.size)

        }
    }

    /**
     * Shows the sidebar after every fetch, also when the list is empty.
     */
    fun handleSimpleModeSideBarShow() {

            binding.sidebar.visibility = View.VISIBLE
    }

}
