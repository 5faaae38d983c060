package com.bravador.ai.chat

import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction

/** Strict decoding of names and titles: a charset that does not fit the bytes gives null, not replacement characters. */
object TextDecoding {
    /** The legacy Chinese Windows charset (zip names written by Windows tools, garbled titles). */
    val legacyCharset: Charset = Charset.forName("GB18030")

    fun decodeOrNull(bytes: ByteArray, charset: Charset): String? = try {
        charset.newDecoder()
            .onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT)
            .decode(ByteBuffer.wrap(bytes)).toString()
    } catch (_: CharacterCodingException) {
        null
    }
}
