/*
 * Login token request preset to the face_id grant, adding a saveToken flag and a holder for a biz
 * token.
 */
package com.selnotro.atwork.api.sdk.auth.model

import com.google.gson.annotations.SerializedName

class LoginWithFaceBioRequest : LoginTokenRequest() {

    init {
        // Sets the inherited grantType at construction, so callers never choose it.
        grantType = "face_id"
    }

    var saveToken = true


    var additionalFaceId = AdditionalFaceId()



    inner class AdditionalFaceId {
        @SerializedName("biz_token")
        var bizToken: String = ""
    }


}
