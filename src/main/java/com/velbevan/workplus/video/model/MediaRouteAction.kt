/*
 * Carries a player's route action between components as a Parcelable, with the two config classes
 * below going in as Serializable values. writeToParcel and createFromParcel must list the fields
 * in the same order, since a Parcel holds no field names.
 */
package com.velbevan.workplus.video.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * What the player opens: the media, its title and cover, the headers to fetch it with, how to play
 * it and what the player shows. Players that play the same playId play the same media.
 */
data class MediaRouteAction(
        val playId: String? = null,
        val media: Media? = null,
        val url: String? = null,
        val title: String? = null,
        val coverUrl: String? = null,
        val header: Map<String, String>? = null,
        val config: MediaConfig? = null,
        val uiConfig: MediaUIConfig? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(playId)
        // Written by name, null as null; on reading, a name with no matching constant makes
        // valueOf throw IllegalArgumentException.
        dest.writeString(media?.name)
        dest.writeString(url)
        dest.writeString(title)
        dest.writeString(coverUrl)
        // Copied into a HashMap because writeSerializable takes a Serializable, and a plain Map
        // need not be one.
        dest.writeSerializable(header?.let { HashMap(it) })
        dest.writeSerializable(config)
        dest.writeSerializable(uiConfig)
    }

    companion object {
        /**
         * JvmField makes CREATOR a public static field, which is where the Parcelable machinery
         * looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<MediaRouteAction> {
            // readSerializable returns a Serializable, so each value is cast back; a null that was
            // written reads back as null.
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            override fun createFromParcel(source: Parcel) = MediaRouteAction(
                    source.readString(),
                    source.readString()?.let { Media.valueOf(it) },
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readSerializable() as HashMap<String, String>?,
                    source.readSerializable() as MediaConfig?,
                    source.readSerializable() as MediaUIConfig?
            )

            // An array of nulls for the Parcelable machinery to fill.
            override fun newArray(size: Int) = arrayOfNulls<MediaRouteAction>(size)
        }
    }
}

/** How to play: fullscreen once prepared, close at the end, speed, looping and start position (ms). */
data class MediaConfig(
        val fullScreen: Boolean = false,
        val autoClose: Boolean = false,
        val speedRate: Float? = null,
        val looping: Boolean = false,
        val seekOn: Long? = null
) : Serializable

/** What the player shows: the speeds to choose from and the watermark text (none when null). */
data class MediaUIConfig(
        val speedRateListToSelect: List<Float>? = null,
        val waterMark: String? = null
) : Serializable
