package com.selnotro.atwork.infrastructure.model.wallet_1

/**
 * The wallet account: its fund accounts, and its AES/sign key JSON, RSA-encrypted by the server.
 */
class AccountsInfoResult(val fund_accounts: List<AccountDoBindResponse>?, val key: String?)
