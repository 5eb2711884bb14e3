/*
 * A request body that Gson serializes; SerializedName fixes the JSON field names the server sees,
 * and Serializable lets the object travel as an intent extra to FileShareActivity.
 */
package com.velbevan.workplus.module.file_share

import com.google.gson.annotations.SerializedName
import com.selnotro.atwork.infrastructure.model.dropbox.Dropbox
import java.io.Serializable

/** A file to share: whose it is, who shares it and how it is named (type "file_id": by its media id). */
class FileShareAction : Serializable {

    @SerializedName("domain_id")
    var domainId: String? = null

    @SerializedName("ops_id")
    var opsId: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("source_type")
    var sourceType: Dropbox.SourceType? = null

    @SerializedName("file_id")
    var fileId: String? = null
}
