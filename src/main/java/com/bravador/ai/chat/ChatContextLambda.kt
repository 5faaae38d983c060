/*
 * Turns a single argument into an action on the held Context. Kind 0 opens p1 as a link string;
 * any other kind launches a mini program for p1.
 */
package com.bravador.ai.chat

import android.content.Context
import com.bravador.ai.savings.MiniProgramLauncher
import com.bravador.ai.savings.SavingsMiniProgramDestination

class ChatContextLambda : (Any?) -> Any {
    val kind: Int
    val context: Context

    constructor(
        context: Context,
        kind: Int,
    ) {
        this.kind = kind
        this.context = context
    }

    override fun invoke(p1: Any?): Any {
        // p1 must match the kind, a String for 0 and a SavingsMiniProgramDestination otherwise, or
        // the cast throws.
        when (kind) {
            0 -> {
                return ChatScreenActions.openLink(context, p1 as String)
            }
            else -> {
                return MiniProgramLauncher.launchMiniProgram(context, p1 as SavingsMiniProgramDestination)
            }
        }
    }
}
