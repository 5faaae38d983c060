/*
 * Serves as a two-argument callback for text selection, chosen by kind. Kinds 0 and 1 forward a
 * pointer change and offset, with their stored states, to the drag-handle move and update
 * handlers. Any other kind treats its arguments as a composer and a change mask and composes a
 * selection fragment for one markdown block. The secondary constructor always produces kind 1;
 * every other kind comes from the primary constructor.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref.LongRef
import markdown.ChatMarkdownBlock

class ChatSelectionComposeLambda(
    val offsetState: Any?,
    val kind: Int,
    val source: Any?,
    val dragState: Any?
) : (Any?, Any?) -> Any? {
    /**
     * autoScrollState lands in offsetState, state in source and value in dragState, which is the
     * order the kind 1 branch reads them back.
     */
    constructor(state: State<*>, value: MutableState<*>, autoScrollState: MutableState<*>) :
        this(autoScrollState, 1, state, value)

    override fun invoke(key: Any?, function2: Any?): Any? {
        return when (kind) {
            0 -> ChatSelectionDragHandleCallbacks.onDragMove(
                offsetState as LongRef,
                source as State<*>,
                dragState as MutableState<*>,
                key as PointerInputChange,
                function2 as Offset
            )
            // The parameter order differs from kind 0: dragState is passed first and offsetState,
            // here the auto-scroll state, second.
            1 -> ChatSelectionDragHandleCallbacks.onDragUpdate(
                dragState as MutableState<*>,
                offsetState as MutableState<*>,
                source as State<*>,
                key as PointerInputChange,
                function2 as Offset
            )
            else -> {
                val selectionState = offsetState as SelectionRectTracker
                val block = source as ChatMarkdownBlock
                val onBlockRegistered = dragState as (Any?, Any?) -> Any?
                val composer = key as Composer
                val changed = function2 as Int
                // With a mask of 2 in its low two bits the body is skipped and the previous output
                // is kept; masks such as 0 or 1 run it.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Tracing starts only when a trace is in progress, and the matching end check
                    // sits inside the same branch so start and end stay paired.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            644769541,
                            changed,
                            -1,
                            "com.bravador.ai.chat.ChatSharedMarkdownFragment.<anonymous>.<anonymous> (ChatSharedMarkdownSelection.kt:266)"
                        )
                    }
                    // The fragment is keyed by block.key within the tracker's selectionState. Its
                    // content is remembered under a fixed key and wraps the block and
                    // onBlockRegistered in a kind 7 content lambda.
                    ChatRenderedSelection.ChatRenderedSelectionFragment(
                        selectionState.selectionState,
                        block.key,
                        rememberComposableLambda(
                            241732199,
                            true,
                            ChatSelectionContentLambda(7, block, onBlockRegistered),
                            composer,
                            54
                        ),
                        composer,
                        384
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                // Both the composed and the skipped paths return Unit.
                Unit
            }
        }
    }
}
