/*
 * Emits the purchase footer for one plan inside a content slot, or nothing when the plan is null.
 * When a plan is present, it remembers one action built from onPurchase and the plan. That action
 * goes to planPurchaseFooter together with the description, the selection flags, onSelect and
 * onDetail. The skip check, the replace groups and the remembered value must run in the same order
 * on every composition so the slot table lines up.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.bravador.ai.member.MemberPlan;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class MemberPlanSection implements ComposableSlot {
    public final MemberPlan plan;
    public final String description;
    public final boolean isSelected;
    public final boolean isRecommended;
    public final ValueCallback2 onSelect;
    public final ActionCallback onDetail;
    public final ValueCallback2 onPurchase;

    public MemberPlanSection(MemberPlan plan, String description, boolean isSelected, boolean isRecommended, ValueCallback2 onSelect, ActionCallback onDetail, ValueCallback2 onPurchase) {
        this.plan = plan;
        this.description = description;
        this.isSelected = isSelected;
        this.isRecommended = isRecommended;
        this.onSelect = onSelect;
        this.onDetail = onDetail;
        this.onPurchase = onPurchase;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // Runs unless the low two flag bits equal 2, with bit 0 passed separately; a declined run
        // skips to the group end.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-235179189, intValue, -1, "com.bravador.ai.ui.screens.member.MemberPlanContent.<anonymous> (MemberScreens.kt:2589)");
            }
            MemberPlan memberPlan = this.plan;
            // A null plan still opens and closes a replace group, under a key one lower than the
            // plan branch, so switching between the two cases replaces the group instead of
            // reusing it.
            if (memberPlan == null) {
                composer.startReplaceGroup(-1131520321);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1131520320);
                ValueCallback2 purchaseCallback = this.onPurchase;
                // Uses | rather than || so both changed checks run and record their values on
                // every composition.
                boolean changed = composer.changed(purchaseCallback) | composer.changedInstance(memberPlan);
                Object rememberedValue = composer.rememberedValue();
                // The action is rebuilt when the callback or the plan instance changed, or on
                // first composition when the slot holds Empty; otherwise the stored one is reused,
                // so the footer gets the same instance across recompositions.
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = new MemberPlanSelectLambda(purchaseCallback, memberPlan);
                    composer.updateRememberedValue(rememberedValue);
                }
                ActionCallback actionCallback = (ActionCallback) rememberedValue;
                String planDescription = this.description;
                // No modifier and zero change flags are passed, so the footer makes its own
                // comparisons of these arguments.
                MemberScreensKt.planPurchaseFooter(memberPlan, planDescription, this.isSelected, this.isRecommended, this.onSelect, this.onDetail, actionCallback, null, composer, 0);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
