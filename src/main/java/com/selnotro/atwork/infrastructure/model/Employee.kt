package com.selnotro.atwork.infrastructure.model

import com.google.gson.annotations.SerializedName

/** An employee of an organisation, as the server lists it, with the positions held there. */
class Employee(@SerializedName("user_id") val userId: String, @SerializedName("name") val name: String) {

    @SerializedName("org_code")
    var orgCode: String? = null

    @SerializedName("positions")
    var positions: List<Position> = emptyList()

    /** A position: the department path (ids) and its names. */
    class Position(@SerializedName("path") val path: String?, @SerializedName("full_name_path") val fullNamePath: String?)
}
