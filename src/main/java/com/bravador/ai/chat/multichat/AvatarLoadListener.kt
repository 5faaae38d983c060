/*
 * Turns Coil avatar painter state callbacks into perf events under one event name. It logs only
 * when the state string stored on the shared MessageTimingInfo changes. kind fixes which
 * AsyncImagePainter.State subtype the instance expects, and any other argument makes the cast
 * throw ClassCastException. Success and error strings carry the data source or exception class
 * name. A repeat of the same outcome is therefore not logged again, while a switch between
 * outcomes is.
 */
package com.bravador.ai.chat.multichat

import coil3.compose.AsyncImagePainter
import com.bravador.ai.analytics.DiagnosticSupplier
import com.bravador.ai.chat.ChatPerfStats
import java.util.Locale

private const val PERF_AVATAR_LOAD_EVENT = "multi_chat_user_avatar_load"

private const val PERF_AVATAR_SOURCE_VALUE_LOADING = "loading"

/**
 * Reports avatar load state changes once per distinct state; [kind] selects loading (0),
 * success (1) or error (other).
 */
class AvatarLoadListener(
    private val tracker: MessageTimingInfo,
    private val label: String,
    private val kind: Int,
) : (Any?) -> Unit {
    override operator fun invoke(arg0: Any?) {
        when (kind) {
            0 -> {
                arg0 as AsyncImagePainter.State.Loading
                // Stores the current nanoTime on every Loading callback, before the duplicate
                // check, so the value is refreshed even when no event is logged.
                tracker.durationMs = System.nanoTime()
                // The tracker field holds the last logged state string, so a second Loading
                // callback in a row finds "loading" already stored and logs nothing.
                if (PERF_AVATAR_SOURCE_VALUE_LOADING != tracker.messageIdSuffix) {
                    tracker.messageIdSuffix = PERF_AVATAR_SOURCE_VALUE_LOADING
                    ChatPerfStats.logEvent(PERF_AVATAR_LOAD_EVENT, DiagnosticSupplier(label, 2))
                }
            }
            1 -> {
                arg0 as AsyncImagePainter.State.Success
                // The enum name is lowercased with Locale.ROOT so the text does not depend on the
                // device locale; a MEMORY_CACHE source gives "success:memory_cache".
                val dataSource = arg0.result.dataSource.name.lowercase(Locale.ROOT)
                val state = "success:" + dataSource
                if (state != tracker.messageIdSuffix) {
                    tracker.messageIdSuffix = state
                    ChatPerfStats.logEvent(
                        PERF_AVATAR_LOAD_EVENT,
                        MessageLogSupplier(label, dataSource, tracker, 0),
                    )
                }
            }
            else -> {
                arg0 as AsyncImagePainter.State.Error
                val errorType = arg0.result.throwable::class.java.simpleName
                // Anonymous exception classes have an empty simpleName, so a blank name falls back
                // to "unknown" before the state string is built.
                if (errorType.isBlank()) {
                    "unknown"
                } else {
                    errorType
                }.let { safeErrorType ->
                    val state = "error:" + safeErrorType
                    if (state != tracker.messageIdSuffix) {
                        tracker.messageIdSuffix = state
                        ChatPerfStats.logEvent(
                            PERF_AVATAR_LOAD_EVENT,
                            MessageLogSupplier(label, safeErrorType, tracker, 1),
                        )
                    }
                }
            }
        }
    }
}
