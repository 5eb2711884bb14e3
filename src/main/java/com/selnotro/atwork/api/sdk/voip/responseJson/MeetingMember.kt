/*
 * The Gson target for one meeting member; the nested user and gateway objects start non-null and
 * the gateway type starts as VOIP, so fields the JSON omits keep these defaults.
 */
package com.selnotro.atwork.api.sdk.voip.responseJson

import com.google.gson.annotations.SerializedName

/** A member of a voip meeting, with the gateway that carries their call. */
class MeetingMember {

    @SerializedName("id")
    @JvmField
    var mId: String? = null

    @SerializedName("user")
    @JvmField
    var mUser: User = User()

    @SerializedName("gateway")
    @JvmField
    var mGateWay: GateWay = GateWay()

    class User {
        @SerializedName("domain_id")
        @JvmField
        var domainId: String? = null
    }

    class GateWay {
        @SerializedName("type")
        @JvmField
        var mType: Type = Type.VOIP
    }

    enum class Type {
        VOIP
    }
}
