/*
 * Shows the user's favorites in a list with a header view and a footer view that reports used and
 * remaining storage, and switches between a normal mode and a multi-select mode. In normal mode a
 * tap opens a favorite and a long press opens a selection popup; in select mode taps toggle items
 * and a bottom bar forwards or deletes them. A loader reads the favorites when the view is
 * created, and its finish starts a remote fetch. Results and follow-up actions come back through
 * the handler as numbered messages, and local broadcasts feed the same paths. allList backs every
 * position lookup, offset by one while the header is attached, and the receivers registered in
 * onViewCreated are unregistered in onDestroy.
 */
package com.velbevan.workplus.module.favorite.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bluewhale.windtalk.R
import com.velbevan.workplus.module.favorite.FavoriteLoader
import com.velbevan.workplus.module.favorite.FavoritesAdapter
import com.velbevan.workplus.module.favorite.activity.FavoriteSearchDetailActivity
import com.velbevan.workplus.module.favorite.component.FavoriteFooterView
import com.velbevan.workplus.module.favorite.component.FavoriteHeaderView
import com.velbevan.workplus.module.favorite.multiForwardFavorite
import com.velbevan.workplus.module.favorite.popupSelection
import com.velbevan.workplus.module.favorite.showDeleteFavTips
import com.velbevan.workplus.module.favorite.showFavoriteByType
import com.velbevan.workplus.skin.theme.core.skin.resourse.SkinThemeResource
import com.selnotro.atwork.api.sdk.users.UserAsyncNetService
import com.selnotro.atwork.infrastructure.manager.DomainSettingsManager
import com.selnotro.atwork.infrastructure.shared.FavoriteShareInfo
import com.selnotro.atwork.infrastructure.support.AtworkConfig
import com.selnotro.atwork.manager.FavoriteManager
import com.selnotro.atwork.support.BackHandledFragment
import com.selnotro.atwork.utils.DisplayInfo
import com.selnotro.atwork.utils.ImageDisplayHelper
import com.w6s.model.favorite.Favorite

import java.util.ArrayList

class FavoriteFragment: BackHandledFragment() {
    /**
     * Set in onAttach; onBackPressed uses it to finish the screen, so reading it before attachment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity


    /** View  */
    private var backBtn: ImageView? = null
    private var tvTiitle: TextView? = null
    private var rightTitle: TextView? = null
    private var favoriteListView: ListView? = null
    private var noFavoriteView: View? = null
    private var tvNoFavorite: TextView? = null

    private var searchBtn: ImageView? = null

    private var optLayout: View? = null
    private var sendFavoriet: RelativeLayout? = null
    private var delFavorite: RelativeLayout? = null

    private var headerViewView: FavoriteHeaderView? = null
    private var footerViewView: FavoriteFooterView? = null



    /**
     * onCreateView builds one adapter and onViewCreated replaces it with one built from context;
     * the second is the one set on the list and the one the click handlers read.
     */
    var favoriteAdapter: FavoritesAdapter? = null
        private set

    /**
     * Backs all position lookups: with the header attached, list position p maps to allList[p -
     * 1]. It is replaced wholesale by the loader result and by handler message 3, not merged.
     */
    var allList: MutableList<Favorite> = ArrayList()

    /**是否为多选模式  */
    var isSelectMode = false
        private set

    fun getHeaderViewView(): FavoriteHeaderView? {
        return headerViewView
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.activity = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        favoriteAdapter = FavoritesAdapter(activity)
        return inflater.inflate(R.layout.fragment_favorite, container, false)
    }

    /**
     * Only looks up and configures views; the header and footer are built here but attached to the
     * list in onViewCreated.
     */
    override fun findViews(view: View?) {
        val titleBar = view?.findViewById<View>(R.id.title_bar_favorite)
        rightTitle = titleBar?.findViewById<View>(R.id.title_bar_common_right_text) as TextView?
        rightTitle?.visibility = View.GONE
        searchBtn = titleBar?.findViewById<View>(R.id.title_bar_common_right_img) as ImageView?
        searchBtn?.visibility = View.VISIBLE
        tvTiitle = titleBar?.findViewById<View>(R.id.title_bar_common_title) as TextView?
        tvTiitle?.setText(R.string.favorite)
        backBtn = titleBar?.findViewById<View>(R.id.title_bar_common_back) as ImageView?
        favoriteListView = view?.findViewById<View>(R.id.lv_favorite_list) as ListView?
        noFavoriteView = view?.findViewById<View>(R.id.layout_no_favorite)
        tvNoFavorite = noFavoriteView?.findViewById<View>(R.id.tv_no_data) as TextView?
        tvNoFavorite?.setText(R.string.no_favorites)
        optLayout = view?.findViewById<View>(R.id.batch_opt_layout)
        // The multi-select send button is shown only when the chat config allows chatInitiative,
        // so forwarding is unreachable otherwise.
        sendFavoriet = optLayout?.findViewById<View>(R.id.share_favorites) as RelativeLayout?//multi select send button
        sendFavoriet?.setVisibility(if (AtworkConfig.CHAT_CONFIG.chatInitiative) View.VISIBLE else View.GONE)
        delFavorite = optLayout?.findViewById<View>(R.id.delete_favorites) as RelativeLayout?//multi select delete button

        footerViewView = FavoriteFooterView(getLifecycleActivity())
        headerViewView = FavoriteHeaderView(getLifecycleActivity())

        //header view and footer view no divider
        favoriteListView?.setHeaderDividersEnabled(false)
        favoriteListView?.setFooterDividersEnabled(false)
        // refreshSkinUI returns early if the fragment is not yet added, so this call may do
        // nothing and applySkin repeats it later.
        refreshSkinUI()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the footer text before the footer is attached, so it already shows the cost when
        // the list first draws.
        showCost()
        // Header and footer are added before the adapter is set, so the ListView wraps the adapter
        // with them and positions include both.
        favoriteListView?.addFooterView(footerViewView)
        favoriteListView?.addHeaderView(headerViewView)

        favoriteAdapter = FavoritesAdapter(context!!)
        favoriteListView?.adapter = favoriteAdapter
        // Long presses caught inside adapter rows arrive as a Favorite, not a position. Adding 1
        // turns its allList index into a list position so handleLongClick's position - 1 lands
        // back on it: index 0 gives position 1, then allList[0]. A favorite not in allList gives
        // -1 + 1 = 0, which handleLongClick ignores as the header.
        favoriteAdapter?.setOnFavoriteListItemLongClickListener(object : FavoritesAdapter.OnFavoriteListItemLongClickListener {
            override fun onLongClick(favorite: Favorite?) {
                if (favorite != null) {
                    handleLongClick(allList.indexOf(favorite) + 1)
                }
            }
        })
        registerBroadcast()
        registerListener()
        // Loader id 0 with no args; forceLoad starts the load at once, and the result arrives in
        // FavoriteLoaderManager.onLoadFinished.
        loaderManager.initLoader(0, null, favoriteLoaderManager).forceLoad()
    }

    override fun onResume() {
        super.onResume()
        UserAsyncNetService.getInstance().getCustomizationInfo(getLifecycleActivity(), null)
        // Passes the handler so the usage result can be posted back to it.
        FavoriteManager.getInstance().getFavoriteUsage(getContext(), handler)
    }

    fun registerListener() {
        // In select mode the back arrow only leaves select mode; otherwise it goes through
        // onBackPressed, which finishes the activity.
        backBtn?.setOnClickListener { view: View ->
            if (isSelectMode) {
                changeMoreViewToNormal(true)
            } else {
                onBackPressed()
            }
        }

        favoriteListView?.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            // header removed in select mode, so positions map directly to the list
            if (isSelectMode && headerViewView != null && !headerViewView!!.isShown()) {
                // With the header removed, position p maps straight to allList[p]; the footer sits
                // at allList.size and is filtered out by this bound.
                if (position < allList.size) {
                    val favorite = allList[position]
                    favoriteAdapter?.setSelectFavorite(favorite)
                    showSelected()
                }
                return@setOnItemClickListener
            }
            // With the header attached, position 0 is the header and allList.size + 1 is the
            // footer. With 3 favorites, positions 1..3 map to allList[0..2], while 0 and 4 are
            // ignored.
            if (position != 0 && position < allList.size + 1) {
                val favorite = allList[position - 1]
                if (isSelectMode) {
                    favoriteAdapter?.setSelectFavorite(favorite)
                    showSelected()
                } else {
                    showFavoriteByType(getLifecycleActivity(), getFragmentManager(), favorite)
                }
            }
        }
        favoriteListView?.setOnItemLongClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            handleLongClick(position)
            // Returning true consumes the long press so no item click follows it.
            true
        }
        searchBtn?.setOnClickListener(View.OnClickListener {
            startActivity(FavoriteSearchDetailActivity.getIntent(getLifecycleActivity()))
        })

        sendFavoriet?.setOnClickListener(View.OnClickListener {
            // An empty selection does nothing; otherwise the selected favorites are forwarded and
            // the outcome comes back through handler.
            if (favoriteAdapter?.selectedList!!.isEmpty()) {
                return@OnClickListener
            }
            multiForwardFavorite(getLifecycleActivity()!!, favoriteAdapter?.selectedList!!, false, handler)
        })
        delFavorite?.setOnClickListener(View.OnClickListener {
            if (favoriteAdapter?.selectedList!!.isEmpty()) {
                return@OnClickListener
            }
            // Collects the ids of the selected favorites; showDeleteFavTips asks for confirmation
            // and reports through handler.
            val favoriteIdList = ArrayList<String?>()
            for (favorite in favoriteAdapter?.selectedList!!) {
                favoriteIdList.add(favorite.getFavoriteId())
            }
            showDeleteFavTips(getLifecycleActivity(), favoriteIdList, handler)
        })
    }


    /**
     * Created when the fragment is constructed, so it exists before onViewCreated passes it to
     * initLoader.
     */
    private val favoriteLoaderManager: FavoriteLoaderManager = FavoriteLoaderManager()

    private fun handleLongClick(position: Int) {
        // Ignores the header (0), the footer (allList.size + 1) and every long press while in
        // select mode.
        if (position != 0 && position < allList.size + 1 && !isSelectMode) {
            val favorite = allList[position - 1]
            popupSelection(getLifecycleActivity(), getChildFragmentManager(), favorite, handler)
        }
    }






    private fun showSelected() {
        if (tvTiitle != null) {
            // Fills the selected_favorite_count format string with the number of selected items.
            tvTiitle!!.text = String.format(getString(R.string.selected_favorite_count), favoriteAdapter?.selectedList?.size)
        }
    }

    private fun showCost() {
        // Users on the favorite white list get no footer text at all.
        if (FavoriteShareInfo.getInstance().getFavWhiteList(getLifecycleActivity())) {
            return
        }
        val used = FavoriteShareInfo.getInstance().getFavTotalCost(getLifecycleActivity())
        val limit = DomainSettingsManager.getInstance().userFavoriteLimit
        // Remaining space is the domain limit minus the stored total cost: limit 100 and used 30
        // give 70. It goes negative if used exceeds the limit.
        val surplus = limit - used
        footerViewView?.setFooterText(used, surplus)
    }

    /**
     * 切换多选模式与默认模式, 刷新标题栏图标和标题.
     */
    private fun changeMoreViewToNormal(isDefault: Boolean) {
        // The selection is cleared on every switch, so both modes start with nothing selected.
        favoriteAdapter?.selectedList!!.clear()
        // This is the only place isSelectMode changes.
        isSelectMode = !isDefault
        favoriteAdapter?.setSelectMode(isSelectMode)
        if (isDefault) {
            // Re-adds the header only when none is attached, so repeated switches to normal mode
            // never add it twice.
            if (favoriteListView?.headerViewsCount == 0) {
                favoriteListView?.addHeaderView(headerViewView)
            }
        } else {
            // Removing the header shifts every position down by one, which is why the item click
            // and rich-text receivers check whether the header is shown.
            favoriteListView?.removeHeaderView(headerViewView)
        }
        optLayout?.setVisibility(if (isDefault) View.GONE else View.VISIBLE)
        searchBtn?.setVisibility(if (isDefault) View.VISIBLE else View.GONE)
        if (isDefault) {
            backBtn?.setImageResource(R.mipmap.icon_back)
        } else {
            backBtn?.setImageResource(R.mipmap.icon_remove_back)
        }
        if (isDefault) {
            tvTiitle?.setText(R.string.favorite)
        } else {
            showSelected()
        }
    }

    /**
     * Both branches hand allList to the adapter; the empty case also shows the no-favorites view.
     */
    private fun showFavorites() {
        if (allList.isEmpty()) {
            noFavoriteView?.visibility = View.VISIBLE
            favoriteAdapter?.setFavoritesList(allList)
            return
        }

        noFavoriteView?.visibility = View.GONE
        favoriteAdapter?.setFavoritesList(allList)
    }


    private val refreshListReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A refresh broadcast is routed as handler message 1, the same path as other reloads.
            handler.obtainMessage(1).sendToTarget()
        }
    }

    /**图文消息点击、长按广播监听*/
    private val richTextClickReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "ACTION_RICH_TEXT_CLICK" -> {
                    // In select mode a rich-text tap toggles the item only while the header is
                    // hidden; a Favorite missing from the extra still refreshes the title count.
                    if (isSelectMode) {
                        if (headerViewView != null && !headerViewView!!.isShown()) {
                            val favorite = intent?.getParcelableExtra<Favorite>("DATA_RICH_TEXT_CLICK")

                            if (favorite != null) {
                                favoriteAdapter?.setSelectFavorite(favorite)
                            }
                            showSelected()
                        }
                    } else {
                        val favoriteCore = intent?.getParcelableExtra<Favorite>("DATA_RICH_TEXT_CLICK")
                        // In normal mode the extra must be present; it is dereferenced with !!
                        // before opening the favorite.
                        showFavoriteByType(getLifecycleActivity(), getFragmentManager(), favoriteCore!!)
                    }
                }
                "ACTION_RICH_TEXT_LONG_CLICK" -> {
                    val favoriteCore = intent?.getParcelableExtra<Favorite>("DATA_RICH_TEXT_CLICK")
                    // Reads the same extra key as the click action and opens the popup whatever
                    // the mode, unlike handleLongClick, which ignores select mode.
                    popupSelection(getLifecycleActivity(), getChildFragmentManager(), favoriteCore!!, handler)
                }
            }
        }
    }

    private fun registerBroadcast() {
        val filter = IntentFilter("ACTION_REFRESH_FAVORITE_LIST")
        // Both receivers use the LocalBroadcastManager of the application context;
        // unRegisterBroadcast must reach the same instance through the same context.
        LocalBroadcastManager.getInstance(getLifecycleActivity()!!.applicationContext).registerReceiver(refreshListReceiver, filter)
        val richFilter = IntentFilter()
        richFilter.addAction("ACTION_RICH_TEXT_CLICK")
        richFilter.addAction("ACTION_RICH_TEXT_LONG_CLICK")
        LocalBroadcastManager.getInstance(getLifecycleActivity()!!.applicationContext).registerReceiver(richTextClickReceiver, richFilter)
    }

    private fun unRegisterBroadcast() {
        // Runs from onDestroy and needs getLifecycleActivity to still be non-null there.
        LocalBroadcastManager.getInstance(getLifecycleActivity()!!.applicationContext).unregisterReceiver(refreshListReceiver)
        LocalBroadcastManager.getInstance(getLifecycleActivity()!!.applicationContext).unregisterReceiver(richTextClickReceiver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1000 with RESULT_OK triggers a fresh query of the favorites, with
        // handler as the callback.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            FavoriteManager.getInstance().queryFavorites(getLifecycleActivity(), handler)
        }
    }

    override fun onDestroy() {
        unRegisterBroadcast()
        super.onDestroy()
    }

    /**
     * Always reports the back press as handled: select mode drops back to normal mode, otherwise
     * the host activity is finished.
     */
    override fun onBackPressed(): Boolean {
        if (isSelectMode) {
            changeMoreViewToNormal(true)
            return true
        }
        activity.finish()
        return true
    }

    override fun applySkin() {
        super.applySkin()
        refreshSkinUI()
    }

    private fun refreshSkinUI() {
        // Reading resources and context needs the fragment to be attached, hence the isAdded
        // guard.
        if (!isAdded) {
            return
        }

        val display = DisplayInfo(null, null, R.string.w6s_skin_c_secondary_text_icf_search,
                null, null, null, null, null, null, null, R.mipmap.icon_search_dark,
                null, null, null, null, resources.getDimension(R.dimen.w6s_skin_c_secondary_text_icf_search))
        // Tints the search icon with the skin's primary icon color, then draws it into searchBtn
        // if that view was found.
        display.setTintColorInt(SkinThemeResource.getColor(context!!, R.color.skin_icf_primary))
        searchBtn?.let {
            ImageDisplayHelper.displayImage(it, display)

        }
    }

    inner class FavoriteLoaderManager : LoaderManager.LoaderCallbacks<List<Favorite>> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<Favorite>> {
            return FavoriteLoader(getContext()!!)
        }

        override fun onLoadFinished(loader: Loader<List<Favorite>>, favorites: List<Favorite>) {
            // Once the loader's result is in, starts the remote fetch with 0, 100 and the stored
            // refresh time, then shows the loader's list without waiting for it.
            FavoriteManager.getInstance().getFavoritesRemote(activity, 0, 100, FavoriteShareInfo.getInstance().getFavRefreshTime(getLifecycleActivity()), ArrayList(), handler)
            // The cast makes allList the loader's own list instance rather than a copy.
            allList = favorites as MutableList<Favorite>
            showFavorites()
        }

        override fun onLoaderReset(resetData: Loader<List<Favorite>>) {}
    }

    /**
     * Receives results from FavoriteManager and the favorite helpers by message code: 1 and 2
     * reload, 3 delivers a list, 5 asks before deleting, 4 and 6 switch modes, and 7 recomputes
     * the footer.
     */
    val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // leave select mode and query the local favorites again
                2, 1 -> {
                    if (isSelectMode) {
                        changeMoreViewToNormal(true)
                        favoriteAdapter?.selectedList?.clear()
                    }
                    // Passes this handler so the query result can be posted back to it.
                    FavoriteManager.getInstance().queryFavorites(getLifecycleActivity(), this)
                }
                // queried favorites arrive in msg.obj
                3 -> {
                    allList.clear()
                    // Replaces the list with the one in msg.obj; the UI update is posted to the
                    // activity's UI thread and skipped if the fragment has no activity.
                    allList = msg.obj as MutableList<Favorite>
                    if (getLifecycleActivity() != null) {
                        getLifecycleActivity()!!.runOnUiThread(Runnable { showFavorites() })
                    }
                }
                // ask before deleting the favorite in msg.obj
                5 -> {
                    val favorite = msg.obj as Favorite
                    val favoriteIds = ArrayList<String?>()
                    favoriteIds.add(favorite.getFavoriteId())
                    showDeleteFavTips(getLifecycleActivity(), favoriteIds, this)
                }
                4 -> {
                    // Message 4 enters select mode; message 6 returns to normal mode.
                    changeMoreViewToNormal(false)
                }
                6 -> {
                    changeMoreViewToNormal(true)
                }
                7 ->{
                    // Recomputes the footer's used and remaining values from the stored cost.
                    showCost()
                }
            }
        }
    }

    companion object
}
