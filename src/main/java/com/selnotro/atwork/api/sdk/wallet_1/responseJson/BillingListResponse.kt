/*
 * The billing records of one list query; records may be absent.
 */
package com.selnotro.atwork.api.sdk.wallet_1.responseJson

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON

class BillingListResponse(val records: List<BillingRecord>?) : BasicResponseJSON()

/** One record: what it was for, and its amount (cents). */
class BillingRecord(val title: String?, val amount: Long?)
