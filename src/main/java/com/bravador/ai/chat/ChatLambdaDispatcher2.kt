/*
 * Wraps several small two-argument behaviours in one function object whose invoke picks a body by
 * kind and casts the captured value and both arguments to the types that body expects. Kinds 0, 1,
 * 2, 3, 6 and 7 take ordinary arguments and either return a value or return Unit. Kinds 4, 5 and
 * 8, and every kind not listed, read their two arguments as a Composer and an Int of change flags
 * and draw their UI through composeWith.
 */
package com.bravador.ai.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.bravador.ai.R
import com.bravador.ai.ThemeColors
import io.ratex.RaTeXLayout
import itemsource.IndexedItemSource
import itemsource.ItemContext
import kotlinx.coroutines.flow.update

// Several small two-argument lambdas merged into one function object;
// [kind] selects the body that runs and [captured] is its captured value.
class ChatLambdaDispatcher2(
    val captured: Any?,
    val kind: Int,
) : (Any?, Any?) -> Any? {

    /**
     * If a kind is paired with a captured value or arguments of the wrong type, the casts throw
     * ClassCastException before any work is done.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(a0: Any?, a1: Any?): Any? {
        return when (kind) {
            // Passes the captured callback, the pointer change and the Float drag amount to that
            // onDrag helper, and returns its result.
            0 -> {
                val arg0 = captured as (Float) -> Unit
                val arg1 = a0 as PointerInputChange
                val arg2 = a1 as Float
                `ChatScreenKt$WebPreviewHeader$1$1`.onDrag(
                    arg0,
                    arg1,
                    arg2,
                )
            }
            1 -> {
                val arg0 = captured as Context
                val arg1 = a0 as String
                val arg2 = a1 as String
                // The clip label comes from a0 and the text from a1, and the new clip replaces
                // whatever was on the clipboard.
                val cm = arg0.getSystemService("clipboard") as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText(arg1, arg2))
                Unit
            }
            2 -> {
                val arg0 = captured as ChatSessionViewModel
                val arg1 = a0 as SessionUpdate
                val arg2 = a1 as Long?
                val sessionId = arg1.sessionId
                val detail = arg1.detail
                val rec = detail.info
                // The active-session check runs both before and inside update, because update can
                // rerun its lambda on a concurrent write. If the session stops being active, the
                // state is left as it is.
                if (arg0.isActiveSession(sessionId)) {
                    // A blank or whitespace-only title is replaced by the fixed default text.
                    val effectiveTitle = rec.title.takeIf { it.isNotBlank() } ?: "新对话"
                    arg0.uiStateFlow.update { state ->
                        if (!arg0.isActiveSession(sessionId)) return@update state
                        // selectedModel keeps its current value when modelOf returns null. The
                        // history links are cleared when the parent id equals this session: with
                        // parent "s1" and sessionId "s1", both parentSessionId and forkSource
                        // become null, and with parent "s0" both are kept.
                        state.copy(
                            sessionId = rec.id,
                            selectedModel = ChatSessionModels.modelOf(rec) ?: state.selectedModel,
                            title = effectiveTitle,
                            messages = arg0.services.messageMapper.mapMessages(sessionId, detail.messages),
                            isGenerating = arg1.isGenerating,
                            canRetry = arg1.canRetry,
                            error = arg1.error,
                            history = state.history.copy(
                                parentSessionId = state.history.parentSessionId
                                    .takeIf { it != null && it != sessionId },
                                forkSource = state.history.forkSource
                                    .takeIf { state.history.parentSessionId != sessionId },
                            ),
                        )
                    }
                }
                // Unit is returned explicitly so that this branch produces a value for invoke's
                // Any? result.
                Unit
            }
            3 -> {
                val arg0 = captured as ArrayList<ChatSelectionEntry>
                val arg1 = a0 as String
                val arg2 = (a1 as Set<Any?>?) ?: emptySet()
                // A null set counts as empty, and the result is a new set, so repeated ids
                // collapse: {"a"} with entries "a" and "b" gives {"a","b"}.
                arg2 + arg0.map { it.id }
            }
            6 -> {
                val arg0 = captured as State<(String, String) -> Unit>
                val arg1 = a0 as String
                val arg2 = a1 as String
                // The State is read at call time, so the callback that runs is the one stored most
                // recently, not the one present when this object was built.
                val cb = arg0.value
                cb(arg1, arg2)
                Unit
            }
            7 -> {
                val arg0 = captured as IndexedItemSource
                val arg1 = a0 as Int
                val arg2 = a1 as ItemContext
                // Returns the element of the source's items at index a0; the ItemContext in a1 is
                // not read.
                arg0.items[arg1]
            }
            4 -> {
                val arg0 = captured as @Composable BoxScope.() -> Unit
                composeWith(a0, a1) {
                    // Draws the captured content inside a centred 24dp box.
                    Box(
                        modifier = Modifier.size(24.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        arg0()
                    }
                }
            }
            5 -> {
                val arg0 = captured as RaTeXLayout
                composeWith(a0, a1) {
                    AndroidView(
                        factory = remember(arg0) {
                            ChatUnaryLambdaDispatcher(arg0, 2) as (Context) -> View
                        },
                        update = remember(arg0) {
                            ChatUnaryLambdaDispatcher(arg0, 3) as (View) -> Unit
                        },
                    )
                }
            }
            8 -> {
                val arg0 = captured as MutableState<String?>
                composeWith(a0, a1) {
                    Text(
                        text = arg0.value.orEmpty(),
                        color = ThemeColors.themedColor("#202124", "#FFFFFF"),
                        fontSize = 16.sp,
                        fontFamily = FontFamily.Monospace,
                        lineHeight = 22.sp,
                    )
                }
            }
            else -> {
                // Any kind without its own branch above ends up here.
                val arg0 = captured as ChatWebContextStartSuggestion
                composeWith(a0, a1) {
                    // Lays out a row with the icon, a title that takes the remaining width and is
                    // cut off with an ellipsis after two lines, and a 14dp tinted arrow.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 44.dp)
                            .padding(horizontal = 12.dp, vertical = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        WebContextSuggestionIcon(arg0.icon, null)
                        Text(
                            text = arg0.title,
                            modifier = Modifier.weight(1f),
                            color = ThemeColors.themedColor("#202124", "#FFFFFF"),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 22.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                        )
                        Image(
                            painter = painterResource(R.drawable.web_c1_arrow_forward),
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            colorFilter = ColorFilter.tint(ThemeColors.themedColor("#8A90A0", "#8D8D8D")),
                        )
                    }
                }
            }
        }
    }

    // Runs a composable body with the composer and change flags passed to invoke.
    @Suppress("UNCHECKED_CAST")
    private fun composeWith(composer: Any?, changed: Any?, content: @Composable () -> Unit): Any? {
        (content as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
        // Always returns Unit, so every composable kind yields the same result from invoke.
        return Unit
    }
}
