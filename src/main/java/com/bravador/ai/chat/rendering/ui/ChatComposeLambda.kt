/*
 * Supplies composable bodies as two-argument callbacks that take a Composer and a changed-flags
 * Int, with kind choosing the body and content carrying its data. Every body first asks the
 * composer whether it must run, and otherwise skips to the end of its group. All kinds but 2 emit
 * one layout node: a top-start box for 0, and a top-aligned, start-aligned column otherwise. To do
 * so they take a measure policy, a folded key hash, the current local map and a materialized
 * modifier, then start a reusable node, create or reuse it, and set its values before adding
 * children. Kind 2 adds no node and only renders a markdown source. The file-level suppression
 * lets the code reach Compose members that are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import chat.render.BrowserLoadingEntry
import chatmodel.ListEntry
import chatmodel.MarkdownItem
import chatmodel.MarkdownSourceItem
import chatmodel.SpacedListEntry
import com.bravador.ai.LayoutSpacers
import com.bravador.ai.chat.ChatMarkdownSource
import com.bravador.ai.chat.ChatMessageListRow
import com.bravador.ai.chat.ChatThoughtProcessStepKind
import com.bravador.ai.chat.ChatThoughtProcessSteps

/**
 * content must match the kind: a nested two-argument composable for 0, a BrowserLoadingEntry for
 * 1, a MarkdownSourceItem for 2, and a SpacedListEntry for any other value. A mismatch throws
 * ClassCastException at the cast.
 */
class ChatComposeLambda(
    private val content: Any?,
    private val kind: Int
) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        return when (kind) {
            0 -> {
                val nested = content as (Any?, Any?) -> Any?
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1722715150, changed, -1, "com.bravador.ai.chat.rendering.ui.ChatAssistantBubbleSurface.<anonymous>.<anonymous> (ChatAssistantBubble.kt:75)")
                    }
                    val baseModifier = Modifier
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val keyHash = composer.compositeKeyHashCode
                    // The 64-bit composite key hash is folded to an Int by XOR-ing its high 32
                    // bits into the low ones and truncating; for example, 0x1_00000002 becomes 3.
                    val compositeKeyHash = (keyHash xor (keyHash ushr 32)).toInt()
                    val localMap = composer.currentCompositionLocalMap
                    val modifier = composer.materializeModifier(baseModifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    // startReusableNode opens the node group. On first composition (inserting), a
                    // new node is built from ComposeUiNode.Constructor; on recomposition, the node
                    // already in place is used instead.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val updater = Updater<ComposeUiNode>(composer)
                    androidx.camera.video.a_2.x(ComposeUiNode.Companion, composer, measurePolicy, composer, localMap)
                    updater.set(modifier, androidx.camera.video.a_2.s(ComposeUiNode.Companion, composer, compositeKeyHash, composer))
                    if (androidx.camera.video.a_2.B(composer, 0, nested)) {
                        traceEventEnd()
                    }
                } else {
                    // Skipping jumps past the whole group and leaves the previously emitted UI as
                    // it was.
                    composer.skipToGroupEnd()
                }
                Unit
            }

            1 -> {
                val entryPayload = content as BrowserLoadingEntry
                // The low two bits of changed decide whether parameters count as changed, and any
                // value but 2 forces a run. For example, changed 1 or 4 runs, while changed 6 (low
                // bits 10) lets the composer skip if it may; bit 0 goes in as the second argument.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1669680936, changed, -1, "com.bravador.ai.chat.rendering.ui.ChatBrowserLoadingEntryContent.<anonymous> (ChatBrowserEntryContent.kt:134)")
                    }
                    val baseModifier = Modifier
                    val columnPolicy = columnMeasurePolicy(
                        Arrangement.Top,
                        Alignment.Start,
                        composer,
                        0
                    )
                    val keyHash = composer.compositeKeyHashCode
                    val compositeKeyHash = (keyHash xor (keyHash ushr 32)).toInt()
                    val localMap = composer.currentCompositionLocalMap
                    val modifier = composer.materializeModifier(baseModifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val updater = Updater<ComposeUiNode>(composer)
                    androidx.camera.video.a_2.x(ComposeUiNode.Companion, composer, columnPolicy, composer, localMap)
                    updater.set(modifier, androidx.camera.video.a_2.s(ComposeUiNode.Companion, composer, compositeKeyHash, composer))
                    // A gap of 12 is placed first in the column, above the step.
                    ChatEntrySpacing.verticalGap(12, composer, 0)
                    val toolBlock = entryPayload.block
                    // The entry's block is rendered as a thought-process step of kind Tool, filled
                    // by BrowserLoadingSlots.toolStep; nothing else is taken from the browser
                    // entry.
                    ChatThoughtProcessSteps.stepItem(
                        true,
                        true,
                        true,
                        toolBlock,
                        ChatThoughtProcessStepKind.Tool,
                        null,
                        0,
                        0,
                        BrowserLoadingSlots.toolStep,
                        composer,
                        100687926,
                        224
                    )
                    // endNode closes the column opened by startReusableNode, so the gap and the
                    // step become its children. It must follow them and come before the trace end.
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            2 -> {
                val contentHost = content as MarkdownItem
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-866663378, changed, -1, "com.bravador.ai.chat.rendering.ui.ChatMarkdownEntryContent.<anonymous>.<anonymous>.<anonymous> (ChatMarkdownEntryContent.kt:124)")
                    }
                    // The MarkdownItem must be a MarkdownSourceItem. Its source and leading label
                    // go straight to the renderer, with no node of this body's own around them.
                    val payloadSnapshot = contentHost as MarkdownSourceItem
                    ChatMarkdownSource.render(payloadSnapshot.source, payloadSnapshot.leadingLabel, composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            else -> {
                val item = content as ListEntry
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(412899497, changed, -1, "com.bravador.ai.chat.rendering.ui.ChatMessageListEntryContent.<anonymous> (ChatMessageListEntryContent.kt:294)")
                    }
                    // The column spans the full width the parent allows.
                    val itemModifier = Modifier.fillMaxWidth()
                    val columnPolicy = columnMeasurePolicy(
                        Arrangement.Top,
                        Alignment.Start,
                        composer,
                        0
                    )
                    val keyHash = composer.compositeKeyHashCode
                    val compositeKeyHash = (keyHash xor (keyHash ushr 32)).toInt()
                    val localMap = composer.currentCompositionLocalMap
                    val resolvedModifier = composer.materializeModifier(itemModifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val updater = Updater<ComposeUiNode>(composer)
                    androidx.camera.video.a_2.x(ComposeUiNode.Companion, composer, columnPolicy, composer, localMap)
                    updater.set(resolvedModifier, androidx.camera.video.a_2.s(ComposeUiNode.Companion, composer, compositeKeyHash, composer))
                    val entry = item as SpacedListEntry
                    // Distinct replace-group keys on the two branches keep the slot table aligned
                    // when an entry's spacing switches between positive and non-positive. Zero or
                    // negative spacing yields an empty group and no spacer.
                    if (entry.topSpacingDp > 0) {
                        composer.startReplaceGroup(-2002851034)
                        LayoutSpacers.verticalSpacer(entry.topSpacingDp, Modifier, composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-2002750129)
                        composer.endReplaceGroup()
                    }
                    // The row is rendered with null as its first argument, so it takes nothing
                    // from the list entry beyond the spacing above.
                    ChatMessageListRow.render(null, composer, 0)
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
