/*
 * Renders the conversation shortcuts of a live input component as a composable slot that takes a
 * modifier. The Compose change bits decide whether the body runs or is skipped. The mode only
 * picks which trace section is opened around the call, so both modes draw the same content.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent

class ContentSlotLambda(
    val content: HomeV2LiveInputComponent,
    val mode: Int,
) : Function3<Modifier, Composer, Int, Unit> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int) {
        var dirty = changed
        // When the caller has not reported the modifier's state in these bits, it is compared
        // here: 4 marks it changed and 2 marks it unchanged. For example, changed 0 with an equal
        // modifier gives dirty 2.
        if ((dirty and 6) == 0) {
            dirty = dirty or if (composer.changed(modifier)) 4 else 2
        }
        if (composer.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
            if (isTraceInProgress()) {
                // Mode 0 is the slot of the page question sheet, any other mode the one of the root view.
                if (mode == 0) {
                    traceEventStart(
                        -1148668362,
                        dirty,
                        -1,
                        "com.bravador.ai.homev2.container.HomeV2PageQuestionSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeV2PageQuestionSheet.kt:159)",
                    )
                } else {
                    traceEventStart(
                        -1155286636,
                        dirty,
                        -1,
                        "com.bravador.ai.homev2.container.HomeV2RootView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeV2RootView.kt:2157)",
                    )
                }
            }
            content.ConversationShortcuts(modifier, composer, dirty and 0xe)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
