/*
 * Supplies two composable slot bodies that both read the captured ShoppingOfferHelp. Variant 0
 * emits a Column with items spaced 8 dp apart and aligned to the start. The Column shows the
 * formula, when present, in medium weight, then each body line at 14 sp. Any other variant shows
 * only the title at 18 sp. Each branch first asks the composer whether it must run and otherwise
 * skips to the end of its group, and it brackets its work with trace events while tracing is on.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import com.bravador.ai.shopping.ShoppingOfferHelp;

import java.util.Iterator;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class ProductDetailColumnContent implements ComposableSlot {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final ShoppingOfferHelp product;

    public ProductDetailColumnContent(ShoppingOfferHelp shoppingOfferHelp, int variant) {
        this.variant = variant;
        this.product = shoppingOfferHelp;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        ShoppingOfferHelp product = this.product;
        switch (variant) {
            case 0: {
                Composer composer4 = (Composer) obj;
                int i = (Integer) obj2;
                // The low two bits of the flags decide skipping. With i = 2, (i & 3) != 2 is false
                // and i & 1 is 0, so the composer may skip. With i = 3 the first argument is true
                // and the body runs.
                if (composer4.shouldExecute((i & 3) != 2, i & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(773487235, i, -1, "com.bravador.ai.ui.screens.shopping.ProductDetailContent.<anonymous>.<anonymous>.<anonymous> (ProductDetailContent.kt:223)");
                    }
                    Arrangement.HorizontalOrVertical horizontalOrVertical = Arrangement.INSTANCE.spacedBy_0680j_4(Dp.constructor_impl(8));
                    Modifier.Companion companion = Modifier.Companion;
                    // The column's measure policy is built before the node is entered, so it is
                    // ready to be written onto the node right after creation or reuse.
                    MeasurePolicy colMeasurePolicy = ColumnKt.columnMeasurePolicy(horizontalOrVertical, Alignment.Companion.getStart(), composer4, 6);
                    long j = ComposablesKt.getCurrentCompositeKeyHashCode(composer4, 0);
                    // Folds the 64-bit composite key hash into an int by XORing its two halves, so
                    // 0x0000000100000002 becomes 1 ^ 2 = 3.
                    int iHashCode = (int) (j ^ (j >>> 32));
                    CompositionLocalMap currentCompositeLocalMap = composer4.getCurrentCompositionLocalMap();
                    Modifier modifierMaterializeModifier = ComposedModifierKt.materializeModifier(composer4, companion);
                    ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
                    ActionCallback constructor = nodeCompanion.getConstructor();
                    // Emitting a layout node needs an applier, so invalidApplier is called when
                    // none is attached.
                    if (composer4.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer4.startReusableNode();
                    // On first composition the node is created from ComposeUiNode's constructor;
                    // on recomposition the existing node is reused instead.
                    if (composer4.getInserting()) {
                        composer4.createNode(constructor);
                    } else {
                        composer4.useNode();
                    }
                    // The composer is wrapped by Updater and handed, with the measure policy, the
                    // composition-local map, the materialized modifier and the key hash, to the
                    // calls that follow, so those values land on the node just entered.
                    Composer composerConstructor_impl = Updater.constructor_impl(composer4);
                    androidx.camera.video.a_2.x(nodeCompanion, composerConstructor_impl, colMeasurePolicy, composerConstructor_impl, currentCompositeLocalMap);
                    Updater.set_impl_2(composerConstructor_impl, modifierMaterializeModifier,
                            androidx.camera.video.a_2.s(nodeCompanion, composerConstructor_impl, iHashCode, composerConstructor_impl));
                    ColumnScopeInstance column = ColumnScopeInstance.INSTANCE;
                    String str2 = product.formula;
                    // Distinct group keys for the null and non-null formula keep the two branches
                    // apart in the slot table, so a change from one to the other replaces the
                    // group instead of reusing it. The endReplaceGroup below closes whichever
                    // group was opened.
                    if (str2 == null) {
                        composer4.startReplaceGroup(1887518884);
                    } else {
                        composer4.startReplaceGroup(1887518885);
                        TextKt.Text_Nvy7gAk(str2, null, 0L, null, TextUnitKt.getSp(14), null, FontWeight.Companion.getMedium(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 1597440, 0, 262062);
                    }
                    composer4.endReplaceGroup();
                    composer4.startReplaceGroup(-908938943);
                    // Each string in product.body becomes its own Text, in list order, at 14 sp
                    // with the default weight; an empty body adds nothing under the formula.
                    Iterator it = product.body.iterator();
                    while (it.hasNext()) {
                        TextKt.Text_Nvy7gAk((String) it.next(), null, 0L, null, TextUnitKt.getSp(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 24576, 0, 262126);
                    }
                    if (androidx.camera.video.a_2.A(composer4)) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // When skipping, the composer jumps past this group, so content emitted
                    // earlier stays as it was.
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer3 = (Composer) obj;
                int intValue = (Integer) obj2;
                if (composer3.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1034786524, intValue, -1, "com.bravador.ai.ui.screens.shopping.ProductDetailContent.<anonymous>.<anonymous>.<anonymous> (ProductDetailContent.kt:222)");
                    }
                    // The title is rendered as a single Text at 18 sp, with no layout node around
                    // it.
                    TextKt.Text_Nvy7gAk(product.title, null, 0L, null, TextUnitKt.getSp(18), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 24576, 0, 262126);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // As in variant 0, a skippable call leaves the earlier Text in place.
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
