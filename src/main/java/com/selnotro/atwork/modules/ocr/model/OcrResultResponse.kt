/*
 * Holds a crop path and an optional crop image string, and makes them Parcelable by writing both
 * strings in order and reading them back in the same order through the nested Creator, which is
 * exposed as CREATOR.
 */
package com.selnotro.atwork.modules.ocr.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class OcrResultResponse(
    @SerializedName("crop_path")
    val cropPath: String,

    @SerializedName("crop_img")
    var cropImg: String? = null

): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cropPath)
        parcel.writeString(cropImg)
    }

    class Creator: Parcelable.Creator<OcrResultResponse> {
        override fun createFromParcel(source: Parcel): OcrResultResponse {
            // The reads must follow the order used in writeToParcel; a null first string fails
            // here because cropPath is non-null.
            return OcrResultResponse(
                source.readString()!!,
                source.readString(),
            )
        }

        override fun newArray(size: Int): Array<OcrResultResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OcrResultResponse> = Creator()
    }
}
