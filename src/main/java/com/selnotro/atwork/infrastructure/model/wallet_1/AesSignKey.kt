package com.selnotro.atwork.infrastructure.model.wallet_1

/** The wallet's AES key (Base64) for bodies and results, and its key for signatures. */
class AesSignKey(val aes_key: String?, val sign_key: String?)
