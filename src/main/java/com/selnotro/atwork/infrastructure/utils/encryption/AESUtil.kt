package com.selnotro.atwork.infrastructure.utils.encryption

import javax.crypto.Cipher

/**
 * AES 对称算法
 *
 * 运行效率高
 */
class AESUtil(private val aesParams: AesParams) {

    /**
     * Builds a new Cipher on every call, so separate calls never share cipher state.
     */
    private fun cipher(mode: Int, keyByte: ByteArray): Cipher {
        return aesParams.let {
            AES.getCipher(aesParams.transformation, mode, keyByte, it.ivByte, it.ivLen)
        }
    }

    /**
     * @param keyByte, 加密key
     * @param dataBytes, 加密的数据
     * @return, 结果
     */
    fun encrypt(keyByte: ByteArray, dataBytes: ByteArray): ByteArray? {
        // Any failure, such as a bad key length or data not block-aligned under NoPadding, returns
        // null instead of throwing.
        return runCatching {
            cipher(Cipher.ENCRYPT_MODE, keyByte).doFinal(dataBytes)
        }.getOrNull()
    }

    /**
     * @param key, 加密key
     * @param data, 加密的数据
     * @return, 结果
     */
    fun encrypt(key: String, data: String): ByteArray? {
        // toByteArray encodes as UTF-8, so the key's byte count, not its character count, must be
        // 16, 24 or 32.
        val byteKey = key.toByteArray()
        val byteData = data.toByteArray()
        return encrypt(byteKey, byteData)
    }

    /**
     * @param keyByte, 解密key
     * @param dataBytes, 待解密数据
     * @return, 解密后结果
     */
    fun decrypt(keyByte: ByteArray, dataBytes: ByteArray): ByteArray? {
        // As with encrypt, any failure returns null instead of throwing.
        return runCatching {
            cipher(Cipher.DECRYPT_MODE, keyByte).doFinal(dataBytes)
        }.getOrNull()
    }


    /**
     * @param key, 解密key
     * @param dataBytes, 待解密数据
     * @return, 解密后结果
     */
    fun decrypt(key: String, dataBytes: ByteArray): ByteArray? {
        val keyByte = key.toByteArray()
        return decrypt(keyByte, dataBytes)
    }


}
