/*
 * Renders one of two composable bodies through a single Function3 whose three arguments are a
 * content lambda or a BoxWithConstraints scope, the Composer, and the changed-flags Int. Index 0
 * builds a top-start box and shows the bookmark placeholder text at 15 sp only while the query
 * string is empty. Any other index measures a detail row's label and value text against the
 * scope's maximum width, then places them side by side when they fit and stacks them when they
 * don't. Both bodies first fold the incoming flags with a composer change check, then either emit
 * nodes or skip to the group end, and wrap their work in optional trace events.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.savings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import com.bravador.ai.shopping.ShoppingDetailRow
import com.bravador.ai.ui.screens.shopping.ProductDetailViews

/**
 * Backs two separate content lambdas chosen by caseIndex. Case 0 expects a String payload and a
 * BookmarkItem state. Any other index expects a ShoppingDetailRow and an Function1<Any?, Any?>. A mismatched
 * pairing fails with ClassCastException at the casts.
 */
class SavingsComposables2(
    val caseIndex: Int,
    val payload: Any?,
    val highlighted: Boolean,
    val state: Any?,
) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Each branch casts the three arguments itself: p1 differs by case, while p2 and p3 are always
     * the Composer and the flag Int.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (caseIndex) {
            0 -> {
                val query = payload as String
                val item = state as BookmarkItem
                val inner = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as Composer
                var intValue = p3 as Int
                // This value is ORed into the flags when the composer reports that the tracked
                // argument changed; 2 is used when it did not.
                val changedFlag = 4
                val isHighlighted = highlighted
                val canExecute = true
                // The composer is asked about inner only when bits 1 and 2 of the incoming flags
                // are both clear. For example, p3 = 0 with an unchanged inner gives dirty = 2, and
                // a new instance gives 4. If either bit is already set, the flags are kept as
                // passed.
                val dirty =
                    if (intValue and 0b0110 == 0) intValue or (if (!composer.changedInstance(inner)) 2 else changedFlag) else intValue
                // The first argument is false only when dirty masked with 0b010011 equals exactly
                // 0b010010, which lets the composer skip. For example, dirty 18 gives 18 xor 18 =
                // 0, so false, while dirty 2 gives 2 xor 18 = 16, so true. Bit 0 of dirty is
                // passed through as well.
                if (composer.shouldExecute(
                        if ((dirty and 0b010011 xor 0b010010) == 0) false else canExecute,
                        dirty and 0b0001
                    )
                ) {
                    // The trace event is emitted only while a trace is being recorded.
                    if (isTraceInProgress()) traceEventStart(
                        -1185533784,
                        dirty,
                        -1,
                        "com.bravador.ai.savings.SavingsHubSearch.<anonymous>.<anonymous> (SavingsHubContent.kt:275)"
                    )
                    val companion = Modifier.Companion
                    val policy =
                        maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false)
                    val currentCompositeKeyHashCode =
                        composer.compositeKeyHashCode
                    // Folds the 64-bit composite key into an Int by XORing its high half into its
                    // low half; a key of 0x1_00000002 gives 2 xor 1 = 3.
                    val compositeKeyHash =
                        (currentCompositeKeyHashCode xor (currentCompositeKeyHashCode ushr 32)).toInt()
                    val currentCompositionLocalMap: CompositionLocalMap =
                        composer.getCurrentCompositionLocalMap()
                    val modifier = materializeModifier(composer, companion)
                    val companion1 = ComposeUiNode.Companion
                    val constructor = companion1.getConstructor()
                    // A node can only be emitted when the composer has an applier; otherwise
                    // invalidApplier fails before any node is started.
                    if (composer.getApplier() == null) invalidApplier()
                    composer.startReusableNode()
                    // On first composition a fresh layout node is created from the constructor; on
                    // recomposition the existing node at this position is reused. The policy and
                    // modifier writes that follow therefore run in both cases.
                    if (composer.getInserting()) composer.createNode(
                        constructor
                    ) else composer.useNode()
                    val composer1 = Updater.constructor_impl(composer)
                    androidx.camera.video.a_2.x(
                        companion1,
                        composer1,
                        policy,
                        composer1,
                        currentCompositionLocalMap
                    )
                    Updater.set_impl_2(
                        composer1,
                        modifier,
                        androidx.camera.video.a_2.s(companion1, composer1, compositeKeyHash, composer1)
                    )
                    val instance = BoxScopeInstance.INSTANCE
                    // Placeholder text is shown only while the query is empty
                    if (query.length == 0) {
                        // Each branch opens its own replace group with a distinct key, so the
                        // single endReplaceGroup below balances whichever branch ran, and the Text
                        // can appear or vanish without disturbing neighbouring groups.
                        composer.startReplaceGroup(-512047108)
                        // The text colour follows the highlighted flag through placeholderColor,
                        // and the font size is fixed at 15 sp.
                        Text(
                            item.placeholder,
                            null,
                            ComposerModelsBinder.placeholderColor(isHighlighted),
                            null,
                            15.0f.sp,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            24576,
                            0,
                            262122
                        )
                    } else composer.startReplaceGroup(1306495328)
                    composer.endReplaceGroup()
                    if (androidx.camera.video.a_2.B(
                            composer,
                            dirty and 0b1110,
                            inner
                        )
                    ) traceEventEnd()
                } else composer.skipToGroupEnd()
            }

            else -> {
                val row = payload as ShoppingDetailRow
                val callback = state as Function1<Any?, Any?>
                val scope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                var intValue = p3 as Int
                val changedFlag = 4
                val isHighlighted = highlighted
                // This uses the same flag folding as case 0, but asks composer.changed about the
                // constraints scope and writes the result back into intValue. That value then
                // decides skipping and is passed to the trace event.
                if (intValue and 0b0110 == 0) intValue =
                    intValue or (if (!composer.changed(scope)) 2 else changedFlag)
                // The body is skipped only when intValue masked with 0b010011 equals 0b010010, the
                // same test as in case 0.
                if (composer.shouldExecute(
                        (intValue and 0b010011 xor 0b010010) != 0,
                        intValue and 0b0001
                    )
                ) {
                    if (isTraceInProgress()) traceEventStart(
                        -1064262737,
                        intValue,
                        -1,
                        "com.bravador.ai.ui.screens.shopping.DetailOfferRow.<anonymous>.<anonymous> (ProductDetailContent.kt:270)"
                    )
                    // The measurer is remembered, so the same instance is kept across
                    // recompositions.
                    val measurer =
                        rememberTextMeasurer(0, composer, 0, 0b0001)
                    // Widths are measured with the ambient style from LocalTextStyle, so a change
                    // in that style can move the point where the layout switches from row to
                    // column.
                    val style = composer.consume(LocalTextStyle)
                    // The label, not the raw title, is what gets measured and passed to
                    // offerTitle, so the width test uses the text that is actually shown.
                    val title = row.title
                    // The reference-price title is shown with a shorter label
                    val label = if (title == "\u9500\u552e\u53c2\u8003\u4ef7") "\u4f18\u60e0\u524d" else title
                    val density = composer.consume(LocalDensity)
                    // The 8 dp gap is reused in the fit test, in the row arrangement, and in the
                    // column's vertical padding and item spacing, so changing it moves all of them
                    // together.
                    val spacing = 8f
                    // This is the horizontal overhead in pixels: the 8 dp gap, plus another 44 dp
                    // when the row has help. At density 2 that is 16 px, or 16 + 88 = 104 px with
                    // help.
                    val roundToPx =
                        density.roundToPx_0680j_4(Dp.constructor_impl(spacing)) + (if (row.help == null) 0 else density.roundToPx_0680j_4(
                            Dp.constructor_impl(
                                44f
                            )
                        ))
                    // Measured sizes are packed Longs with the width in the high 32 bits, hence
                    // the shr 32 used below to read each width.
                    val titleSize = TextMeasurer.`measure_wNUYSr0$default`(
                        measurer,
                        label,
                        style,
                        0,
                        false,
                        0b0001,
                        0L,
                        null,
                        null,
                        null,
                        false,
                        996,
                        null
                    ).getSize_YbymL2g()
                    // A null valueText counts as zero width; otherwise it is measured with the
                    // ambient style copied at medium weight. For example, at density 2 with help,
                    // a 120 px title and a 200 px value give 104 + 200 + 120 = 424, which fits a
                    // 480 px maximum and selects the row. A 400 px maximum selects the column.
                    val valueText = row.valueText
                    // One row when title, help icon, value and spacing fit the width; otherwise a column
                    if (roundToPx + (if (valueText != null) (TextMeasurer.`measure_wNUYSr0$default`(
                            measurer,
                            valueText,
                            TextStyle.`copy_p1EtxEg$default`(
                                style,
                                0L,
                                0L,
                                FontWeight.Companion.getMedium(),
                                null,
                                null,
                                null,
                                null,
                                0L,
                                null,
                                null,
                                null,
                                0L,
                                null,
                                null,
                                null,
                                0,
                                0,
                                0L,
                                null,
                                null,
                                null,
                                0,
                                0,
                                null,
                                16777211,
                                null
                            ),
                            0,
                            false,
                            0b0001,
                            0L,
                            null,
                            null,
                            null,
                            false,
                            996,
                            null
                        ).getSize_YbymL2g() shr 32).toInt() else 0) + (titleSize shr 32).toInt() <= Constraints.getMaxWidth_impl(
                            scope.getConstraints_msEJaDk()
                        )
                    ) {
                        // The two layouts use distinct group keys, so switching between row and
                        // column replaces their node trees instead of reusing one for the other.
                        composer.startReplaceGroup(-411910)
                        val companion = Modifier.Companion
                        // Fills the available width and enforces a minimum height of 40 dp; the
                        // maximum height keeps its default.
                        val modifier = heightIn(
                            fillMaxWidth(
                                companion,
                                0.0f,
                                0b0001,
                                null
                            ), Dp.constructor_impl(40f), 0.0f, 0b0010, null
                        )
                        val companion1 = Alignment.Companion
                        val centerVertically = companion1.getCenterVertically()
                        val policy =
                            androidx.compose.foundation.internal.a_2.i(
                                spacing,
                                Arrangement.INSTANCE,
                                centerVertically,
                                composer,
                                54
                            )
                        val currentCompositeKeyHashCode =
                            composer.compositeKeyHashCode
                        val compositeKeyHash =
                            (currentCompositeKeyHashCode xor (currentCompositeKeyHashCode ushr 32)).toInt()
                        val currentCompositionLocalMap: CompositionLocalMap =
                            composer.getCurrentCompositionLocalMap()
                        val modifier1 = materializeModifier(composer, modifier)
                        val companion2 = ComposeUiNode.Companion
                        val constructor = companion2.getConstructor()
                        // This follows the same emit sequence as case 0: check the applier, start
                        // a reusable node, create or reuse it, then write the policy and modifier.
                        if (composer.getApplier() == null) invalidApplier()
                        composer.startReusableNode()
                        if (composer.getInserting()) composer.createNode(
                            constructor
                        ) else composer.useNode()
                        val composer1 = Updater.constructor_impl(composer)
                        androidx.camera.video.a_2.x(
                            companion2,
                            composer1,
                            policy,
                            composer1,
                            currentCompositionLocalMap
                        )
                        Updater.set_impl_2(
                            composer1,
                            modifier1,
                            androidx.camera.video.a_2.s(companion2, composer1, compositeKeyHash, composer1)
                        )
                        val modifier2 = androidx.compose.foundation.layout.a1_2.a(
                            RowScopeInstance.INSTANCE,
                            companion,
                            1.0f,
                            false,
                            0b0010,
                            null
                        )
                        // This top-start box holds the title and becomes a child of the node
                        // opened just above.
                        val policy1 =
                            maybeCachedBoxMeasurePolicy(companion1.getTopStart(), false)
                        val currentCompositeKeyHashCode1 =
                            composer.compositeKeyHashCode
                        val compositeKeyHash1 =
                            (currentCompositeKeyHashCode1 xor (currentCompositeKeyHashCode1 ushr 32)).toInt()
                        val currentCompositionLocalMap1: CompositionLocalMap =
                            composer.getCurrentCompositionLocalMap()
                        val modifier3 = materializeModifier(composer, modifier2)
                        val constructor1 = companion2.getConstructor()
                        if (composer.getApplier() == null) invalidApplier()
                        composer.startReusableNode()
                        if (composer.getInserting()) composer.createNode(
                            constructor1
                        ) else composer.useNode()
                        val composer2 = Updater.constructor_impl(composer)
                        androidx.camera.video.a_2.x(
                            companion2,
                            composer2,
                            policy1,
                            composer2,
                            currentCompositionLocalMap1
                        )
                        Updater.set_impl_2(
                            composer2,
                            modifier3,
                            androidx.camera.video.a_2.s(companion2, composer2, compositeKeyHash1, composer2)
                        )
                        val instance = BoxScopeInstance.INSTANCE
                        // The title goes inside the inner box, and endNode closes that box first,
                        // so the value that follows becomes a sibling of the box rather than a
                        // child of it.
                        ProductDetailViews.offerTitle(label, row, callback, composer)
                        composer.endNode()
                        ProductDetailViews.offerValue(row, isHighlighted, composer)
                        // Closes the outer node that was started for the whole row.
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-52465)
                        // Fills the width and adds 8 dp of vertical padding; the horizontal
                        // padding keeps its default.
                        val modifier = padding(
                            fillMaxWidth(Modifier.Companion, 0.0f, 0b0001, null),
                            0.0f,
                            Dp.constructor_impl(spacing),
                            0b0001,
                            null
                        )
                        // Column children are spaced 8 dp apart and aligned to the start edge.
                        val policy =
                            columnMeasurePolicy(
                                Arrangement.INSTANCE.spacedBy_0680j_4(Dp.constructor_impl(spacing)),
                                Alignment.Companion.getStart(),
                                composer,
                                0b0110
                            )
                        val currentCompositeKeyHashCode =
                            composer.compositeKeyHashCode
                        val compositeKeyHash =
                            (currentCompositeKeyHashCode xor (currentCompositeKeyHashCode ushr 32)).toInt()
                        val currentCompositionLocalMap: CompositionLocalMap =
                            composer.getCurrentCompositionLocalMap()
                        val modifier1 = materializeModifier(composer, modifier)
                        val companion = ComposeUiNode.Companion
                        val constructor = companion.getConstructor()
                        if (composer.getApplier() == null) invalidApplier()
                        composer.startReusableNode()
                        if (composer.getInserting()) composer.createNode(
                            constructor
                        ) else composer.useNode()
                        val composer1 = Updater.constructor_impl(composer)
                        androidx.camera.video.a_2.x(
                            companion,
                            composer1,
                            policy,
                            composer1,
                            currentCompositionLocalMap
                        )
                        Updater.set_impl_2(
                            composer1,
                            modifier1,
                            androidx.camera.video.a_2.s(companion, composer1, compositeKeyHash, composer1)
                        )
                        val instance = ColumnScopeInstance.INSTANCE
                        // Title and value are both children of the single column node, so one
                        // endNode closes it.
                        ProductDetailViews.offerTitle(label, row, callback, composer)
                        ProductDetailViews.offerValue(row, isHighlighted, composer)
                        composer.endNode()
                        composer.endReplaceGroup()
                    }
                    // This pairs with the traceEventStart above and, like it, runs only while
                    // tracing.
                    if (isTraceInProgress()) traceEventEnd()
                } else composer.skipToGroupEnd()
            }
        }
    }
}
