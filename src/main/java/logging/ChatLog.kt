package logging

import com.bravador.ai.logging.AppLogger

/** The chat's short log calls (debug, error), written to the app's log through AppLogger. */
object ChatLog {
    fun d(tag: String, message: () -> Any?) = AppLogger.debug(tag, message)

    fun e(tag: String, message: () -> Any?) = AppLogger.error(tag, message)

    /** The rendering pipeline's timing and cache events, one event name and its details. */
    fun perf(event: String, message: () -> Any?) = AppLogger.info("ChatPerf") { "$event ${message()}" }

    fun info(event: String, message: () -> Any?) = AppLogger.info("Chat") { "$event ${message()}" }

    fun debug(event: String, message: () -> Any?) = AppLogger.debug("Chat") { "$event ${message()}" }

    /** The last six characters of an id, so a log line tells sessions and messages apart without the whole id. */
    fun suffix(id: String?): String = id?.takeLast(6) ?: "none"

    fun idSuffix(id: String?): String = suffix(id)

    fun ownerSuffix(id: String?): String = suffix(id)

    fun sessionSuffix(id: String?): String = suffix(id)

    /** Time since startNs (System.nanoTime), in microseconds and in milliseconds. */
    fun elapsedMicros(startNs: Long): Long = (System.nanoTime() - startNs) / 1_000

    fun nanosToMs(startNs: Long): Long = (System.nanoTime() - startNs) / 1_000_000
}
