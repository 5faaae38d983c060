package com.bravador.ai.logging

import android.util.Log

/**
 * The app's logger. Every line goes to android.util.Log under the caller's tag; the message is
 * built only when its level is enabled.
 */
object AppLogger {
    /** Lowest level that is written. */
    @JvmField
    var level: AppLogLevel = AppLogLevel.DEBUG

    @JvmStatic
    fun isEnabled(level: AppLogLevel): Boolean = level >= this.level

    @JvmStatic
    fun log(level: AppLogLevel, tag: String, throwable: Throwable? = null, message: () -> Any?) {
        if (!isEnabled(level)) return
        val text = message().toString()
        when (level) {
            AppLogLevel.DEBUG -> if (throwable == null) Log.d(tag, text) else Log.d(tag, text, throwable)
            AppLogLevel.INFO -> if (throwable == null) Log.i(tag, text) else Log.i(tag, text, throwable)
            AppLogLevel.WARNING -> if (throwable == null) Log.w(tag, text) else Log.w(tag, text, throwable)
            AppLogLevel.ERROR -> if (throwable == null) Log.e(tag, text) else Log.e(tag, text, throwable)
        }
    }

    /** Logs at DEBUG. */
    @JvmStatic
    fun log(tag: String, message: () -> Any?) = log(AppLogLevel.DEBUG, tag, null, message)

    @JvmStatic
    fun debug(tag: String, message: () -> Any?) = log(AppLogLevel.DEBUG, tag, null, message)

    @JvmStatic
    fun info(tag: String, message: () -> Any?) = log(AppLogLevel.INFO, tag, null, message)

    @JvmStatic
    fun warn(tag: String, message: () -> Any?) = log(AppLogLevel.WARNING, tag, null, message)

    @JvmStatic
    fun warn(tag: String, throwable: Throwable?, message: () -> Any?) =
        log(AppLogLevel.WARNING, tag, throwable, message)

    @JvmStatic
    fun error(tag: String, message: () -> Any?) = log(AppLogLevel.ERROR, tag, null, message)

    @JvmStatic
    fun error(tag: String, throwable: Throwable?, message: () -> Any?) =
        log(AppLogLevel.ERROR, tag, throwable, message)
}
