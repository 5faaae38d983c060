package app.util

import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The distribution channel read from the installed APK once per process (null until read). */
@Volatile
var cachedChannelName: String? = null

/**
 * Reads the distribution channel that the packaging step writes into the APK: in the APK Signing
 * Block (v2 scheme, block id 0x881155ff) or, for v1-signed packages, at the end of the zip comment.
 */
object CommonUtils {
    private const val CHANNEL_BLOCK_ID = 0x881155ff.toInt()
    private const val SIGNING_BLOCK_MAGIC = "APK Sig Block 42"
    private const val V1_MAGIC = "ltlovezh"
    private const val EOCD_SIGNATURE = 0x06054b50

    /** The channel from the APK Signing Block, or null when the file has none. */
    fun readChannel(apk: File): String? = runCatching {
        RandomAccessFile(apk, "r").use { file ->
            val (eocdOffset, _) = findEocd(file) ?: return null
            val eocd = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN)
            file.seek(eocdOffset)
            file.readFully(eocd.array())
            val centralDirOffset = eocd.getInt(16).toLong() and 0xffffffffL
            if (centralDirOffset < 32) return null
            val footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
            file.seek(centralDirOffset - 24)
            file.readFully(footer.array())
            if (String(footer.array(), 8, 16, Charsets.US_ASCII) != SIGNING_BLOCK_MAGIC) return null
            val blockSize = footer.getLong(0)
            val blockStart = centralDirOffset - blockSize - 8
            if (blockSize < 24 || blockStart < 0) return null
            val pairs = ByteBuffer.allocate((blockSize - 24).toInt()).order(ByteOrder.LITTLE_ENDIAN)
            file.seek(blockStart + 8)
            file.readFully(pairs.array())
            while (pairs.remaining() >= 12) {
                val length = pairs.getLong()
                if (length < 4 || length > pairs.remaining()) return null
                val id = pairs.getInt()
                val valueLength = (length - 4).toInt()
                if (id == CHANNEL_BLOCK_ID) {
                    val value = ByteArray(valueLength)
                    pairs.get(value)
                    return String(value, Charsets.UTF_8)
                }
                pairs.position(pairs.position() + valueLength)
            }
            null
        }
    }.getOrNull()

    /** The channel from the end of the zip comment (channel, its 2-byte length, magic), or null. */
    fun readChannelFallback(apk: File): String? = runCatching {
        RandomAccessFile(apk, "r").use { file ->
            val (_, comment) = findEocd(file) ?: return null
            val magic = V1_MAGIC.toByteArray(Charsets.US_ASCII)
            if (comment.size < magic.size + 2) return null
            val tail = comment.copyOfRange(comment.size - magic.size, comment.size)
            if (!tail.contentEquals(magic)) return null
            val lengthAt = comment.size - magic.size - 2
            val length = ByteBuffer.wrap(comment, lengthAt, 2).order(ByteOrder.LITTLE_ENDIAN).short.toInt() and 0xffff
            if (length <= 0 || length > lengthAt) return null
            String(comment, lengthAt - length, length, Charsets.UTF_8)
        }
    }.getOrNull()

    /** The offset of the End of Central Directory record and the zip comment after it. */
    private fun findEocd(file: RandomAccessFile): Pair<Long, ByteArray>? {
        val size = file.length()
        if (size < 22) return null
        val searchLength = minOf(size, 22L + 0xffff).toInt()
        val buffer = ByteArray(searchLength)
        file.seek(size - searchLength)
        file.readFully(buffer)
        val view = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN)
        for (i in searchLength - 22 downTo 0) {
            if (view.getInt(i) != EOCD_SIGNATURE) continue
            val commentLength = view.getShort(i + 20).toInt() and 0xffff
            if (i + 22 + commentLength != searchLength) continue
            return (size - searchLength + i) to buffer.copyOfRange(i + 22, i + 22 + commentLength)
        }
        return null
    }
}
