/*
 * Adapts one function type to several UI callbacks: the two captured values and the call argument
 * are cast according to kind, and the matching action runs. Kinds 0, 1 and every unmatched kind
 * update a block's expanded state; kind 2 saves text to a chosen destination; kind 3 builds a
 * table cell; kind 5 registers a disposal step; the rest forward to a controller or lambda. A
 * value of the wrong type fails its cast with ClassCastException.
 */
package com.bravador.ai.chat.rendering.ui

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.DisposableEffectScope
import com.bravador.ai.chat.CellTextConfig
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatParallelInsightKind
import com.bravador.ai.chat.ChatSourceCache
import com.bravador.ai.chat.buildTableCellContent
import com.bravador.ai.chat.rendering.data.ChatMarkdownRenderPlanScheduler
import com.bravador.ai.chat.rendering.data.RenderPlanRepository
import markdown.MarkdownNode
import markdown.TableCellNode
import chat.render.BrowserHeader
import chat.render.ChatListEntry
import chat.render.MultiModelBody
import chat.render.ThoughtHeader

// 把捕获参数放进构造器，按 kind 分发到各个回调。
class ActionCallback(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any = when (kind) {
        0 -> {
            val controller = first as AccountPayloadSerializers
            val header = second as ThoughtHeader
            val expanded = value as Boolean
            // The expanded state is keyed by the thought block's expansionStateId, as the list reads it.
            controller.onMessageBlockExpandedChange(header.block.expansionStateId, expanded)
            Unit
        }
        1 -> {
            val controller = first as AccountPayloadSerializers
            val blockKey = second as String
            val expanded = value as Boolean
            // Here the caller supplies the block key directly instead of deriving it from a
            // header.
            controller.onMessageBlockExpandedChange(blockKey, expanded)
            Unit
        }
        2 -> {
            val context = first as Context
            val fileText = second as String
            val destination = value as Uri?
            if (destination != null) {
                // Any exception from opening or writing, including the null-stream case thrown
                // below, becomes a failure result and shows the failure toast.
                val result = runCatching {
                    context.contentResolver.openOutputStream(destination)?.use { output ->
                        // UTF-8 BOM
                        output.write(byteArrayOf(0xef.toByte(), 0xbb.toByte(), 0xbf.toByte()))
                        // The BOM bytes are written first so the file starts with them, and the
                        // text follows, encoded as UTF-8.
                        output.write(fileText.toByteArray(Charsets.UTF_8))
                    } ?: throw IllegalStateException("Unable to open table destination")
                }
                Toast.makeText(
                    context,
                    if (result.isSuccess) "下载成功" else "下载失败",
                    Toast.LENGTH_SHORT,
                ).show()
            }
            Unit
        }
        3 -> {
            val pending = first as Map<*, *>
            val sources = second as ChatSourceCache
            val cell = value as MarkdownNode
            TableCell(
                buildTableCellContent(cell, CellTextConfig(), pending, sources),
                (cell.payload as TableCellNode).alignment,
            )
        }
        4 -> {
            val pending = first as (String, String?) -> Unit
            val item = second as ChatListEntry
            val url = value as String
            // The label falls back from displayName to name to id. If there is no message, or all
            // three are null, the lambda receives null.
            val label = item.message()?.displayName ?: item.message()?.name ?: item.message()?.id
            pending.invoke(url, label)
            Unit
        }
        5 -> {
            val scheduler = first as ChatMarkdownRenderPlanScheduler
            val repository = second as RenderPlanRepository
            val scope = value as DisposableEffectScope
            // The result of onDispose is what the effect returns, so the scheduler releases this
            // repository when the effect leaves composition or its keys change.
            scope.onDispose {
                scheduler.release(repository)
            }
        }
        6 -> {
            val controller = first as AccountPayloadSerializers
            val group = second as MultiModelBody
            // The argument only has to be a ChatMessage. The id that is shared comes from the
            // group's turn message.
            value as ChatMessage
            controller.onShare(group.turn.message.id)
            Unit
        }
        7 -> {
            val pending = first as (ChatMessage, ChatParallelInsightKind) -> Unit
            val prompt = second as ChatMessage
            val insightKind = value as ChatParallelInsightKind
            pending.invoke(prompt, insightKind)
            Unit
        }
        else -> {
            val controller = first as AccountPayloadSerializers
            val header = second as BrowserHeader
            val expanded = value as Boolean
            // Any kind not matched above is treated as a browser header, keyed by its message's
            // blockId.
            controller.onMessageBlockExpandedChange(header.message.blockId, expanded)
            Unit
        }
    }
}
