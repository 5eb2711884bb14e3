package com.selnotro.atwork.infrastructure.utils.encryption

/**
 * 定义一个Pcs7Encoder类来进行数据的pcs7补位和去位, 使用的是PCS7Padding补位方式, 补位方式如下:
 *
 *     对需要加密的明文进行填充补位
 *     加密的明文最后一段字节长度不满块长时，将不足的字节数作为值填入缺位的内容
 *
 * 补位方式将数据填充至32字节的倍数, 例如待补数据只有4个字节, 那么在后面差28个字节的位置, 就补28个值为28的字节
 *
 * 解密后根据最后一个字节的值确定去掉的补位数量。
 * 当明文刚好是32字节的倍数时, 经过补位后会多出一个32字节的组, 字节值都为32
 * */
object Pcs7Encoder {
    /**
     * 填充使数据长度满足32的倍数, 每个补位字节的值即为补的数量
     */
    @JvmStatic
    fun pcs7Encode(src: ByteArray): ByteArray {
        val blockSize = 32
        // 计算填充字节数
        val amountToPad = blockSize - src.size % blockSize
        // The pad count is at most 32, so it fits a byte unchanged.
        val padValue = (amountToPad and 0xFF).toByte()
        val padding = ByteArray(amountToPad)
        (0 until amountToPad).forEach {
            padding[it] = padValue
        }
        return src + padding
    }

    /**
     * 获得最后一位的值, 确定去掉的数量
     */
    @JvmStatic
    fun pcs7Decode(decrypted: ByteArray): ByteArray {
        // An empty array throws here. Only the last byte is read. A value outside 1 to 32 means
        // nothing is removed.
        var pad = decrypted[decrypted.size - 1]
        if (pad < 1 || pad > 32) {
            pad = 0
        }
        // 去掉补位字符串, pad 是去掉的数量
        return if (pad > 0) decrypted.copyOfRange(0, decrypted.size - pad) else decrypted
    }


}
