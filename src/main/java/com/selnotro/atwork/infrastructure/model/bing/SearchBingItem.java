/*
 * Shows a found Bing in lists with its content as the title, and keeps the sender's name and
 * creation time with it.
 */
package com.selnotro.atwork.infrastructure.model.bing;

import android.os.Parcel;

import com.selnotro.atwork.infrastructure.model.ShowListItem;

/** A Bing that a Bing search found, with who sent it. */
public class SearchBingItem implements ShowListItem {

    public String bingId;

    public String content;

    public String senderName;

    public long createTime;

    public SearchBingItem(String bingId, String content, String senderName, long createTime) {
        this.bingId = bingId;
        this.content = content;
        this.senderName = senderName;
        this.createTime = createTime;
    }

    @Override
    public String getId() {
        return bingId;
    }

    @Override
    public String getTitle() {
        // The title is the Bing's text, not the sender's name.
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as three strings and then the long, in this order, which any reader must follow.
        dest.writeString(bingId);
        dest.writeString(content);
        dest.writeString(senderName);
        dest.writeLong(createTime);
    }
}
