/*
 * Runs one of several small callbacks chosen by the integer kind given at construction, casting
 * the single argument to the type that kind expects. Kinds that only act return Unit, unlisted
 * kinds return the argument unchanged, and an argument of the wrong type fails with
 * ClassCastException.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import kotlinx.serialization.json.JsonBuilder

/** Compose lambda adapter used by Skills surfaces, including no-op callbacks. */
class ChatSkillsActionLambda(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(requestParams: Any?): Any? = when (kind) {
        0 -> (requestParams as ChatSkillMeta).reference.key
        1, 5, 12, 15 -> {
            (requestParams as JsonBuilder).ignoreUnknownKeys = true
            Unit
        }
        2, 16 -> Unit
        // Yields the key only for a usable meta; an unusable one gives null.
        3 -> (requestParams as ChatSkillMeta).takeIf { it.isUsable }?.reference?.key
        4 -> (requestParams as List<ChatSkillMeta>).map { it.toSummary() }
        // Throws NoSuchElementException on an empty list.
        6 -> (requestParams as List<ChatSkillSummary>).first().id
        7 -> {
            (requestParams as SemanticsPropertyReceiver).contentDescription = "清除搜索"
            Unit
        }
        8 -> Unit
        9 -> with(requestParams as DisposableEffectScope) { onDispose { } }
        10 -> {
            (requestParams as SemanticsPropertyReceiver).contentDescription = "返回"
            Unit
        }
        11 -> (requestParams as PromptTemplateVariable).name
        // Two lowercase hex digits per byte, for example 10 gives 0a and -1 gives ff.
        13 -> String.format("%02x", requestParams as Byte)
        14, 17 -> Unit
        else -> requestParams
    }
}
