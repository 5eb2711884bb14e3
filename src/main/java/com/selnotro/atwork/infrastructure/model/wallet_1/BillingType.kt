package com.selnotro.atwork.infrastructure.model.wallet_1

/** The billing list's type of records: what was paid out. */
const val TYPE_EXPENDITURE = 1
