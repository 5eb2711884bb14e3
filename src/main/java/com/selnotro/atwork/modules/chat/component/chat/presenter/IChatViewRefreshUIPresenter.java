/*
 * Lets a chat row hand the painting of its content to a presenter, which runs after the selection
 * mark is drawn.
 */
package com.selnotro.atwork.modules.chat.component.chat.presenter;

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;

/** Paints a chat row's own content from its message. */
public interface IChatViewRefreshUIPresenter {

    void refreshItemView(ChatPostMessage message);
}
