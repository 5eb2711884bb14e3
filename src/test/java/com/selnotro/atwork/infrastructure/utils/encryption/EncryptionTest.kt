/*
 * Exercises the encryption helpers: AES round trips with and without the cipher's own padding, and
 * Pcs7Encoder's 32-byte block padding. It also covers chunked RSA, digests and HMACs compared
 * against fixed hex results, and the formats nonce produces.
 */
package com.selnotro.atwork.infrastructure.utils.encryption

import com.selnotro.atwork.infrastructure.utils.extension.toHexString
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.security.KeyPairGenerator

class EncryptionTest {

    private val key = "0123456789abcdef"

    @Test
    fun aesRoundTripsWithAndWithoutPadding() {
        // The 16-character key doubles as the IV, giving the 16-byte IV that CBC needs.
        val padded = AESUtil(AesParams().name("AES/CBC/PKCS5Padding").ivByte(key.toByteArray()))
        assertEquals("hello", String(padded.decrypt(key, padded.encrypt(key, "hello")!!)!!))

        // This instance refuses the raw five-byte text and returns null, so the text is padded
        // with Pcs7Encoder before encryption and unpadded after decryption.
        val noPadding = AESUtil(AesParams().ivByte("fedcba9876543210fedcba9876543210".toByteArray()).ivLen(16))
        assertNull(noPadding.encrypt(key, "hello"))
        val encrypted = noPadding.encrypt(key.toByteArray(), Pcs7Encoder.pcs7Encode("hello".toByteArray()))!!
        assertEquals("hello", String(Pcs7Encoder.pcs7Decode(noPadding.decrypt(key.toByteArray(), encrypted)!!)))
    }

    @Test
    fun pcs7PadsTo32ByteBlocks() {
        // Four bytes need 28 more to reach 32, each pad byte holding 28; a full 32-byte input
        // gains a whole extra block of value 32, and decoding strips as many bytes as the last
        // byte says.
        assertArrayEquals(byteArrayOf(1, 2, 3, 4) + ByteArray(28) { 28 }, Pcs7Encoder.pcs7Encode(byteArrayOf(1, 2, 3, 4)))
        assertEquals(64, Pcs7Encoder.pcs7Encode(ByteArray(32)).size)
        assertArrayEquals(ByteArray(32) { 7 }, Pcs7Encoder.pcs7Decode(ByteArray(32) { 7 } + ByteArray(32) { 32 }))
    }

    @Test
    fun rsaEncryptsLongDataInChunks() {
        val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        val data = ByteArray(300) { it.toByte() }

        // With a 1024-bit key each encrypted block is 128 bytes, and the 300 bytes of data come
        // out as three such blocks, 384 bytes in all.
        val encrypted = rsaEncrypt(getRsaPublicKey(keyPair.public.encoded), data)!!
        assertEquals(3 * 128, encrypted.size)
        assertArrayEquals(data, rsaDecrypt(keyPair.private, encrypted))
    }

    @Test
    fun digestsHmacsAndNonces() {
        val fox = "The quick brown fox jumps over the lazy dog"
        assertEquals("f7bc83f430538424b13298e6aa6fb143ef4d59a14946175997479dbc2d1a3cd8", doEncrypt("HmacSHA256", "key".toByteArray(), fox.toByteArray()).toHexString())
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", doEncrypt("SHA-256", "abc".toByteArray()).toHexString())

        // nonce defaults to six decimal digits; the length and the character range can each be
        // given.
        assertTrue(nonce().matches(Regex("[0-9]{6}")))
        assertTrue(nonce(10).matches(Regex("[0-9]{10}")))
        assertTrue(nonce('a'..'c', 8).matches(Regex("[abc]{8}")))
    }
}
