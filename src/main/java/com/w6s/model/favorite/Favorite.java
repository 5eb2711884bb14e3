/*
 * Holds one saved message as fixed fields and parcels them in a set order, turning the message
 * JSON into a ChatPostMessage only on first use. Identity rests on favoriteId alone.
 */
package com.w6s.model.favorite;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.utils.MessageCovertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A message the user saved: where it came from, when it was saved, its tags, and the message as
 * the server gives it (JSON).
 */
public class Favorite implements Parcelable {

    private final String favoriteId;

    private final String source;

    private final long date;

    private final List<String> tags;

    private final String messageJson;

    /**
     * Transient and not parceled, so a copy read from a Parcel converts the JSON again on first
     * use.
     */
    private transient ChatPostMessage dataMessage;

    public Favorite(String favoriteId, String source, long date, List<String> tags, String messageJson) {
        this.favoriteId = favoriteId;
        this.source = source;
        this.date = date;
        this.tags = tags;
        this.messageJson = messageJson;
    }

    public String getFavoriteId() {
        return favoriteId;
    }

    /** The chat or the person the message came from. */
    public String getSource() {
        return source;
    }

    public long getDate() {
        return date;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getMessageJson() {
        return messageJson;
    }

    /** The saved message; null when its JSON names no kind this app knows. */
    @Nullable
    public ChatPostMessage getDataMessage() {
        // Only a non-null result is cached; JSON that converts to null is converted again on every
        // call.
        if (dataMessage == null) {
            dataMessage = MessageCovertUtil.covertJsonToMessage(messageJson);
        }
        return dataMessage;
    }

    @Override
    public boolean equals(Object o) {
        // Two favorites with the same id are equal even when their tags or dates differ.
        return o instanceof Favorite && favoriteId.equals(((Favorite) o).favoriteId);
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, so equal favorites hash alike.
        return favoriteId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match createFromParcel: id, source, date, tags, JSON.
        dest.writeString(favoriteId);
        dest.writeString(source);
        dest.writeLong(date);
        dest.writeStringList(tags);
        dest.writeString(messageJson);
    }

    public static final Creator<Favorite> CREATOR = new Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel in) {
            String favoriteId = in.readString();
            String source = in.readString();
            long date = in.readLong();
            // readStringList fills a list it is given, so a fresh one is made here.
            List<String> tags = new ArrayList<>();
            in.readStringList(tags);
            // The JSON is read last, matching its place in writeToParcel.
            return new Favorite(favoriteId, source, date, tags, in.readString());
        }

        @Override
        public Favorite[] newArray(int size) {
            return new Favorite[size];
        }
    };
}
