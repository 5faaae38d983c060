/*
 * Renders one row of a multi-select delete list from the item at the given index, with a leading
 * selection mark and a preview of the item's text. User messages show as an end-aligned blue
 * bubble, and all other roles show as plain start-aligned text. Clicks go through a remembered
 * toggle action built from onItemClick and the item. Selection semantics are rebuilt from
 * selectedIds, so the caller must pass a new selectedIds set for the mark and semantics to update.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.DeferredAction
import com.bravador.ai.testTagConcat
import com.bravador.ai.themedColor

/**
 * Per-item renderer for the delete multi-select LazyColumn. Each row carries a
 * toggle-able `chat.delete.item.{id}` testTag and selection semantics; rows without
 * sources are dimmed (alpha 0.4) and not clickable.
 */
internal class ChatDeleteItemContent(
    private val items: List<ChatNamedItem>,
    private val readOnly: Boolean,
    private val onItemClick: (String) -> Unit,
    private val selectedIds: Set<String>,
    private val previewColor: Color,
) : @Composable LazyItemScope.(Int) -> Unit {
    /**
     * Called by the LazyColumn for each index, which must lie within items; the item's messages
     * must be non-empty, since first() throws on an empty list.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]; val isSelectable = item.hasSources; val messages = item.messages; val itemId = item.id
        val previewText = item.lazyIds.value
        val delSrc = remember { MutableInteractionSource() }
        // Read-only mode keeps a row at full opacity but disables its click; for example,
        // hasSources true with readOnly true gives alpha 1 and no toggle.
        val canDelete = item.hasSources && !readOnly
        // Keyed on onItemClick and item, so the same click handler is reused across recompositions
        // until either of them changes.
        val toggleSelection = remember(onItemClick, item) { DeferredAction(7, onItemClick, item) }
        // Also keyed on selectedIds, so a new selection set produces new semantics for this row.
        val selectionState = remember(selectedIds, item) { SelectableItemSemantics(selectedIds, item) }
        // With indication null the click shows no ripple, and mergeDescendants makes the mark,
        // notice and preview read as one accessibility node.
        Row(modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).alpha (if (isSelectable) 1f else .40f).clickable(enabled = canDelete, interactionSource = delSrc, indication = null, onClick = toggleSelection).testTagConcat("chat.delete.item.", itemId).semantics(mergeDescendants = true, properties = selectionState), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // Selection mark stays at the leading edge.
            Box(modifier = Modifier.width(44.dp).heightIn(min = 48.dp), contentAlignment = Alignment.Center) {
                drawSelectionMark(selectedIds.contains(itemId))
            }
            Spacer(Modifier.width(8.dp))
            // User messages align to the end, all others to the start.
            val bubbleAlign = if (messages.first().role == ChatMessageRole.User) Alignment.End else Alignment.Start
            Column(modifier = Modifier.weight(1f), horizontalAlignment = bubbleAlign, verticalArrangement = Arrangement.Top) {
                // Only rows without sources show this notice above the preview, at a smaller 13sp
                // in the muted variant color.
                if (!isSelectable) Text(text = "该历史消息暂不支持完整删除，请刷新会话后重试", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
                // User bubbles are capped at 640dp wide and have a sharp 2dp top-end corner; other
                // roles get no bubble, only 12dp of top padding.
                val contentModifier = if (messages.first().role == ChatMessageRole.User) Modifier.widthIn(max = 640.dp).heightIn(min = 48.dp).clip(RoundedCornerShape(16.dp, 2.dp, 16.dp, 16.dp)).background(themedColor("#0088FE","#0088FE")).padding(horizontal = 11.dp, vertical = 8.dp) else Modifier.padding(top = 12.dp)
                Box(modifier = Modifier.testTag("chat.delete.preview.$itemId").then(contentModifier), contentAlignment = Alignment.CenterStart) {
                    Text(
                        text = previewText,
                        color = previewColor,
                        fontSize = 17.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 6,
                        modifier = Modifier.testTag("chat.delete.previewText.$itemId"),
                    )
                }
            }
        }
    }
}
