/*
 * Draws or handles one of four sheet callbacks, chosen by mode, which all share one MutableState.
 * Modes 0 and 2 draw a TextButton with a remembered click action. Mode 1 records a boolean for an
 * id in a map held by the state. Any other mode shows a text with the size of the Set held in the
 * state. The two arguments are the composer and change flags, except in mode 1, where they are an
 * id and a flag.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.foundation.text.contextmenu.provider.c_2
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.bravador.ai.savings.SetStateAction
import com.bravador.ai.tabbitspace.BravadorSpaceComposables

@Suppress("UNCHECKED_CAST")
class MultiChatInfoContentLambda(
    private val state: MutableState<Any?>,
    private val mode: Int,
) : (Any?, Any?) -> Any {
    override fun invoke(composer: Any?, changed: Any?): Any {
        val b = state
        when (mode) {
            0 -> invokeContent(composer, changed) {
                TextButton(
                    onClick = remember { c_2(b, 3) } as () -> Unit,
                    content = MultiChatComposables.textButtonContent,
                )
            }

            1 -> {
                val id = composer as String
                val isMulti = changed as Boolean
                // A new map is assigned rather than changed in place, so the state sees a new
                // value; for example, {a=false} plus (a to true) gives {a=true}.
                b.value = (b.value as Map<String, Boolean>) + (id to isMulti)
            }

            2 -> invokeContent(composer, changed) {
                TextButton(
                    onClick = remember { SetStateAction(b, 9) } as () -> Unit,
                    content = BravadorSpaceComposables.textButtonContent,
                )
            }

            else -> invokeContent(composer, changed) {
                Text(String.format("删除所选的 %d 个文件？", (b.value as Set<*>).size))
            }
        }
        return Unit
    }

    // Runs the composable content with the composer and change flags handed to this lambda.
    private fun invokeContent(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit).invoke(composer as Composer, changed as Int)
    }
}
