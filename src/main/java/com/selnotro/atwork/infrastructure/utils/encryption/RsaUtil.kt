/*
 * RSA encryption and decryption with PKCS#1 padding, processed in chunks because a single RSA
 * operation accepts only limited input. rsaEncrypt and rsaDecrypt pass a chunk size to doFinal,
 * which runs one cipher call per chunk and concatenates the outputs. getRsaPublicKey builds the
 * key from X.509-encoded bytes.
 */
package com.selnotro.atwork.infrastructure.utils.encryption

import java.io.ByteArrayOutputStream
import java.security.Key
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * 117 bytes is the most plaintext that PKCS#1 v1.5 padding allows per block with a 1024-bit key
 * (128 minus 11).
 */
fun rsaEncrypt(key: Key, data: ByteArray): ByteArray? {
        return doFinal(
                "RSA/ECB/PKCS1Padding",
                Cipher.ENCRYPT_MODE,
                key,
                data,
                117)
}

/**
 * Each 1024-bit ciphertext block is 128 bytes, so the input is split at that size.
 */
fun rsaDecrypt(key: Key, data: ByteArray): ByteArray? {
        return doFinal(
                "RSA/ECB/PKCS1Padding",
                Cipher.DECRYPT_MODE,
                key,
                data,
                128)
}


/**
 * @param transformation, 算法名称, RSA/ECB/NoPadding
 * @param opmode, 模式, 加密模式 Cipher.ENCRYPT_MODE, 解密模式, Cipher.DECRYPT_MODE
 * @param key, 秘钥, 根据模式确定其是公钥还是私钥
 * @param output_round, 每次操作的字节数
 */
private fun doFinal(transformation: String, opmode: Int, key: Key, data: ByteArray, output_round: Int): ByteArray? {
        val outputStream = ByteArrayOutputStream()
        return try {
                val cipher = Cipher.getInstance(transformation)
                cipher.init(opmode, key)
                var inputLen = data.size
                var offSet = 0


                // For example, 300 bytes with chunk size 117 give chunks of 117, 117 and 66, with
                // offSet advancing 0, 117, 234.
                while(inputLen > 0){
                        val cache = when(inputLen >= output_round){
                                true -> {
                                        cipher.doFinal(data, offSet, output_round).apply {
                                                offSet += output_round
                                                inputLen -= output_round
                                        }
                                }
                                false -> {
                                        cipher.doFinal(data, offSet, inputLen).apply {
                                                inputLen = 0
                                        }
                                }
                        }

                        outputStream.write(cache)
                }


                outputStream.toByteArray()
        }catch (e: Exception){
                e.printStackTrace()
                null
        }finally {
                outputStream.close()
        }

}

//公钥
fun getRsaPublicKey(keyBytes: ByteArray): PublicKey {
        val keySpec = X509EncodedKeySpec(keyBytes)
        val keyFactory = KeyFactory.getInstance("RSA")
        return keyFactory.generatePublic(keySpec)
}
