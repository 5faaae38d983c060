/*
 * Renders one of two error layouts for the member screens as a composable slot, chosen by kind.
 * Kind 0 lays out a padded row with the message beside a text button. Any other kind lays out a
 * padded, centred column with the message above a filled button. Both branches follow the same
 * emission sequence: decide whether the group may be skipped, open a reusable layout node, pass
 * the measure policy, composition locals and modifier gathered just before into the node setup,
 * emit the children, then close the node. The message is shown as given, and onAction is wired
 * straight to the button click.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.unit.Dp;

import com.bravador.ai.SpecThemeKt;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class MemberErrorContent implements ComposableSlot {
    /**
     * Selects the branch in invoke: 0 gives the inline row, and every other value gives the
     * stacked column.
     */
    public final int kind;
    public final String message;
    /**
     * Passed unchanged as the click handler of whichever button is emitted; this class never calls
     * it itself.
     */
    public final ActionCallback onAction;

    public MemberErrorContent(String message, ActionCallback onAction, int kind) {
        this.kind = kind;
        this.message = message;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        boolean z = true;
        // The two branches differ only in layout, spacing, text alignment and button style, so a
        // change to the shared emission steps has to be made in both.
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // The first argument is false only when the low two bits of the flags equal 2 (for
                // example 6 & 3 = 2), and bit 0 is passed separately; when the composer declines,
                // the whole group is skipped in the else branch.
                if (composer.shouldExecute((intValue & 3) == 2 ? false : z, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        // Tracing runs only while a trace is active, and this traceEventStart is
                        // matched by the traceEventEnd after the node is closed.
                        ComposerKt.traceEventStart(1712470420, intValue, -1, "com.bravador.ai.ui.screens.member.MemberInlineErrorCard.<anonymous> (MemberScreens.kt:1852)");
                    }
                    // Padding is start 16, top 12, end 8 and bottom 12 dp, so the button sits
                    // closer to the end edge than the text does to the start edge.
                    Modifier padding = PaddingKt.padding_qDBjuR0(Modifier.Companion, Dp.constructor_impl(16), Dp.constructor_impl(12), Dp.constructor_impl(8), Dp.constructor_impl(12));
                    MeasurePolicy rowMeasurePolicy = androidx.compose.foundation.internal.a_2.i(12.0F, Arrangement.INSTANCE, Alignment.Companion.getCenterVertically(), composer, 54);
                    Composer composer2 = composer;
                    long currentCompositeKeyHashCode = ComposablesKt.getCurrentCompositeKeyHashCode(composer2, 0);
                    // Fold the 64-bit composite key hash into an int
                    int currentCompositeKeyHash = (int) (currentCompositeKeyHashCode ^ currentCompositeKeyHashCode >>> 32);
                    CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                    // The padding modifier is materialised against the current composition locals
                    // before it is handed to the node.
                    Modifier materializedWithCompositionLocalsApplied = ComposedModifierKt.materializeModifier(composer, padding);
                    ComposeUiNode.Companion companion = ComposeUiNode.Companion;
                    ActionCallback constructor = companion.getConstructor();
                    // A missing applier is reported through invalidApplier before any node is
                    // started.
                    if (composer2.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer2.startReusableNode();
                    // On first composition a new layout node is created from the node constructor;
                    // on recomposition the existing node is reused, which keeps the row in place.
                    if (composer2.getInserting()) {
                        composer2.createNode(constructor);
                    } else {
                        composer2.useNode();
                    }
                    Composer composer3 = Updater.constructor_impl(composer2);
                    androidx.camera.video.a_2.x(companion, composer3, rowMeasurePolicy, composer3, currentCompositionLocalMap);
                    Updater.set_impl_2(composer3, materializedWithCompositionLocalsApplied, androidx.camera.video.a_2.s(companion, composer3, currentCompositeKeyHash, composer3));
                    String messageText = this.message;
                    Modifier weight$default = androidx.compose.foundation.layout.a1_2.a(RowScopeInstance.INSTANCE, Modifier.Companion, 1.0f, false, 2, null);
                    // The message colour is parsed from a fixed hex string through the theme
                    // helper, and the same colour is used in both branches.
                    long hexColor = SpecThemeKt.hexColor("#4E5562");
                    TextStyle bodyMedium = MaterialTheme.INSTANCE.getTypography(composer2, MaterialTheme.$stable).getBodyMedium();
                    Composer composer4 = composer2;
                    // The text uses the theme's bodyMedium style, read from MaterialTheme on each
                    // composition.
                    TextKt.Text_Nvy7gAk(messageText, weight$default, hexColor, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, bodyMedium, composer4, 384, 0, 131064);
                    ActionCallback actionCallback = this.onAction;
                    // The button is fixed at 48 dp high, and its label comes from a shared lambda
                    // rather than from message.
                    Modifier heightModifier = SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl(48));
                    ComposableLambda composableLambda = MemberScreenLambdas.lambda13;
                    ButtonKt.TextButton(actionCallback, heightModifier, false, null, null, null, null, null, null, composableLambda, composer4, 805306416, 508);
                    // endNode closes the node opened by startReusableNode, so all of the row's
                    // children must be emitted before this call.
                    composer4.endNode();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping leaves the previously emitted row untouched.
                    composer.skipToGroupEnd();
                }
                return unit;
            // Any kind other than 0, including negative values, lands here.
            default:
                Composer composer5 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                if (composer5.shouldExecute((intValue2 & 3) == 2 ? false : z, intValue2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1462301095, intValue2, -1, "com.bravador.ai.ui.screens.member.MemberErrorState.<anonymous>.<anonymous> (MemberScreens.kt:3762)");
                    }
                    // A uniform 24 dp padding surrounds the column.
                    Modifier padding2 = PaddingKt.padding_3ABfNKs(Modifier.Companion, Dp.constructor_impl(24));
                    // Children are spaced 16 dp apart and centred horizontally, so the message and
                    // the button stack in the middle.
                    MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.spacedBy_0680j_4(Dp.constructor_impl(16)), Alignment.Companion.getCenterHorizontally(), composer5, 54);
                    Composer composer6 = composer5;
                    long currentCompositeKeyHashCode2 = ComposablesKt.getCurrentCompositeKeyHashCode(composer6, 0);
                    // Same fold as the row branch: with a hash of 0x0000000100000002, the halves 1
                    // and 2 XOR to 3.
                    int currentCompositeKeyHash2 = (int) (currentCompositeKeyHashCode2 ^ currentCompositeKeyHashCode2 >>> 32);
                    CompositionLocalMap currentCompositionLocalMap2 = composer5.getCurrentCompositionLocalMap();
                    Modifier materializedWithCompositionLocalsApplied2 = ComposedModifierKt.materializeModifier(composer5, padding2);
                    ComposeUiNode.Companion companion2 = ComposeUiNode.Companion;
                    ActionCallback constructor2 = companion2.getConstructor();
                    if (composer6.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer6.startReusableNode();
                    if (composer6.getInserting()) {
                        composer6.createNode(constructor2);
                    } else {
                        composer6.useNode();
                    }
                    Composer composer7 = Updater.constructor_impl(composer6);
                    androidx.camera.video.a_2.x(companion2, composer7, measurePolicy, composer7, currentCompositionLocalMap2);
                    Updater.set_impl_2(composer7, materializedWithCompositionLocalsApplied2, androidx.camera.video.a_2.s(companion2, composer7, currentCompositeKeyHash2, composer7));
                    ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
                    String messageText2 = this.message;
                    long hexColor2 = SpecThemeKt.hexColor("#4E5562");
                    TextStyle bodyMedium2 = MaterialTheme.INSTANCE.getTypography(composer5, MaterialTheme.$stable).getBodyMedium();
                    Composer composer8 = composer5;
                    // Unlike the row branch, this text has no modifier and is centre-aligned, so
                    // multi-line messages stay centred within the column.
                    TextKt.Text_Nvy7gAk(messageText2, null, hexColor2, null, 0L, null, null, null, 0L, null, TextAlign.box_impl(TextAlign.Companion.getCenter_e0LSkKk()), 0L, 0, false, 0, 0, null, bodyMedium2, composer8, 384, 0, 130042);
                    ActionCallback actionCallback2 = this.onAction;
                    Modifier heightModifier2 = SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl(48));
                    // The filled button gets 12 dp rounded corners, while the row branch keeps the
                    // default shape of its text button.
                    RoundedCornerShape roundedCornerShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(12));
                    ComposableLambda composableLambda2 = MemberScreenLambdas.lambda24;
                    ButtonKt.Button(actionCallback2, heightModifier2, false, roundedCornerShape, null, null, null, null, null, composableLambda2, composer8, 805306416, 500);
                    // Closes the column node before tracing ends, mirroring the row branch.
                    composer8.endNode();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer5.skipToGroupEnd();
                }
                return unit;
        }
    }
}
