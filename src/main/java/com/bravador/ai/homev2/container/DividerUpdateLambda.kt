/*
 * Serves as one of three two-argument callbacks, chosen by kind. Kinds 0 and 1 run the same code.
 * They find the live chat for the target's id and apply the model list to it, and do nothing if no
 * chat matches. Any other kind is composable content that shows the captured prompt variable's
 * name as Text.
 */
package com.bravador.ai.homev2.container

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.home.state.ChatTarget
import com.bravador.ai.chat.skills.PromptTemplateVariable
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort

class DividerUpdateLambda(
    private val captured: Any,
    private val kind: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val target = (p1 as ChatTarget).id
                val models = p2 as List<*>
                (captured as HomeV2LiveChatPort).findChat(target)?.applyModels(models)
            }
            1 -> {
                val target = (p1 as ChatTarget).id
                val models = p2 as List<*>
                (captured as HomeV2LiveChatPort).findChat(target)?.applyModels(models)
            }
            else -> {
                // Composable content: called with the composer and its changed flags.
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                // The first argument is true unless the low two bits of changed equal 2. For
                // example, changed = 2 gives false, which allows the skip to the group end below,
                // while changed = 0 gives true.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Trace events surround the body only while a trace is running, and each start
                    // is matched by the end below.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -423573829, changed, -1,
                            "com.bravador.ai.chat.skills.ChatPromptVariablesScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatSkillsUi.kt:1693)",
                        )
                    }
                    val label: @Composable () -> Unit = {
                        Text(text = (captured as PromptTemplateVariable).name)
                    }
                    // The label is called directly as a function of the composer and a changed
                    // value of 0.
                    @Suppress("UNCHECKED_CAST")
                    val render = label as (Composer, Int) -> Unit
                    render(composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
