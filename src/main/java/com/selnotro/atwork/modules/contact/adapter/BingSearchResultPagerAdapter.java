/*
 * Backs a ViewPager of search-result tabs: one tab per requested SearchContent, preceded by an
 * "all results" tab when more than one content is requested. initResultData registers the tabs and
 * an empty list per tab, refreshResultData fills a tab's list, and instantiateItem builds a
 * BingSearchListAdapter page over that list. The all-results tab is assembled on demand from the
 * sender and message sections, capped by each section's threshold list, with a "more" row that
 * jumps to the matching tab. Clicks are sent to the more-item listener, the message-list screen or
 * SearchHelper, depending on the item type.
 */
package com.selnotro.atwork.modules.contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bluewhale.windtalk.R;
import com.velbevan.workplus.skin.theme.core.skin.resourse.SkinThemeResource;
import com.selnotro.atwork.infrastructure.model.ShowListItem;
import com.selnotro.atwork.infrastructure.model.bing.BingWithContactSearch;
import com.selnotro.atwork.infrastructure.model.bing.SearchBingItem;
import com.selnotro.atwork.infrastructure.utils.ListUtil;
import com.selnotro.atwork.modules.bing.activity.BingMessageListActivity;
import com.selnotro.atwork.modules.group.module.SelectToHandleAction;
import com.selnotro.atwork.modules.search.listener.OnScrollListViewListener;
import com.selnotro.atwork.modules.search.model.SearchAction;
import com.selnotro.atwork.modules.search.model.SearchContent;
import com.selnotro.atwork.modules.search.model.SearchMoreItem;
import com.selnotro.atwork.modules.search.model.SearchShowItemList;
import com.selnotro.atwork.modules.search.model.SearchTextTitleItem;
import com.selnotro.atwork.modules.search.util.SearchHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BingSearchResultPagerAdapter extends PagerAdapter {

    private FragmentActivity mContext;
    private String mKey;
    protected List<SearchContent> mSearchContentList = new ArrayList<>();
    private SelectToHandleAction mSelectToHandleAction;
    private List<BingWithContactSearch> bingWithContacts = new ArrayList<>();
    private List<SearchBingItem> bingSearchItem = new ArrayList<>();
    private List<SearchBingItem> bingSearchByFromItem = new ArrayList<>();
    /**
     * Insertion-ordered, so iterating it yields the tabs in the same order as mSearchContentList;
     * a tab's list here is the same object its page adapter displays.
     */
    protected LinkedHashMap<SearchContent, SearchShowItemList<ShowListItem>> mSearchResultMap = new LinkedHashMap<>();
    private OnScrollListViewListener mOnScrollListViewListener;
    private OnMoreItemClickListener mOnMoreItemClickListener;
    private SearchAction mSearchAction = SearchAction.DEFAULT;

    public void setOnScrollListViewListener(OnScrollListViewListener listener) {
        mOnScrollListViewListener = listener;
    }

    public BingSearchResultPagerAdapter(FragmentActivity context) {
        mContext = context;
    }


    public interface OnMoreItemClickListener{
        void moreItemClickContent(int index);
    }

    /**
     * Expected to be called once, before the pager asks for a count. Example: passing
     * SEARCH_CONTACT_WITH_BING and SEARCH_BING yields the tabs SEARCH_ALL, contact, bing and a
     * count of 3; passing only SEARCH_BING yields one tab and no "all" tab.
     */
    public void initResultData(SearchContent[] contents) {


        if (1 != contents.length) {
            //添加  "所有结果" 这一tab
            mSearchContentList.add(SearchContent.SEARCH_ALL);
            mSearchResultMap.put(SearchContent.SEARCH_ALL, new SearchShowItemList<>());
        }

        for (SearchContent content: contents) {
            mSearchContentList.add(content);
            mSearchResultMap.put(content, new SearchShowItemList<>());
        }

    }

    /**
     * Lists are emptied in place, not replaced, so the references held by built pages stay valid;
     * the notify, combined with POSITION_NONE, makes the pager rebuild every page.
     */
    public void clearData() {
        for (List list : mSearchResultMap.values()) {
            list.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * searchContent must have been registered by initResultData. The list is refilled in place
     * without notifying, so call notifyDataSetChanged afterwards for visible pages to show the new
     * rows.
     */
    public void refreshResultData(SearchContent searchContent, List<? extends ShowListItem> searchItemList) {
        List list = mSearchResultMap.get(searchContent);

        list.clear();

        list.addAll(searchItemList);
    }

    public void setMoreItemClickListener(OnMoreItemClickListener listener){
        mOnMoreItemClickListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and attached to the container by hand; the returned root view
        // itself is the page key checked by isViewFromObject.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pager_search_result, null);
        if (view.getParent() == null) {
            container.addView(view);
        }

        RecyclerView rv_item_pager_search_result = view.findViewById(R.id.rv_item_pager_search_result);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // The adapter gets the map's own list for a single-content tab, but a fresh snapshot for
        // the all-results tab.
        BingSearchListAdapter adapter = new BingSearchListAdapter(mContext, getSearchResultList(position), false);
        adapter.setKey(mKey);

        adapter.setSearchAction(mSearchAction);

        // Item types are checked in order: SearchMoreItem, then BingWithContactSearch, then
        // everything else through SearchHelper.
        adapter.setOnMainHandleClickListener((index, itemData) -> {
            if (itemData instanceof SearchMoreItem){

                //all list 中 点击更多数据，获得当前点击的是哪一个
                SearchMoreItem moreItem = (SearchMoreItem) itemData;
                // Finds the tab whose content equals the "more" row's content and reports that
                // index; with tabs ALL, contact, bing, a "more" row for SEARCH_BING reports 2.
                // setMoreItemClickListener must have been called before such a row can be clicked.
                int tabIndex = 0;
                for (SearchContent searchContent: mSearchContentList){
                    if (searchContent.equals(moreItem.searchContent)){
                        mOnMoreItemClickListener.moreItemClickContent(tabIndex);
                    }
                    tabIndex++;
                }

            }else {
                if(mContext != null) {
                    if(itemData instanceof BingWithContactSearch) {
                        // Sender results open the message list for that contact, carrying the
                        // current key.
                        Intent intent = BingMessageListActivity.Companion.getIntent(mContext,(BingWithContactSearch) itemData,mKey);
                        mContext.startActivity(intent);
                    }else{
                        SearchHelper.handleSearchResultCommonClick(mContext, mKey, itemData, mSearchAction, mSelectToHandleAction);
                    }

                }
            }

        });
        rv_item_pager_search_result.setLayoutManager(layoutManager);
        rv_item_pager_search_result.setAdapter(adapter);

        //滚动监听
        rv_item_pager_search_result.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mOnScrollListViewListener != null) {
                    mOnScrollListViewListener.onScroll();
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // and its rows still receive clicks.
                return false;
            }
        });

        return view;
    }

    @Override
    public int getCount() {
        // Counts map entries, which after initResultData equals the number of tabs, including the
        // "all" tab.
        return mSearchResultMap.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            container.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so notifyDataSetChanged destroys and re-instantiates all
        // pages rather than keeping stale adapters.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return SearchHelper.getSearchContentTip(mSearchContentList.get(position));
    }

    public List<ShowListItem> getSearchResultList(int position) {
        SearchContent searchContent = mSearchContentList.get(position);
        // Compared by identity, which works for enum-like constants; only this tab is computed
        // rather than stored.
        if (SearchContent.SEARCH_ALL == searchContent) {
            return getAllSearchResultList();
        }

        return mSearchResultMap.get(searchContent);
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    /**
     * Builds a tab label from the same title as getPageTitle, coloured with the skin's primary
     * text colour.
     */
    public View getTabView(Context context, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.custom_tab, null);

        TextView tv = view.findViewById(R.id.tv_custom);
        tv.setText(getPageTitle(position));
        tv.setTextColor(SkinThemeResource.getColor(context,R.color.skin_primary_text));

        return view;
    }

    /**
     * Builds a new list on each call, so the all-results page reflects the data only as of its
     * last instantiation. Senders come before messages. Each non-empty section contributes a title
     * row and its threshold list, plus a "more" row when the section holds more than three items;
     * for example, five senders give the title, the threshold rows and one "more" row pointing at
     * SEARCH_CONTACT_WITH_BING.
     */
    public List<ShowListItem> getAllSearchResultList() {
        List<ShowListItem> allSearchResult = new ArrayList<>();

        //添加发送人
        SearchShowItemList<ShowListItem> senders = mSearchResultMap.get(SearchContent.SEARCH_CONTACT_WITH_BING);
        if (!ListUtil.isEmpty(senders)) {
            allSearchResult.add(getSenderItem());
            allSearchResult.addAll(senders.getThresholdList());
            if (senders.size() > 3){
                allSearchResult.add(getMoreTipItem(mContext.getResources().getString(R.string.more_sender),SearchContent.SEARCH_CONTACT_WITH_BING));
            }
        }

        //添加 bing 消息
        SearchShowItemList<ShowListItem> bingMessages = mSearchResultMap.get(SearchContent.SEARCH_BING);
        if (!ListUtil.isEmpty(bingMessages)) {
            allSearchResult.add(getBingItem());

            allSearchResult.addAll(bingMessages.getThresholdList());
            if (bingMessages.size() > 3){
                allSearchResult.add(getMoreTipItem(mContext.getResources().getString(R.string.more_binging_msg),SearchContent.SEARCH_BING));
            }
        }

        return allSearchResult;
    }

    public SearchTextTitleItem getSenderItem(){
        return new SearchTextTitleItem(mContext.getResources().getString(R.string.sender));
    }

    /**
     * The content tag is what the page's click handler matches against the tab list to decide
     * which tab to switch to.
     */
    public SearchMoreItem getMoreTipItem(String text, SearchContent searchContent){
        return new SearchMoreItem(text, searchContent);
    }

    public SearchTextTitleItem getBingItem(){
        return new SearchTextTitleItem(mContext.getResources().getString(R.string.search_title_bing));
    }

    public void setSearchAction(SearchAction searchAction) {
        mSearchAction = searchAction;
    }

    public void setSelectToHandleAction(SelectToHandleAction selectToHandleAction) {
        mSelectToHandleAction = selectToHandleAction;
    }
}
