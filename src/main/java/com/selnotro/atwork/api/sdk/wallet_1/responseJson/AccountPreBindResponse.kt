package com.selnotro.atwork.api.sdk.wallet_1.responseJson

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON

/** The Alipay authorisation request (code) and its bind's id; the bind sends code back as the auth code. */
class AccountPreBindResponse(val code: String?, val pin_id: String?) : BasicResponseJSON()
