/*
 * An IOException that names the SSE boundary that overflowed, its actual value and its limit.
 */
package com.bravador.ai.chat

import java.io.IOException

class ChatV3SseLimitException(
    val boundary: String,
    val actual: Int,
    val limit: Int,
) : IOException("Chat V3 SSE $boundary exceeded: $actual > $limit")
