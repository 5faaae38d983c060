package com.bravador.ai.chat

/** Log helpers of the streaming speech synthesis. */
object StreamTtsLogging {
    /** The session id as logged: without its first six characters. */
    @JvmStatic
    fun dropFirstSix(sessionId: String): String = sessionId.drop(6)
}
