package com.selnotro.atwork.infrastructure.utils.encryption

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 获取 算法实例对象
 */
object AES {

    /**
     * The key length selects the AES variant. Only 16, 24 or 32 bytes pass cipher init.
     */
    @JvmStatic
    fun getAESKey(keyByte: ByteArray): SecretKeySpec {
        return SecretKeySpec(keyByte, "AES")
    }

    /**
     *  获取 AES iv 向量
     * @param ivByte, iv
     * @param   ivLen,  iv长度
     */
    @JvmStatic
    fun getAESIv(ivByte: ByteArray, ivLen: Int?): IvParameterSpec {
        // With ivLen set, only the first ivLen bytes are used. For example, a 32-byte array with
        // ivLen 16 takes bytes 0 to 15.
        return ivLen?.let {
            IvParameterSpec(ivByte, 0, it)
        } ?: IvParameterSpec(ivByte)
    }

    /**
     * 获取cipher 实例
     * @param mode 加密模式
     * @param transformation, 加密方式
     */
    @JvmStatic
    fun getCipher(transformation: String, mode: Int, keyByte: ByteArray, ivByte: ByteArray?, ivLen: Int?): Cipher {
        val cipher = Cipher.getInstance(transformation)
        // A null ivByte initialises with the key alone and ignores ivLen.
        if (ivByte != null) {
            cipher.init(mode, getAESKey(keyByte), getAESIv(ivByte, ivLen))
        } else {
            cipher.init(mode, getAESKey(keyByte))
        }
        return cipher
    }

}
