/*
 * Base view for a chat row the user sent, shown on the right. A subclass supplies its views
 * through the abstract getters and sets mChatViewRefreshUIPresenter. refreshItemView then shows or
 * hides the pick mark from mSelectMode, draws the message's selection on it, and last hands the
 * message to the presenter to paint the content. The click listener, the long-click listener and
 * mSelectMode are only stored here, for the subclass's handlers to read. A change made with
 * setSelectMode shows only at the next refreshItemView.
 */
package com.selnotro.atwork.modules.chat.component.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage1;
import com.selnotro.atwork.modules.chat.component.ChatSendStatusView;
import com.selnotro.atwork.modules.chat.component.chat.presenter.IChatViewRefreshUIPresenter;
import com.selnotro.atwork.modules.chat.data.AnchorInfo;

/** A message I sent, on the right of the chat: the subclass supplies its views, this binds the shared parts. */
public abstract class RightBasicUserChatItemView extends RelativeLayout {

    /** The taps on a message that the chat screen handles. */
    public interface ChatItemClickListener {
        void redPacketClick(RedEnvelopeChatMessage1 message);
    }

    /**
     * Receives a long press on a red packet, together with the anchor for the menu that follows.
     */
    public interface ChatItemLongClickListener {
        void redPacketLongClick(RedEnvelopeChatMessage1 message, AnchorInfo anchorInfo);
    }

    protected boolean mSelectMode;

    protected ChatItemClickListener mChatItemClickListener;

    protected ChatItemLongClickListener mChatItemLongClickListener;

    /**
     * Stays null unless a subclass sets it; refreshItemView then paints only the pick mark.
     */
    protected IChatViewRefreshUIPresenter mChatViewRefreshUIPresenter;

    public RightBasicUserChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs a non-null message, since its selection flag is read directly.
     */
    public void refreshItemView(ChatPostMessage message) {
        getSelectView().setVisibility(mSelectMode ? View.VISIBLE : View.GONE);
        select(message.getSelect());
        if (mChatViewRefreshUIPresenter != null) {
            mChatViewRefreshUIPresenter.refreshItemView(message);
        }
    }

    /** Called by the subclass once its views exist. */
    protected void registerListener() {
    }

    /**
     * Only draws the mark; the message's own selection flag is left as it is.
     */
    public void select(boolean selected) {
        getSelectView().setSelected(selected);
    }

    public AnchorInfo getAnchorInfo() {
        return new AnchorInfo(getContentRootView());
    }

    public void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
    }

    public void setChatItemClickListener(ChatItemClickListener listener) {
        mChatItemClickListener = listener;
    }

    public void setChatItemLongClickListener(ChatItemLongClickListener listener) {
        mChatItemLongClickListener = listener;
    }

    protected abstract ImageView getAvatarView();

    protected abstract ImageView getPortraitView();

    protected abstract View getMessageRootView();

    protected abstract MessageSourceView getMessageSourceView();

    protected abstract ChatPostMessage getMessage();

    protected abstract View getContentRootView();

    protected abstract ImageView getSelectView();

    protected abstract ChatSendStatusView getChatSendStatusView();
}
