/*
 * Supplies the content of each lazy list row and picks one of two layouts by kind. For kind 0, the
 * row index selects a ChatListEntry from items: the conversation header becomes a column with the
 * model selection header and, if needed, a chip row; spacing entries become fixed-height spacers;
 * every other entry becomes an assistant bubble. For any other kind, the index selects a
 * ChatShareItem, which is drawn as a ShareMessageRow above a 28dp clickable spacer, and both of
 * these toggle the item. Both kinds skip their work when Compose reports that the scope and the
 * index are unchanged.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import com.bravador.ai.spacerHeight
import com.bravador.ai.chat.rendering.policy.ChatMarkdownRenderPlanner
import com.bravador.ai.chat.rendering.ui.ChatAssistantBubbleKt
import com.bravador.ai.chat.rendering.ui.ChatMessageListEntryCallbacks
import com.bravador.ai.chat.share.ChatShareActionState
import com.bravador.ai.chat.share.ChatShareDelegateAction
import com.bravador.ai.chat.share.ChatShareItem
import com.bravador.ai.chat.share.ShareMessageRow
import com.bravador.ai.chat.share.selectableClick
import chat.render.BottomAnchorEntry
import chat.render.ChatListEntry
import chat.render.ComposerSpacerEntry
import chat.render.ConversationMetaEntry
import chat.render.ConversationMetaSpacingEntry
import chat.render.MessageListPlan
import chat.render.MessageSpacing

// Lazy list item content; kind 0 renders chat list entries, any other kind renders selectable share rows.
class ChatListItemLambda(
    private val items: List<*>,
    private val planOrSelectedIds: Any?,
    private val titleOrShareState: Any?,
    private val readOnly: Boolean,
    private val stateOrOnToggle: Any?,
    private val entryCallbacksOrOnSelect: Any?,
    private val kind: Int
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * The lazy list calls this with its item scope, the row index, the composer and the change
     * bits, in that order, and each kind casts the arguments to those types.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                var bits = (p4 as Number).toInt()
                val state = stateOrOnToggle as State<*>
                // If the caller has not already recorded whether the scope changed (bits 2 and 4
                // both clear), this asks the composer and sets 4 when the scope changed and 2 when
                // it did not.
                if ((bits and 6) == 0) bits = bits or (if (composer.changed(scope)) 4 else 2)
                // The index works the same way with bits 16 and 32: 32 means the index changed and
                // 16 means it did not.
                if ((bits and 0x30) == 0) bits = bits or (if (composer.changed(index)) 32 else 16)
                // The row is skipped only when the masked bits equal 146 (128+16+2). For example,
                // an unchanged scope adds 2 and an unchanged index adds 16, so the skip happens
                // only if bit 128 is also set and bit 1 is clear.
                if (composer.shouldExecute((bits and 0x93) != 146, bits and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(2039820996, bits, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)")
                    }
                    // Reading the entry by index assumes the index is within items; an index
                    // outside the list throws.
                    val entry = items[index] as ChatListEntry
                    composer.startReplaceGroup(-1568236376)
                    when (entry) {
                        ConversationMetaEntry -> {
                            composer.startReplaceGroup(-1568220815)
                            val modifier = Modifier.fillMaxWidth()
                            val columnTop = Arrangement.Top
                            val startAlignment = Alignment.Start
                            val columnPolicy = columnMeasurePolicy(columnTop, startAlignment, composer, 0)
                            val currentCkKey = composer.compositeKeyHashCode
                            // This folds the 64-bit key into an Int by XOR-ing its upper and lower
                            // 32 bits. For example, the key 0x0000000100000002 becomes 1 xor 2 =
                            // 3.
                            val compositeHash = (currentCkKey xor (currentCkKey ushr 32)).toInt()
                            val compositionLocals = composer.currentCompositionLocalMap
                            val colModifier = composer.materialize(modifier)
                            val colFactory = ComposeUiNode.Constructor
                            // A column node can only be emitted when an applier is present.
                            if (composer.applier == null) invalidApplier()
                            composer.startReusableNode()
                            // The node is created on first insertion and reused on recomposition,
                            // and each Updater.set below only applies a value that has changed.
                            if (composer.inserting) composer.createNode(colFactory) else composer.useNode()
                            val colUpdate = Updater<ComposeUiNode>(composer)
                            colUpdate.set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                            colUpdate.set(compositionLocals, ComposeUiNode.SetResolvedCompositionLocals)
                            colUpdate.set(compositeHash, ComposeUiNode.SetCompositeKeyHash)
                            colUpdate.set(colModifier, ComposeUiNode.SetModifier)
                            val columnScope: ColumnScope = ColumnScopeInstance
                            // Multi-model mode is read from the current state, so when the state
                            // value changes, this row is recomposed with the new header.
                            val isMulti = (state.value as ChatState).mode == ChatMode.MultiModel
                            ChatScreenActions.ModelSelectionHeader(titleOrShareState as String, readOnly, Modifier.fillMaxWidth(), isMulti, composer, 384)
                            val isMultiLayout = (state.value as ChatState).mode == ChatMode.MultiModel
                            val hasModels = (state.value as ChatState).selectedModels
                            // The chip row appears only in multi-model mode with 2 to 5 selected
                            // models, inclusive. One model, or six or more, shows the header
                            // alone.
                            if (isMultiLayout && hasModels.size in 2..5) {
                                composer.startReplaceGroup(1622795222)
                                Spacer(Modifier.height(12.dp), composer, 6)
                                ChatScreenActions.ModelChipRow(
                                    (state.value as ChatState).selectedModels,
                                    with(columnScope) { Modifier.align(Alignment.CenterHorizontally) },
                                    composer,
                                    0,
                                    0
                                )
                                composer.endReplaceGroup()
                            } else {
                                // The empty group here gives both branches a group, so the slot
                                // table keeps the same shape when the model count moves in or out
                                // of range.
                                composer.startReplaceGroup(1623281488)
                                composer.endReplaceGroup()
                            }
                            // This closes the column node opened above; the header and the chips
                            // are its children.
                            composer.endNode()
                            composer.endReplaceGroup()
                        }
                        ConversationMetaSpacingEntry -> {
                            composer.startReplaceGroup(-1566563090)
                            // The gap between the conversation header and the messages is a fixed
                            // 8.
                            spacerHeight(8, Modifier, composer, 0)
                        }
                        is MessageSpacing -> {
                            composer.startReplaceGroup(-1565975981)
                            // The gap depends on both neighbouring entries, the one above and the
                            // one below.
                            spacerHeight(ChatMessageStatusUtils.gapBetweenMessages(entry.upper, entry.lower), Modifier, composer, 0)
                        }
                        is ComposerSpacerEntry -> {
                            composer.startReplaceGroup(-1565130859)
                            // The spacer height comes from the entry itself.
                            spacerHeight(entry.heightDp, Modifier, composer, 0)
                        }
                        BottomAnchorEntry -> {
                            composer.startReplaceGroup(-1564914014)
                            // A spacer of height 1 is placed at the bottom.
                            spacerHeight(1, Modifier, composer, 6)
                        }
                        else -> {
                            composer.startReplaceGroup(-1564727022)
                            // Every entry not matched above is drawn as an assistant bubble, with
                            // its content built by ChatContentLambda from the entry and the list
                            // callbacks.
                            ChatAssistantBubbleKt.ChatAssistantBubble(
                                ChatMarkdownRenderPlanner.computeEntryFlags(index, (planOrSelectedIds as MessageListPlan).entries),
                                0L,
                                rememberComposableLambda(
                                    -579841099,
                                    true,
                                    ChatContentLambda(0, entry, entryCallbacksOrOnSelect as ChatMessageListEntryCallbacks),
                                    composer,
                                    54
                                ),
                                composer,
                                384,
                                2
                            )
                            composer.endReplaceGroup()
                        }
                    }
                    composer.endReplaceGroup()
                    if (isTraceInProgress()) traceEventEnd()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // This branch receives the same four arguments as kind 0, but the constructor
                // fields are read as the selected id set, the share state, the toggle callback and
                // the select callback.
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                var bits = (p4 as Number).toInt()
                val shareState = titleOrShareState as ChatShareActionState
                val onToggle = stateOrOnToggle as (Any?) -> Unit
                if ((bits and 6) == 0) bits = bits or (if (composer.changed(scope)) 4 else 2)
                if ((bits and 0x30) == 0) bits = bits or (if (composer.changed(index)) 32 else 16)
                if (composer.shouldExecute((bits and 0x93) != 146, bits and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(802480018, bits, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
                    }
                    // Here items must be an ArrayList of ChatShareItem; any other list type fails
                    // the cast.
                    val item = (items as ArrayList<*>)[index] as ChatShareItem
                    composer.startReplaceGroup(-1600456505)
                    val colModifier = Modifier
                    val colPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val ck = composer.compositeKeyHashCode
                    val ckHash = (ck xor (ck ushr 32)).toInt()
                    val localMap = composer.currentCompositionLocalMap
                    val clmFactory = composer.materialize(colModifier)
                    val updateFactory = ComposeUiNode.Constructor
                    if (composer.applier == null) invalidApplier()
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(updateFactory) else composer.useNode()
                    val clmUpdate = Updater<ComposeUiNode>(composer)
                    clmUpdate.set(colPolicy, ComposeUiNode.SetMeasurePolicy)
                    clmUpdate.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    clmUpdate.set(ckHash, ComposeUiNode.SetCompositeKeyHash)
                    clmUpdate.set(clmFactory, ComposeUiNode.SetModifier)
                    // A row is marked selected when its item id is in the set of selected ids.
                    val selected = (planOrSelectedIds as Set<*>).contains(item.id)
                    // Clicking is turned off while a share action is running or in read-only mode.
                    val selectClickEnabled = !shareState.isRunning() && !readOnly
                    // The click lambda is rebuilt only when onToggle or the item instance changes,
                    // so recompositions in between pass the same remembered lambda to the row.
                    val hostChanged = composer.changed(onToggle) or composer.changedInstance(item)
                    var lambda = composer.rememberedValue()
                    // Composer.Empty means nothing is remembered in this slot yet, which is the
                    // case on first composition.
                    if (hostChanged || lambda == Composer.Empty) {
                        lambda = ChatShareDelegateAction(onToggle, item, 0)
                        composer.updateRememberedValue(lambda)
                    }
                    // The row receives the remembered toggle lambda as its click action and the
                    // select callback as a separate argument.
                    ShareMessageRow(item, selected, selectClickEnabled, lambda as () -> Unit, entryCallbacksOrOnSelect as (Any?) -> Unit, composer, 0)
                    // The 28dp spacer below the row spans the full width, and its own remembered
                    // lambda (variant 1) makes it clickable as well.
                    val spacerModifier = colModifier.fillMaxWidth().height(28.dp)
                    val spacerClickEnabled = !shareState.isRunning() && !readOnly
                    val spacerChanged = composer.changed(onToggle) or composer.changedInstance(item)
                    var spacerLambda = composer.rememberedValue()
                    // This uses the same rebuild rule as the row lambda, but it is stored in its
                    // own remembered slot.
                    if (spacerChanged || spacerLambda == Composer.Empty) {
                        spacerLambda = ChatShareDelegateAction(onToggle, item, 1)
                        composer.updateRememberedValue(spacerLambda)
                    }
                    // The spacer clicks follow the same enable rule as the row, so neither
                    // responds while a share is running.
                    Spacer(spacerModifier.selectableClick(spacerLambda as () -> Unit, spacerClickEnabled), composer, 0)
                    // This closes the column node that holds the row and the spacer.
                    composer.endNode()
                    composer.endReplaceGroup()
                    if (isTraceInProgress()) traceEventEnd()
                } else {
                    // Skipping keeps the content from the previous composition as it is.
                    composer.skipToGroupEnd()
                }
            }
        }
        // Both kinds emit UI as a side effect and return Unit.
        return Unit
    }
}
