/*
 * Holds a bound server's settings, which Gson reads from JSON through the SerializedName keys and
 * screens pass to each other as a Parcelable.
 */
package com.selnotro.atwork.modules.lite.module

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON

/** A server the app can be bound to: its domain and the base URL of its API. */
class LiteBindConfig(
    @SerializedName("domain_id")
    val domainId: String?,

    @SerializedName("domain_name")
    val domainName: String?,

    @SerializedName("api_url")
    val apiUrl: String?

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (domainId, domainName, apiUrl) must match the reads in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(domainId)
        parcel.writeString(domainName)
        parcel.writeString(apiUrl)
    }

    class Creator : Parcelable.Creator<LiteBindConfig> {
        override fun createFromParcel(source: Parcel): LiteBindConfig {
            // Kotlin evaluates arguments left to right, so the three reads fill the fields in the
            // order they were written.
            return LiteBindConfig(source.readString(), source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<LiteBindConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where Android looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LiteBindConfig> = Creator()
    }
}

/** The server's answer to the bind-config request. */
class LiteBindConfigResponse : BasicResponseJSON() {

    @SerializedName("result")
    var result: LiteBindConfig? = null
}
