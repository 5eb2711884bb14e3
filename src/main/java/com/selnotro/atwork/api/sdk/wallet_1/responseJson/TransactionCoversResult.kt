package com.selnotro.atwork.api.sdk.wallet_1.responseJson

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON

/** The ids of the covers on offer. */
class TransactionCoversResult(val covers: List<String>?) : BasicResponseJSON()
