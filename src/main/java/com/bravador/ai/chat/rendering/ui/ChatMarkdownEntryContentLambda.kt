/*
 * Builds one full-width column for a chat markdown entry: optional spacers come first, then
 * content chosen by the kind of layout unit. Formulas take the entry color from LocalContentColor.
 * Plain fallbacks and non-empty streaming tails become Text with scaled size and line height. AST
 * and table chunks go through ChatMarkdownTerminalHandoffContent with a ChatMarkdownBodyLambda
 * body, and each remembers a ChatMarkdownAstRenderContext that is rebuilt only when its inputs
 * change. A pending status draws nothing.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import com.bravador.ai.chat.withTapAction
import com.bravador.ai.spFromScaled
import com.bravador.ai.spacerHeight
import markdown.PlainNodeType
import chat.render.AstChunk
import chat.render.ChatMarkdownRenderPlan
import chat.render.DisplayFormula
import chat.render.LayoutUnit
import chat.render.PendingStatus
import chat.render.PlainTextFallback
import chat.render.StreamingTail
import chat.render.TableChunk

/** Column body of one markdown entry; renders the layout unit according to its kind. */
internal class ChatMarkdownEntryContentLambda(
    private val leadingGap: Int,
    private val showTopSpacer: Boolean,
    private val topSpacerHeight: Float,
    private val unit: LayoutUnit,
    private val contentColor: Long,
    private val fontSizeSp: Int,
    private val textScale: Float,
    private val lineHeightSp: Int,
    private val fontWeight: Int,
    private val plan: ChatMarkdownRenderPlan,
    private val itemKey: String,
    private val onTap: () -> Unit,
    private val isInteractive: Boolean,
    private val onValueChange: (Boolean) -> Unit,
) : (Composer, Int) -> Unit {
    /**
     * Follows the Compose convention for composable lambdas: changed carries the caller's
     * parameter-change bits, and each unit kind has its own replace-group key, so switching kinds
     * does not mix up remembered slots.
     */
    override fun invoke(composer: Composer, changed: Int) {
        val plan = this.plan
        // segmentMap and decoratedLinkHosts are remember keys in both chunk branches, while
        // ownerKey is a key only in the AST branch. A new map or host set therefore rebuilds the
        // render context.
        val decoratedLinkHosts = plan.decoratedLinkHosts
        val segmentMap = plan.segmentMap
        val ownerKey = plan.ownerKey
        // The body runs unless the low two bits of changed equal 2, the value meaning the caller
        // saw no change. In that case the composer may skip to the end of the group in the else
        // branch.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(141797760, changed, -1,
                    "com.bravador.ai.chat.rendering.ui.ChatMarkdownEntryContent.<anonymous> (ChatMarkdownEntryContent.kt:111)")
            }
            val companion = Modifier.Companion
            val modifier = fillMaxWidth(companion, 0f, 1, null)
            val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val keyHashCode = composer.compositeKeyHashCode
            // Folds the 64-bit composite key hash into an Int by xoring its high half into its low
            // half; for example 0x0000000100000002 gives 3.
            val keyHash = (keyHashCode xor (keyHashCode ushr 32)).toInt()
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val materialized = materializeModifier(composer, modifier)
            val nodeCompanion = ComposeUiNode.Companion
            val constructor = nodeCompanion.Constructor
            // A layout node needs an applier; if there is none, invalidApplier fails before any
            // node is started.
            if (composer.applier == null) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first composition the node is built with the ComposeUiNode constructor; on later
            // passes the existing node is reused, so its children keep their place.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            // Node setup: measure policy, composition locals, key hash and modifier.
            val nodeComposer = Updater.`constructor-impl`(composer)
            androidx.camera.video.a_2.x(nodeCompanion, nodeComposer, measurePolicy, nodeComposer, currentCompositionLocalMap)
            Updater.`set-impl`(nodeComposer, materialized,
                androidx.camera.video.a_2.s(nodeCompanion, nodeComposer, keyHash, nodeComposer))
            val gap = leadingGap
            // A leadingGap of zero or less adds no spacer. That case still opens an empty group
            // under its own key, so the two outcomes keep distinct group structure.
            if (gap > 0) {
                composer.startReplaceGroup(1655330145)
                spacerHeight(gap, companion, composer, 0)
            } else {
                composer.startReplaceGroup(1655402220)
                composer.endReplaceGroup()
            }
            // The top spacer does not depend on the leading gap: when the gap is positive and
            // showTopSpacer is true, both spacers stack.
            if (showTopSpacer) {
                composer.startReplaceGroup(1655441311)
                Spacer(height(companion, topSpacerHeight), composer, 0)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1655515308)
                composer.endReplaceGroup()
            }
            // contentColor is a packed Long. It is boxed into Color only for the formula's
            // composition local; it is passed as is to Text and to the chunk content.
            val color = contentColor
            when (unit) {
                is DisplayFormula -> {
                    composer.startReplaceGroup(-1609161487)
                    // The formula body reads its color from LocalContentColor instead of taking it
                    // as a parameter, so the value provided here applies to this entry only.
                    CompositionLocalProvider(
                        LocalContentColor.provides(Color.`box-impl`(color)),
                        rememberComposableLambda(-866663378, true, ChatComposeLambda(unit, 2), composer, 54),
                        composer, ProvidedValue.`$stable` or 0x30)
                    composer.endReplaceGroup()
                }
                is PlainTextFallback -> {
                    composer.startReplaceGroup(1655962917)
                    val text = unit.text
                    val fontSize = spFromScaled(textScale, fontSizeSp)
                    val lineHeight = spFromScaled(textScale, lineHeightSp)
                    // The fallback text gets no modifier, so unlike the streaming tail below it
                    // does not respond to taps.
                    Text(text, null, color, null, fontSize, null, FontWeight(fontWeight), null, 0L, null,
                        null, lineHeight, 0, false, 0, 0, null, null, composer, 0, 0, 260010)
                    composer.endReplaceGroup()
                }
                is AstChunk -> {
                    composer.startReplaceGroup(1656586854)
                    val unitId = unit.unitId
                    // The render context is rebuilt only when one of these five inputs changes or
                    // nothing has been stored yet. Otherwise the remembered instance is reused
                    // across recompositions.
                    val invalid = composer.changed(unit) or composer.changed(ownerKey) or
                        composer.changed(segmentMap) or composer.changed(decoratedLinkHosts) or
                        composer.changed(itemKey)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === Composer.Empty) {
                        val isMergedSelectionBody = unit.isMergedSelectionBody
                        // A merged selection body gets its own table segment, and both keys use
                        // one string: ownerKey m1 with unitId u3 gives m1:u3:table.
                        val segment = if (isMergedSelectionBody) {
                            ChatMarkdownTableSegment.EMPTY.copy(
                                selectionKey = "$ownerKey:$unitId:table",
                                tableKey = "$ownerKey:$unitId:table",
                                isTerminalHandoffRow = unit.document.root.firstChild?.type != PlainNodeType
                            )
                        } else {
                            ChatMarkdownTableSegment.EMPTY
                        }
                        remembered = ChatMarkdownAstRenderContext(plan.segmentMap, plan.decoratedLinkHosts, segment,
                            itemKey, isMergedSelectionBody, isInteractive)
                        composer.updateRememberedValue(remembered)
                    }
                    val renderContext = remembered as ChatMarkdownAstRenderContext
                    // Both chunk kinds share this content call. Their body lambdas differ in the
                    // unit, the context and the trailing 0 here versus 1 in the table branch.
                    ChatMarkdownTerminalHandoffContent(unit.content, color, fontSizeSp, lineHeightSp, fontWeight,
                        rememberComposableLambda(151208420, true,
                            ChatMarkdownBodyLambda(unit, renderContext, color, onValueChange, onTap, fontSizeSp,
                                lineHeightSp, fontWeight, 0), composer, 54),
                        composer, 196608)
                    composer.endReplaceGroup()
                }
                is TableChunk -> {
                    composer.startReplaceGroup(1658581952)
                    val lastUnit = kotlin.collections.v.W(plan.units) as LayoutUnit?
                    val lastKey = lastUnit?.key
                    val unitId = unit.unitId
                    // This is true when the key of the unit taken from plan.units differs from
                    // this chunk's unitId. A null result gives a null key, which differs from any
                    // non-null unitId.
                    val notLastUnit = lastKey != unitId
                    val invalid = composer.changed(unit) or composer.changed(segmentMap) or
                        // notLastUnit is a key here, so when a unit appended after this table
                        // changes the key taken from plan.units, the segment is rebuilt with the
                        // new flag.
                        composer.changed(decoratedLinkHosts) or composer.changed(notLastUnit)
                    var remembered = composer.rememberedValue()
                    if (invalid || remembered === Composer.Empty) {
                        // Keys for ownerKey m1, tableId t2 and unitId u5 are m1:t2 and m1:u5. All
                        // chunks of one table share the first key, while the second is unique per
                        // chunk.
                        val segment = ChatMarkdownTableSegment(unit.isFirst, unit.isLast,
                            "$ownerKey:${unit.tableId}",
                            "$ownerKey:$unitId",
                            unit.columnCount, unit.tableTextRows, unit.hasHeader, notLastUnit)
                        // Table chunks pass no itemKey and never count as merged selection bodies.
                        remembered = ChatMarkdownAstRenderContext(plan.segmentMap, plan.decoratedLinkHosts, segment,
                            null, false, isInteractive)
                        composer.updateRememberedValue(remembered)
                    }
                    val renderContext = remembered as ChatMarkdownAstRenderContext
                    ChatMarkdownTerminalHandoffContent(unit.content, color, fontSizeSp, lineHeightSp, fontWeight,
                        rememberComposableLambda(1383339715, true,
                            ChatMarkdownBodyLambda(unit, renderContext, color, onValueChange, onTap, fontSizeSp,
                                lineHeightSp, fontWeight, 1), composer, 54),
                        composer, 196608)
                    composer.endReplaceGroup()
                }
                // A pending status takes up an empty group and adds nothing to the column except
                // the spacers above.
                PendingStatus.INSTANCE -> {
                    composer.startReplaceGroup(-1609002950)
                    composer.endReplaceGroup()
                }
                is StreamingTail -> {
                    composer.startReplaceGroup(1660625503)
                    // This empty inner group comes before the text choice and only fixes the group
                    // layout.
                    composer.startReplaceGroup(1660629067)
                    composer.endReplaceGroup()
                    // Empty tail text emits no Text, so the column holds only spacers until the
                    // first character arrives.
                    if (unit.text.length > 0) {
                        composer.startReplaceGroup(1661511514)
                        val text = unit.text
                        // Only the streaming tail text is tappable; a tap calls onTap.
                        val textModifier = withTapAction(companion, onTap)
                        val fontSize = spFromScaled(textScale, fontSizeSp)
                        val lineHeight = spFromScaled(textScale, lineHeightSp)
                        Text(text, textModifier, color, null, fontSize, null, FontWeight(fontWeight), null,
                            0L, null, null, lineHeight, 0, false, 0, 0, null, null, composer, 0, 0, 260008)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1662161708)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                }
                else -> throw androidx.compose.foundation.internal.a_2.r(composer, -1609157263)
            }
            // Closes the layout node opened by startReusableNode, after all of its children have
            // been emitted.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
