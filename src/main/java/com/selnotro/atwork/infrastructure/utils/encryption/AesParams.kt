/*
 * Fluent holder of AES cipher settings in which each setter returns the same instance so calls can
 * be chained. The transformation defaults to CBC without padding.
 */
package com.selnotro.atwork.infrastructure.utils.encryption

class  AesParams {
    var ivByte: ByteArray? = null
        private set
    var ivLen: Int? = null
        private set
    var transformation = "AES/CBC/NoPadding"
        private set



    fun name(transformation: String?): AesParams {
        // A null name keeps the current transformation.
        transformation?.let {
            this.transformation = transformation
        }
        return this
    }

    fun ivByte(ivByte: ByteArray?): AesParams {
        this.ivByte = ivByte
        return this
    }

    fun ivLen(ivLen: Int?): AesParams {
        this.ivLen = ivLen
        return this
    }



}
