/*
 * Dispatches one two-argument function object to one of five behaviours chosen by kind, using four
 * values captured at construction. Kind 0 forwards an upload result to updateDraftAfterUpload.
 * Kinds 1 to 3 wrap a composable block and run it with the two arguments as the Composer and
 * change flags. Any other kind records a block's expanded state and may bump a scroll version.
 * Each call casts the captured values again, so a capture order that does not match the kind
 * throws ClassCastException.
 */
package com.bravador.ai.chat

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density
import com.halilibo.richtext.ui.RichTextScope
import com.halilibo.richtext.ui.string.Text
import com.bravador.ai.chat.rendering.policy.ChatMarkdownTextBlock
import markdown.MarkdownNode

/**
 * The four captured slots mean something different for each kind, and callers must fill them in
 * the order that branch casts them.
 */
class ChatComposeLambda6(
    private val captured1: Any?,
    private val captured2: Any?,
    private val captured3: Any?,
    private val captured4: Any?,
    private val kind: Int,
) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // Here the arguments are the uploaded String and an ApiResult, passed after the four
        // captured values.
        0 -> updateDraftAfterUpload(
            captured1 as ChatAttachmentUpload,
            captured2 as ChatMessageAttachment,
            captured3 as List<*>,
            captured4 as String,
            p1 as String,
            p2 as ApiResult,
        )
        // Dimmed, tappable layer of the size of the chat window with the action overlay on top.
        1 -> composableLambdaInstance(-254334902, true, @Composable {
            // onDismiss is also the pointerInput key, so a new callback restarts the tap detector
            // instead of leaving the old lambda active.
            val onDismiss = captured2 as () -> Unit
            Box(
                modifier = with(captured1 as Density) {
                    Modifier
                        .requiredSize(
                            width = (captured4 as View).width.toDp(),
                            height = captured4.height.toDp(),
                        )
                        .background(Color.Black.copy(alpha = 0.12f))
                        .pointerInput(onDismiss) {
                            // A tap that reaches this layer calls onDismiss, and the overlay
                            // content is then drawn on top of it.
                            detectTapGestures { onDismiss() }
                        }
                },
            ) {
                (captured3 as @Composable BoxScope.() -> Unit).invoke(this)
            }
        }).invoke(p1 as Composer, p2 as Int)
        // Renders a markdown text block with the style's text and code styles. Reading
        // LocalChatConfig here makes the text rebuild when that config changes.
        2 -> composableLambdaInstance(-719644818, true, @Composable {
            val scope = captured1 as RichTextScope
            val block = captured2 as ChatMarkdownTextBlock
            val style = captured3 as ChatMermaidStyle
            val measureParams = captured4 as ChatTextMeasureParams
            val config = LocalChatConfig.current
            scope.Text(
                ChatScreenActions.buildMarkdownText(
                    block.nodes,
                    style.textStyle,
                    false,
                    config,
                    style.codeStyle,
                    measureParams,
                ),
            )
        }).invoke(p1 as Composer, p2 as Int)
        // Works like kind 2, but builds the text from a single table node through
        // buildMarkdownTableText.
        3 -> composableLambdaInstance(-207717275, true, @Composable {
            val scope = captured1 as RichTextScope
            val style = captured2 as ChatMermaidStyle
            val table = captured3 as MarkdownNode
            val measureParams = captured4 as ChatTextMeasureParams
            val config = LocalChatConfig.current
            scope.Text(
                ChatScreenActions.buildMarkdownTableText(
                    table,
                    style.textStyle,
                    config,
                    style.codeStyle,
                    measureParams,
                    4,
                ),
            )
        }).invoke(p1 as Composer, p2 as Int)
        else -> {
            // This is the fallback for every kind outside 0 to 3. The first argument is a block id
            // and the second is its new expanded flag.
            val expandedBlocks = captured1 as SnapshotStateMap<String, Boolean>
            val justCompletedExpansionBlockIds = captured2 as State<Boolean>
            val allowExpansionScroll = captured3 as State<Boolean>
            val expansionScrollVersion = captured4 as MutableIntState
            val blockId = p1 as String
            val expanded = p2 as Boolean
            // Writing to the snapshot map notifies any composable that reads this block's entry.
            expandedBlocks[blockId] = expanded
            val completed = justCompletedExpansionBlockIds.value
            val allowScroll = allowExpansionScroll.value
            // A collapsed block shifts the content, so ask for a new scroll pass.
            if (!expanded && completed && allowScroll) {
                // Incrementing, for example from 3 to 4, always changes the value, so readers of
                // the version see a new pass even when the same block collapses twice.
                expansionScrollVersion.intValue = expansionScrollVersion.intValue + 1
            }
            Unit
        }
    }
}
