/*
 * Implements one Function2 whose invoke picks a behaviour by caseIndex, casting both captures and
 * both arguments to the types that branch expects. A capture or argument of the wrong type
 * therefore throws ClassCastException. Cases 0, 6 and 7 are composable bodies that take a Composer
 * and an Int of change flags. The other cases forward a drag delta, detach a hidden WebView
 * container, submit a model choice, report a link event, collect text ranges, or hand uploads to a
 * runtime or controller.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.materialize
import com.bravador.ai.homev2.input.HomeV2ComposerRuntime
import com.bravador.ai.savings.SavingsFlowTracker

/**
 * caseIndex selects the branch in invoke. Any value outside 0 to 8 reaches the ChatController
 * upload branch.
 */
class SwitchLambda(
    val caseIndex: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val b = firstCapture
        val c = secondCapture
        when (caseIndex) {
            0 -> {
                val constructor = b as () -> Unit
                val content = c as Function3<Any?, Any?, Any?, Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                val signal = p2 as Int
                // The low two bits of signal decide whether the body runs. A value of 2 there lets
                // the composer skip, and bit 0 is passed as shouldExecute's second argument.
                if (composer.shouldExecute(signal and 3 != 2, signal and 1)) {
                    // Tracing starts only while a trace is in progress and is closed by the
                    // matching traceEventEnd after the node ends.
                    if (androidx.compose.runtime.isTraceInProgress()) {
                        androidx.compose.runtime.traceEventStart(
                            1313262335,
                            signal,
                            -1,
                            "com.bravador.ai.chat.ChatInteractionDropdown.<anonymous> (ChatInteractionMenu.kt:67)",
                        )
                    }
                    // The scrim is emitted before the menu box, so it comes first in the group.
                    ChatMessageStatusUtils.ChatPopupScrim(composer, 0)
                    val modifier = androidx.compose.ui.Modifier
                    // The dismiss handler is remembered and rebuilt only when the dismiss callback
                    // changes or the slot is still empty, so recompositions reuse one handler.
                    val dismissChanged = composer.changed(constructor)
                    var dismissModifier: Any? = composer.rememberedValue()
                    if (dismissChanged || dismissModifier === androidx.compose.runtime.Composer.Companion.Empty) {
                        dismissModifier = ChatInteractionDismissHandler(constructor)
                        composer.updateRememberedValue(dismissModifier)
                    }
                    // pointerInput is keyed on the dismiss callback, so a new callback restarts
                    // pointer handling. The menu gets 24dp padding on every side.
                    val menuModifier =
                        modifier
                            .pointerInput(constructor, dismissModifier as androidx.compose.ui.input.pointer.PointerInputEventHandler)
                            .padding(androidx.compose.ui.unit.Dp(24f))
                    // This is a Box policy aligned to the top start that does not propagate
                    // minimum constraints.
                    val measurePolicy =
                        androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(
                            androidx.compose.ui.Alignment.Companion.TopStart,
                            false,
                        )
                    val groupKey = composer.compositeKeyHashCode
                    // Fold the 64-bit composite key hash into an Int.
                    val componentNodeKey = (groupKey xor (groupKey ushr 32)).toInt()
                    val compositionLocals = composer.currentCompositionLocalMap
                    val node = composer.materialize(menuModifier)
                    val nodeApplier = androidx.compose.ui.node.ComposeUiNode.Companion
                    val factory = nodeApplier.Constructor
                    // invalidApplier is reached when the composer has no applier, before any node
                    // is created.
                    if (composer.applier == null) {
                        androidx.compose.runtime.invalidApplier()
                    }
                    // A new layout node is created while inserting and the existing one is reused
                    // otherwise. The start here must pair with the endNode below.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val composerContext = androidx.compose.runtime.Updater.constructor_impl(composer)
                    androidx.camera.video.a_2.x(nodeApplier, composerContext, measurePolicy, composerContext, compositionLocals)
                    androidx.compose.runtime.Updater.set_impl_2(composerContext, node, androidx.camera.video.a_2.s(nodeApplier, composerContext, componentNodeKey, composerContext))
                    val popupScope = androidx.compose.foundation.layout.BoxScopeInstance
                    // The menu items and the caller's content are emitted as children of the box
                    // node opened above.
                    ChatInteractionMenuItems.MenuItems(48, 1, composer, null, content, true)
                    composer.endNode()
                    if (androidx.compose.runtime.isTraceInProgress()) {
                        androidx.compose.runtime.traceEventEnd()
                    }
                } else {
                    // Skipping keeps the output of the previous composition for this group.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                // Both captured states and the drag delta go to
                // ChatReplySourceSheetDrag.onVerticalDrag, and its result is returned unchanged.
                val dragging = b as androidx.compose.runtime.MutableState<Boolean>
                val dragY = c as androidx.compose.runtime.MutableFloatState
                val event = p1 as androidx.compose.ui.input.pointer.PointerInputChange
                val deltaY = p2 as Float
                return ChatReplySourceSheetDrag.onVerticalDrag(dragging, dragY, event, deltaY)
            }

            2 -> {
                val holder = b as HiddenWebViewHolder
                val parent = c as android.widget.FrameLayout
                val webView = p1 as android.webkit.WebView
                val release = p2 as Boolean
                // The container is hidden and detached from its parent before the holder's
                // callback runs, so the callback sees it already removed. A null callback is not
                // called.
                holder.container.setVisibility(android.view.View.GONE)
                parent.removeView(holder.container)
                holder.callback?.invoke()
                return Unit
            }

            3 -> {
                val state = b as ModelSelectionSheetState
                val submit = c as Function2<Any?, Any?, Any?>
                val model = p1 as ModelInfo
                val decision = p2 as (Any?) -> Unit
                // A submission happens only when there is a current request that has
                // selectedGroupModels and runs in Conversation mode. Otherwise nothing is sent.
                val active = state.currentRequest
                if (active != null) {
                    val request = active.let {
                        if (it.selectedGroupModels != null && it.executionMode == ChatExecutionMode.Conversation) it else null
                    }
                    if (request != null) {
                        // Pre-incrementing gives each submission a new number. For example, a
                        // requestSeq of 4 becomes 5, and 5 is passed on.
                        val sequence = ++state.requestSeq
                        submit.invoke(
                            model,
                            BookmarkSnapshot(state, request, sequence, decision, 4),
                        )
                    }
                }
                return Unit
            }

            4 -> {
                val tracker = b as SavingsFlowTracker?
                val source = c as String?
                val result = p1 as String
                val target = p2 as String
                // A null tracker reports nothing. Otherwise the first argument is the kind, the
                // second is the reason, and the outcome is always "link".
                if (tracker != null) {
                    SavingsFlowTracker.report(
                        tracker = tracker,
                        source = source,
                        kind = result,
                        outcome = "link",
                        reason = target,
                    )
                }
                return Unit
            }

            5 -> {
                val id = b as Int?
                val ranges = c as java.util.ArrayDeque<androidx.compose.ui.text.TextRange>
                val start = p1 as Int
                val end = p2 as Int
                // Ranges are queued only when the captured id is non-null. For example, (3, 7)
                // appends TextRange(3, 7), and TextRange rejects negative bounds.
                if (id != null) {
                    ranges.addLast(androidx.compose.ui.text.TextRange(start = start, end = end))
                }
                return Unit
            }

            6 -> {
                val href = b as String
                val id = c as String
                val composer = p1 as androidx.compose.runtime.Composer
                val signal = p2 as Int
                if (composer.shouldExecute(signal and 3 != 2, signal and 1)) {
                    if (androidx.compose.runtime.isTraceInProgress()) {
                        androidx.compose.runtime.traceEventStart(
                            208631881,
                            signal,
                            -1,
                            "com.bravador.ai.chat.chatMarkdownLinkFaviconInlineContent.<anonymous>.<anonymous> (ChatScreen.kt:12892)",
                        )
                    }
                    // Renders the favicon for the captured href and id.
                    ChatScreenActions.LinkFavicon(href, id, false, composer, 0, 4)
                    if (androidx.compose.runtime.isTraceInProgress()) {
                        androidx.compose.runtime.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            7 -> {
                val entry = b as a3.m0_2
                val selectedContent = c as (androidx.compose.runtime.Composer, Int) -> Unit
                val composer = p1 as androidx.compose.runtime.Composer
                val signal = p2 as Int
                if (composer.shouldExecute(signal and 3 != 2, signal and 1)) {
                    if (androidx.compose.runtime.isTraceInProgress()) {
                        androidx.compose.runtime.traceEventStart(
                            241732199,
                            signal,
                            -1,
                            "com.bravador.ai.chat.ChatSharedMarkdownFragment.<anonymous>.<anonymous>.<anonymous> (ChatSharedMarkdownSelection.kt:267)",
                        )
                    }
                    // When entry.a() is an a3.i, the content is wrapped in
                    // ChatSelectionSourceOffset at offset 0. Otherwise it is invoked directly.
                    // Each path has its own replace group key, so switching branches replaces the
                    // group's content.
                    if (entry.a() is a3.i) {
                        composer.startReplaceGroup(-1216139186)
                        ChatRenderedSelection.ChatSelectionSourceOffset(
                            entry = selectedContent,
                            sourceOffset = 0,
                            composer = composer,
                            changed = 6,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1216057718)
                        selectedContent.invoke(composer, 0)
                        composer.endReplaceGroup()
                    }
                    if (androidx.compose.runtime.isTraceInProgress()) {
                        androidx.compose.runtime.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            8 -> {
                // The runtime sits in secondCapture and the callback in firstCapture, which is the
                // order the secondary constructor produces.
                val target = c as HomeV2ComposerRuntime
                val onUpdateError = b as () -> Unit
                val token = p1 as String
                val uploads = p2 as List<android.net.Uri>
                target.submitUploads(token, uploads, onUpdateError)
                return Unit
            }

            else -> {
                // Every caseIndex not matched above, including values above 8, attaches the
                // uploads through the ChatController.
                val target = c as ChatController
                val onUpdateError = b as () -> Unit
                val token = p1 as String
                val uploads = p2 as List<android.net.Uri>
                target.attachUploads(token, uploads, onUpdateError)
                return Unit
            }
        }
    }

    /**
     * The parameters are swapped: the callback becomes firstCapture and the target becomes
     * secondCapture.
     */
    constructor(target: Any?, callback: Function0<*>, caseIndex: Int) : this(caseIndex, callback, target)
}
