/*
 * Composes the manual-entry editor card inside a box layout that is written out node by node
 * instead of through the Box function. The box adds 24 dp of padding plus padding for the
 * on-screen keyboard, and it aligns its child to the top start. The card itself gets no modifier
 * and zero change flags, so all of its spacing comes from the box. Unlike
 * CouponReferralFieldContent, this class keeps no modifier or flags of its own.
 */
package com.bravador.ai.referral;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt;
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
import androidx.compose.ui.unit.Dp;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class CouponReferralManualEditorContent2 implements ComposableSlot {
    public final String title;
    public final String hint;
    public final ValueCallback2 onValueChange;
    public final ActionCallback onDone;
    public final ActionCallback onClear;
    public final String value;
    public final boolean isError;
    public final boolean isEnabled;
    public final ActionCallback onAction;

    public CouponReferralManualEditorContent2(String title, String hint, ValueCallback2 onValueChange, ActionCallback onDone, ActionCallback onClear, String value, boolean isError, boolean isEnabled, ActionCallback onAction) {
        this.title = title;
        this.hint = hint;
        this.onValueChange = onValueChange;
        this.onDone = onDone;
        this.onClear = onClear;
        this.value = value;
        this.isError = isError;
        this.isEnabled = isEnabled;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if (!composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            composer.skipToGroupEnd();
            return kotlin.Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-344999400, intValue, -1, "com.bravador.ai.referral.CouponReferralManualEditor.<anonymous> (CouponReferralManualEntry.kt:133)");
        }
        // Padding comes first in the chain, so the fixed 24 dp stays on the outside and the
        // keyboard inset is added inside it. With the keyboard hidden the inset is zero, and only
        // the 24 dp remains.
        Modifier paddedModifier = WindowInsetsPadding_androidKt.imePadding(PaddingKt.padding_3ABfNKs(Modifier.Companion, Dp.constructor_impl((float) 24)));
        MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
        long currentCompositeKeyHashCode = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0);
        // Folds the 64-bit key hash into an int by XORing its two halves. For example,
        // 0x0000000500000003 gives 5 ^ 3 = 6.
        int compositeKeyHash = (int) (currentCompositeKeyHashCode ^ (currentCompositeKeyHashCode >>> 32));
        CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
        Modifier materializedModifier = ComposedModifierKt.materializeModifier(composer, paddedModifier);
        ComposeUiNode.Companion companion = ComposeUiNode.Companion;
        ActionCallback constructor = companion.getConstructor();
        // A composer with no applier cannot create layout nodes, so this is reported before any
        // node is started.
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        // On first composition a new node is built with the layout-node constructor. On later runs
        // the existing node is reused and only updated.
        if (composer.getInserting()) {
            composer.createNode(constructor);
        } else {
            composer.useNode();
        }
        Composer updater = Updater.constructor_impl(composer);
        androidx.camera.video.a_2.x(companion, updater, measurePolicy, updater, currentCompositionLocalMap);
        Updater.set_impl_2(updater, materializedModifier, androidx.camera.video.a_2.s(companion, updater, compositeKeyHash, updater));
        BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
        // This call must sit between startReusableNode and endNode so that the card becomes the
        // box's only child.
        CouponReferralManualEntryViewKt.CouponReferralManualEditorCard(this.title, this.hint, this.onValueChange, this.onDone, this.onClear, null, this.value, this.isError, this.isEnabled, this.onAction, composer, 0);
        // Closes the node opened above. Dropping it would leave the composer's node nesting
        // unbalanced.
        composer.endNode();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
