/*
 * AppAsyncNetService parses the answer into this class and passes it to its listener only when the
 * status is 0.
 */
package com.selnotro.atwork.api.sdk.app.model

import com.google.gson.annotations.SerializedName
import com.selnotro.atwork.api.sdk.model.BasicResponseJSON

/** The answer to an install or a removal: the user's bundle ids in that org afterwards. */
class InstallOrRemoveAppResponseJson : BasicResponseJSON() {
    @SerializedName("result")
    var result: List<String>? = null
}
