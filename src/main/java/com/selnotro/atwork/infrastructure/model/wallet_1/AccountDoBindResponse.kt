package com.selnotro.atwork.infrastructure.model.wallet_1

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON

import java.io.Serializable

/**
 * A fund account bound to the wallet, as the bind answers it and the account info lists it.
 */
class AccountDoBindResponse(val provider: String?, private val illegal: Boolean?) : BasicResponseJSON(), Serializable {

    /** The server flags an account it no longer accepts; such an account counts as not bound. */
    fun isIllegal(): Boolean = illegal == true
}
