/*
 * Acts as a no-argument action that, on each invoke, either runs callback or rewrites the shared
 * MutableState, with kind choosing the handler. Handler 0 reads a ChatSkillsRoute from state: a
 * Variables route becomes a ChatSkillDetailDestination, detail routes become CallbackLambda unless
 * flag is set, and CallbackLambda runs callback. Handler 1 applies the same flag test without
 * reading state. Any other kind stores true when flag is set.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.MutableState

internal class AndroidWebTranslationRuntime(
    private val flag: Boolean,
    private val callback: () -> Unit,
    private val state: MutableState<Any?>,
    // Which of the three handlers this instance runs.
    private val kind: Int
) : () -> Unit {

    /**
     * Note the swapped order of callback and flag; this form always builds handler 0.
     */
    constructor(
        callback: () -> Unit,
        flag: Boolean,
        state: MutableState<Any?>
    ) : this(flag, callback, state, 0)

    override fun invoke() {
        when (kind) {
            0 -> {
                // The cast throws if state holds null or anything that is not a ChatSkillsRoute.
                when (val current = state.value as ChatSkillsRoute) {
                    CallbackLambda -> callback.invoke()

                    is DetailLoadingState, is DetailError, is ChatSkillDetailDestination -> {
                        // With flag false, a DetailError route is replaced by CallbackLambda, so
                        // the next invoke on that state runs callback.
                        if (flag) {
                            callback.invoke()
                        } else {
                            state.value = CallbackLambda
                        }
                    }

                    is ChatSkillsRoute.Variables -> {
                        state.value = ChatSkillDetailDestination(
                            current.detail,
                            current.origin
                        )
                    }
                }
            }

            // Unlike handler 0, this runs the flag test whatever state holds.
            1 -> {
                if (flag) {
                    callback.invoke()
                } else {
                    state.value = CallbackLambda
                }
            }

            else -> {
                if (flag) {
                    state.value = true
                } else {
                    callback.invoke()
                }
            }
        }
    }
}
