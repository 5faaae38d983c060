package logging

import com.bravador.ai.logging.AppLogger

/** The chat's short log calls (debug, error), written to the app's log through AppLogger. */
object ChatLog {
    fun d(tag: String, message: () -> Any?) = AppLogger.debug(tag, message)

    fun e(tag: String, message: () -> Any?) = AppLogger.error(tag, message)
}
