/*
 * Encodes bytes as standard padded base64 and decodes base64 back, with a lenient URL-safe string
 * decoder on top. Both decoders strip whitespace first. Each four-character group is then checked
 * through sextetValue and the shared decode table, and malformed input gives null.
 * decodeBase64UrlToString maps '-' and '_' to '+' and '/', pads the text, then hands it to
 * decodeBase64ToBytes.
 */
package base64

import java.io.IOException
import java.util.TimeZone

object Base642 {
    // Maps an ASCII code to its base64 sextet value, or -1 if the character is not in the alphabet
    @JvmField
    val decodeTable = IntArray(128) { -1 }.also { table ->
        for (i in 0 until 64) {
            // Only the 64 alphabet characters get a value, for example 'A' (65) gets 0 and '/'
            // gets 63; every other slot, including '=', stays -1.
            table["ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".get(i).code] = i
        }
    }

    @JvmField
    val utcTimeZone: TimeZone = TimeZone.getTimeZone("UTC")

    fun encodeVersion(): String = encodeBase64("1.5.0(11005000)".toByteArray(Charsets.US_ASCII))
    /**
     * The string is all ASCII, so both charsets give the same bytes and both methods return the
     * same text.
     */
    fun encodeVersionAlt(): String = encodeBase64("1.5.0(11005000)".toByteArray(Charsets.UTF_8))

    // Accepts URL-safe input, adds missing padding and returns null on any failure
    fun decodeBase64UrlToString(value: String): String? = runCatching {
        val compact = buildString {
            value.forEach { ch ->
                if (!ch.isWhitespace()) append(ch)
            }
        }.replace('-', '+').replace('_', '/')
        // The padding brings the length up to a multiple of four: 6 characters gain two '=', and 8
        // gain none because (4 - 0) % 4 is 0.
        val padded = compact + "=".repeat((4 - compact.length % 4) % 4)
        decodeBase64ToBytes(padded)?.toString(Charsets.UTF_8)
    }.getOrNull()

    @Throws(IOException::class)
    fun decodeBase64ToBytes(input: String): ByteArray? {
        val clean = buildString {
            input.forEach { ch ->
                if (!ch.isWhitespace()) append(ch)
            }
        }
        // The per-group indexing below relies on this length check so that i + 3 never runs past
        // the end.
        if (clean.isEmpty() || clean.length % 4 != 0) return null

        val out = ArrayList<Byte>(clean.length / 4 * 3)
        for (i in clean.indices step 4) {
            val first = clean[i]
            val second = clean[i + 1]
            val third = clean[i + 2]
            val fourth = clean[i + 3]
            val v1 = sextetValue(first) ?: return null
            val v2 = sextetValue(second) ?: return null
            val hasThird = third != '='
            val hasFourth = fourth != '='
            // A group such as "AB=C" is rejected, because once the third character is padding the
            // fourth must be too.
            if (!hasThird && fourth != '=') return null
            val v3 = if (hasThird) sextetValue(third) ?: return null else 0
            val v4 = if (hasFourth) sextetValue(fourth) ?: return null else 0
            // The four 6-bit values are packed into 24 bits; "TWE=" gives 19, 22, 4 and 0, so the
            // bytes written are 0x4D and 0x61 ("Ma").
            val bits = (v1 shl 18) or (v2 shl 12) or (v3 shl 6) or v4
            out.add(((bits shr 16) and 0xFF).toByte())
            if (hasThird) out.add(((bits shr 8) and 0xFF).toByte())
            if (hasFourth) out.add((bits and 0xFF).toByte())
        }
        return out.toByteArray()
    }

    fun encodeBase64(input: ByteArray): String {
        val table = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
        // Each started group of three bytes yields four characters, so 4 bytes reserve (4 + 2) / 3
        // * 4 = 8 chars.
        val sb = StringBuilder((input.size + 2) / 3 * 4)
        var i = 0
        while (i < input.size) {
            val b0 = input[i].toInt() and 0xFF
            val hasB1 = i + 1 < input.size
            val b1 = if (hasB1) input[i + 1].toInt() and 0xFF else 0
            val hasB2 = i + 2 < input.size
            val b2 = if (hasB2) input[i + 2].toInt() and 0xFF else 0
            val block = (b0 shl 16) or (b1 shl 8) or b2
            sb.append(table[(block shr 18) and 0x3F])
            sb.append(table[(block shr 12) and 0x3F])
            // Missing trailing bytes count as zero bits and become '='; a single byte 0x4D encodes
            // as "TQ==".
            sb.append(if (hasB1) table[(block shr 6) and 0x3F] else '=')
            sb.append(if (hasB2) table[block and 0x3F] else '=')
            i += 3
        }
        return sb.toString()
    }

    fun sextetValue(ch: Char): Int? {
        val code = ch.code
        // Codes of 128 and above, and characters mapped to -1 such as '=', give null, which makes
        // the decoder return null.
        return if (code < decodeTable.size && decodeTable[code] >= 0) decodeTable[code] else null
    }
}
