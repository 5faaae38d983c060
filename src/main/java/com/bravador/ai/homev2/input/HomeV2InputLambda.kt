/*
 * Routes a single-argument call to one of several fixed behaviours picked by id. Ids 0 to 6 pass
 * the argument as a Long to a d function. Other ids build string keys for history rows or queries,
 * return altered copies of HomeV2InputState or ChatAttachment, or normalize URLs. Some only cast
 * the argument and return Unit. Every branch casts p0 to the type it expects, so a wrong type or a
 * null where a non-null type is expected throws. Any id not listed falls to the else branch, which
 * expects a HomeV2SearchHistoryRow.
 */
package com.bravador.ai.homev2.input

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.bravador.ai.chat.ChatAttachment
import com.bravador.ai.chat.ChatAttachmentStatus
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatRuntimeTask
import com.bravador.ai.chat.SessionCleared
import com.bravador.ai.chat.VideoSearchIntent
import com.bravador.ai.home.BrowserUtils

/**
 * 按 [id] 分派的共享单参数回调。
 */
class HomeV2InputLambda(val id: Int) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return when (id) {
            0 -> `HomeV2InputFeatureHostKt$HomeV2InputFeatureHost$handleImageTemplateAction$1`.d(p0 as Long)
            1 -> `HomeV2InputFeatureHostKt$HomeV2InputFeatureHost$handleImageTemplateAction$2`.d(p0 as Long)
            2 -> `HomeV2InputFeatureHostKt$HomeV2InputFeatureHost$handleImageTemplateAction$3`.d(p0 as Long)
            3 -> `HomeV2InputFeatureHostKt$HomeV2InputFeatureHost$handleVoiceHoldStart$1`.d(p0 as Long)
            4 -> `HomeV2InputFeatureHostKt$HomeV2InputFeatureHost$openCameraCapture$3$1`.d(p0 as Long)
            5 -> `HomeV2InputFeatureHostKt$HomeV2InputFeatureHost$requestImageReadAccessFromPlusSheet$2`.d(p0 as Long)
            6 -> `HomeV2ModeSheenKt$homeV2ModeSheen$1$1`.d(p0 as Long)
            // These ids only check the argument's type and return Unit.
            7, 8, 15, 23, 27 -> {
                p0 as SemanticsPropertyReceiver
                Unit
            }
            // A kind prefix keeps keys for local rows, history rows and raw queries apart; id "7"
            // with query "cat" gives local:7:cat, and a null query is written as null.
            9, 12 -> {
                val row = p0 as HomeV2SearchHistoryRow
                "local:${row.id}:${row.query}"
            }
            10 -> {
                val row = p0 as HomeV2SearchHistoryRow
                "history:${row.id}:${row.url}"
            }
            11 -> "query:" + (p0 as String)
            13 -> {
                p0 as HomeV2SearchHistoryRow
                Unit
            }
            14 -> {
                p0 as VideoSearchIntent
                Unit
            }
            16 -> {
                p0 as Boolean
                Unit
            }
            // Returns a copy marked Uploading and leaves the original attachment untouched.
            17 -> (p0 as ChatAttachment).copy(status = ChatAttachmentStatus.Uploading)
            18 -> {
                // Ids 18 and 19 mirror each other: 18 turns search on and reasoning off, 19 does
                // the reverse, and both reset the mode to Ask and emit SessionCleared.
                val state = p0 as HomeV2InputState
                state.copy(
                    composerState = state.composerState.copy(searchEnabled = true, reasoningEnabled = false),
                    sessionEvent = SessionCleared,
                    mode = ChatMode.Ask,
                )
            }
            19 -> {
                val state = p0 as HomeV2InputState
                state.copy(
                    composerState = state.composerState.copy(searchEnabled = false, reasoningEnabled = true),
                    sessionEvent = SessionCleared,
                    mode = ChatMode.Ask,
                )
            }
            20 -> {
                val state = p0 as HomeV2InputState
                state.copy(composerState = state.composerState.copy(selectedTool = null))
            }
            21 -> {
                // Unlike id 20, this also drops pendingPayload.
                val state = p0 as HomeV2InputState
                state.copy(
                    composerState = state.composerState.copy(selectedTool = null),
                    pendingPayload = null,
                )
            }
            22 -> {
                val state = p0 as HomeV2InputState
                // Builds a fresh state that keeps only the text, executionMode, isEnabled and
                // createdAt, so every other field goes back to its constructor default.
                HomeV2InputState(
                    text = state.text,
                    executionMode = state.executionMode,
                    isEnabled = state.isEnabled,
                    createdAt = state.createdAt,
                )
            }
            24 -> {
                // Answers false for every task.
                p0 as ChatRuntimeTask
                false
            }
            25 -> {
                p0 as Int
                Unit
            }
            26 -> {
                val url = p0 as String
                // Internal pages map to null; any other string comes back normalized.
                if (BrowserUtils.internalPageFor(url) != null) null else BrowserUtils.normalizeUrl(url)
            }
            28 -> {
                p0 as Placeable.PlacementScope
                Unit
            }
            else -> {
                p0 as HomeV2SearchHistoryRow
                Unit
            }
        }
    }
}
