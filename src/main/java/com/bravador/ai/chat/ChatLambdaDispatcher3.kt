/*
 * Acts as one of several two-argument callbacks, chosen by a fixed kind. Most kinds only cast
 * their arguments and return Unit. Kind 2 tears a WebView out of its mermaid state, and kind 3
 * supplies a 140 ms size animation. Kinds 7–12 run composable content through runComposable, and
 * any other kind logs a message. The kind is a val set at construction, so one instance always
 * takes the same branch.
 */
package com.bravador.ai.chat

import android.webkit.WebView
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor
import com.bravador.ai.logging.AppLogger

class ChatLambdaDispatcher3(val kind: Int) : (Any?, Any?) -> Any? {
    /**
     * Each branch casts p0 and p1 before doing anything else, so an argument of the wrong type
     * throws ClassCastException before any work is done.
     */
    override fun invoke(p0: Any?, p1: Any?): Any? {
        when (kind) {
            // Kinds 0, 4, 5, 6 and 13 do nothing beyond checking their argument types.
            0 -> {
                p0 as String
                p1 as Rect?
                return Unit
            }
            1 -> {
                p0 as Int
                p1 as Int
                val regex = chatRegex
                return Unit
            }
            2 -> {
                val view = p0 as WebView
                p1 as Boolean
                // When findMermaidState finds no state for the view, the whole teardown is skipped
                // and Unit is returned.
                val ws = findMermaidState(view)
                if (ws != null) {
                    // The state detaches the view first, and then every trace of it is removed
                    // from the bridge. That covers the bridge's own views, attachedViews and every
                    // viewBindings entry matched by WebViewLambdaDispatcher(view, 0).
                    ws.detach(view)
                    val bridge = ws.bridge
                    bridge.removeView(view)
                    bridge.attachedViews.remove(view)
                    bridge.viewBindings.entries.removeAll(WebViewLambdaDispatcher(view, 0))
                    // If the removed view was the active one, the active pointer is cleared and
                    // activeViewTask is cancelled, so that task cannot run against a view that is
                    // gone.
                    if (bridge.activeView === view) {
                        bridge.activeView = null
                        bridge.handler.removeCallbacks(bridge.activeViewTask)
                    }
                    // refresh runs only after all removals, so it sees the bridge without this
                    // view.
                    bridge.refresh()
                    val tracker = ws.pendingTracker
                    // A request still pending for this view is abandoned: its timestamp, view,
                    // request and callback are reset. Every callback and message queued on the
                    // tracker's handler is dropped, not only those for this view.
                    if (tracker.pendingView === view) {
                        tracker.pendingSince = 0L
                        tracker.pendingView = null
                        tracker.pendingRequest = null
                        tracker.pendingCallback = null
                        tracker.handler.removeCallbacksAndMessages(null)
                    }
                    // The state is then marked ready with compatView off, and its callback runs if
                    // one is set. Nulling the callback afterwards keeps a later teardown from
                    // firing it a second time.
                    ws.compatView = false
                    ws.ready = true
                    ws.callback?.invoke()
                    ws.callback = null
                }
                return Unit
            }
            3 -> {
                // Both sizes are ignored and a new 140 ms tween is returned, so every size change
                // animates over the same duration.
                p0 as IntSize?
                p1 as IntSize?
                return tween<IntSize>(durationMillis = 140)
            }
            4 -> {
                p0 as String
                p1 as Rect?
                return Unit
            }
            5 -> {
                p0 as String
                p1 as String
                return Unit
            }
            6 -> {
                p0 as String
                p1 as String
                return Unit
            }
            7 -> {
                // Kinds 7 and 8 run an empty composable body.
                runComposable(p0 as Composer, p1 as Int) {}
                return Unit
            }
            8 -> {
                runComposable(p0 as Composer, p1 as Int) {}
                return Unit
            }
            9 -> {
                runComposable(p0 as Composer, p1 as Int) {
                    // clearAndSetSemantics with an empty block hides the toolbar's children from
                    // accessibility services. The three callbacks are remembered, so the same
                    // ChatLambda(19) instances survive recomposition.
                    Box(
                        modifier = Modifier.clearAndSetSemantics {},
                        contentAlignment = Alignment.TopStart
                    ) {
                        ChatSelectedTextToolbarContent(
                            onCopy = remember { ChatLambda(19) },
                            onSelectAll = remember { ChatLambda(19) },
                            onResetSelection = remember { ChatLambda(19) }
                        )
                    }
                }
                return Unit
            }
            10 -> {
                runComposable(p0 as Composer, p1 as Int) {
                    Box(
                        modifier = Modifier.clearAndSetSemantics {},
                        contentAlignment = Alignment.TopStart
                    ) {
                        ChatSelectedTextToolbarContent(
                            onCopy = remember { ChatLambda(19) },
                            onSelectAll = remember { ChatLambda(19) },
                            onResetSelection = remember { ChatLambda(19) }
                        )
                    }
                }
                return Unit
            }
            11 -> {
                runComposable(p0 as Composer, p1 as Int) {
                    // Kinds 11 and 12 show the same fixed loading label in a colour from
                    // themedColor, at 15 sp on 22 sp lines.
                    Text(
                        text = "正在加载执行步骤",
                        color = themedColor("#5F6673", "#CFCFCF"),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 22.sp
                    )
                }
                return Unit
            }
            12 -> {
                runComposable(p0 as Composer, p1 as Int) {
                    Text(
                        text = "正在加载执行步骤",
                        color = themedColor("#5F6673", "#CFCFCF"),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 22.sp
                    )
                }
                return Unit
            }
            13 -> {
                p0 as String?
                p1 as Boolean
                return Unit
            }
            else -> {
                // Any kind outside 0–13 treats both arguments as strings and logs them under the
                // VoiceTTS tag through MessageLambdaDispatcher, passing 2.
                val operation = p0 as String
                val reason = p1 as String
                AppLogger.log("VoiceTTS", MessageLambdaDispatcher(operation, reason, 2))
                return Unit
            }
        }
    }

    // Runs a composable body with the composer and change flags passed to this function object.
    @Suppress("UNCHECKED_CAST")
    private fun runComposable(composer: Composer, changed: Int, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
