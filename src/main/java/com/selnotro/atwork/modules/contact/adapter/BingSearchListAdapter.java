/*
 * Shows one page of search results as a RecyclerView list whose rows are built in code rather than
 * inflated. Each ShowListItem is mapped to one of three row kinds: section titles, "more" rows and
 * ordinary result rows. The list passed to the constructor is held by reference, so the caller's
 * later changes appear on the next count or bind. Clicks on "more" and ordinary rows go to the
 * single OnMainHandleClickListener together with the item at the clicked position.
 */
package com.selnotro.atwork.modules.contact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.atwork.component.SearchMoreView;
import com.selnotro.atwork.component.SearchTitleItemView;
import com.selnotro.atwork.infrastructure.model.ShowListItem;
import com.selnotro.atwork.modules.contact.component.BingSearchListItemView;
import com.selnotro.atwork.modules.search.model.SearchAction;
import com.selnotro.atwork.modules.search.model.SearchMoreItem;
import com.selnotro.atwork.modules.search.model.SearchTextTitleItem;

import java.util.List;

public class BingSearchListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Search key passed to every ordinary row on bind; set it before the list is shown or rows
     * bind with the previous value.
     */
    private String mKey;
    private SearchAction mSearchAction = SearchAction.DEFAULT;
    private List<ShowListItem> mSearchItemList;
    private boolean robotShow;
    private OnMainHandleClickListener mOnMainHandleClickListener;

    public BingSearchListAdapter(Context context, List<ShowListItem> searchItemList, boolean show) {
        mContext = context;
        mSearchItemList = searchItemList;
        this.robotShow = show;
    }

    public void setOnMainHandleClickListener(OnMainHandleClickListener listener) {
        mOnMainHandleClickListener = listener;
    }

    public void setSearchAction(SearchAction searchAction) {
        mSearchAction = searchAction;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type codes 0, 3 and anything else must match getItemViewType, because
        // onBindViewHolder casts the holder and the item on the same codes.
        if (viewType == 0) {
            SearchTitleItemView searchTitleItemView = new SearchTitleItemView(mContext);
            TextTitleViewHolder holder = new TextTitleViewHolder(searchTitleItemView);
            return holder;

        } else if (3 == viewType){
            SearchMoreView searchMoreView = new SearchMoreView(mContext);
            MoreViewHolder holder = new MoreViewHolder(searchMoreView);
            // The listener is attached once per holder and reads the position at click time, so a
            // recycled holder reports the row it currently shows rather than the one it was
            // created for.
            searchMoreView.setOnClickListener(v -> {
                if (mOnMainHandleClickListener != null) {
                    int pos = holder.getAdapterPosition();
                    mOnMainHandleClickListener.onItemClick(pos, mSearchItemList.get(pos));
                }

            });
            return holder;
        }else {
            BingSearchListItemView searchListItemView = new BingSearchListItemView(mContext);
            CommonItemViewHolder holder = new CommonItemViewHolder(searchListItemView);
            // Same click path as the "more" row; title rows get no listener, so headers never
            // reach OnMainHandleClickListener.
            searchListItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMainHandleClickListener != null) {
                        int pos = holder.getAdapterPosition();
                        mOnMainHandleClickListener.onItemClick(pos, mSearchItemList.get(pos));
                    }

                }
            });
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item, so a SearchTextTitleItem is always bound as a
        // title and a SearchMoreItem as a "more" row.
        int viewType = getItemViewType(position);
        ShowListItem item = mSearchItemList.get(position);
        if (viewType == 0) {
            SearchTextTitleItem titleItem = (SearchTextTitleItem) item;
            TextTitleViewHolder textTitleViewHolder = (TextTitleViewHolder) holder;
            textTitleViewHolder.mTitleItemView.setTitle(item.getTitle());
            // The center flag only picks the alignment; white() is applied in both branches.
            if (titleItem.center){
                ((TextTitleViewHolder) holder).mTitleItemView.center();
                ((TextTitleViewHolder) holder).mTitleItemView.white();
            } else {
                ((TextTitleViewHolder) holder).mTitleItemView.left();
                ((TextTitleViewHolder) holder).mTitleItemView.white();
            }

        }else if (3 == viewType){
            SearchMoreItem moreItem = (SearchMoreItem) item;
            ((MoreViewHolder) holder).moreView.setTitle(moreItem.getTitle());
        }
        else {
            ((CommonItemViewHolder) holder).mSearchListItemView.refreshView(item, this.mKey, true);
        }
    }

    @Override
    public int getItemCount() {
        return mSearchItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type is decided by instanceof: SearchTextTitleItem gives 0, SearchMoreItem gives 3, and
        // every other item gives 1, the ordinary row.
        ShowListItem item = mSearchItemList.get(position);
        if (item instanceof SearchTextTitleItem) {
            return 0;
        }else if(item instanceof SearchMoreItem){
            return 3;
        }
        return 1;
    }

    /**
     * Receives the adapter position and the item at that position in the backing list.
     */
    public interface OnMainHandleClickListener {

        void onItemClick(int position, ShowListItem item);

    }

    public static class TextTitleViewHolder extends RecyclerView.ViewHolder {

        public SearchTitleItemView mTitleItemView;

        public TextTitleViewHolder(View itemView) {
            super(itemView);

            mTitleItemView = (SearchTitleItemView) itemView;
        }
    }

    public static class CommonItemViewHolder extends RecyclerView.ViewHolder {

        public BingSearchListItemView mSearchListItemView;

        public CommonItemViewHolder(View itemView) {
            super(itemView);

            mSearchListItemView = (BingSearchListItemView) itemView;
        }
    }

    public static class MoreViewHolder extends RecyclerView.ViewHolder{

        public SearchMoreView moreView;

        public MoreViewHolder(@NonNull View view) {
           super(view);
           moreView = (SearchMoreView) view;
        }
    }
}
