/*
 * The contract a chat row implements so a list can bind it to messages; ChatDetailActivity calls
 * only refreshItemView, with the message at the row's position.
 */
package com.selnotro.atwork.modules.chat.component;

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;

import java.util.List;

/** A row of the chat screen's message list, bound to one message. */
public interface ChatDetailItemDataRefresh {

    void refreshItemView(ChatPostMessage message);

    void refreshItemViewPayload(ChatPostMessage message, List<Object> payloads);

    void refreshMessagesContext(List<ChatPostMessage> messages);

    String getMsgId();
}
