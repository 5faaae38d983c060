/*
 * Routes one two-argument callback to one of three behaviours chosen by kind. Kind 0 reads a
 * predicate from a State at each call, so the latest value is used, and applies it to an Offset
 * and IntSize. Kind 1 passes a String State and two strings to handleStringPair. Any other kind
 * returns a lazy list key from a MessageListPlan. If target or the arguments don't match the kind,
 * the casts throw.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import chat.render.MessageListPlan

// Two-argument callback whose behaviour is selected by kind.
internal class ChatContentLambda(
    private val kind: Int,
    private val target: Any,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val allowed = target as State<*>
                @Suppress("UNCHECKED_CAST")
                val source = (allowed.value as (Offset, IntSize) -> Boolean)
                    .invoke(p1 as Offset, p2 as IntSize)
                return source
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val hiddenContent = target as State<String>
                return handleStringPair(hiddenContent, p1 as String, p2 as String)
            }

            else -> {
                val plan = target as MessageListPlan
                val index = p1 as Int
                // p2 is ignored here, and an index outside lazyKeys throws.
                return plan.lazyKeys[index]
            }
        }
    }
}
