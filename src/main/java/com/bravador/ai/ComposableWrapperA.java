/*
 * Holds the arguments of one labeled, clickable composable call and replays that call when invoked
 * with a Composer, so a recomposition can restart it with the same text, callback, enabled flag
 * and modifier. The selector picks which of four composables receives them, and every branch
 * passes the stored changed flags with bit 0 forced on.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.homev2.input.HomeV2PageQuestionReferenceKt;
import com.bravador.ai.referral.CouponReferralManualEntryViewKt;
import com.bravador.ai.ui.screens.shopping.ShoppingFeedFilters;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class ComposableWrapperA implements ComposableSlot {
    /**
     * Changed-flag bits recorded at the original call and reused on every replay.
     */
    public final int $$changed;
    public final boolean $enabled;
    public final ActionCallback $onClick;
    public final Modifier $text;
    public final int selector;
    public final String text;

    /**
     * Always builds the selector-1 variant; here the callback comes before the boolean, the
     * reverse of the other constructor.
     */
    public ComposableWrapperA(String str, ActionCallback actionCallback, boolean z, Modifier modifier, int i) {
        this.selector = 1;
        this.text = str;
        this.$onClick = actionCallback;
        this.$enabled = z;
        this.$text = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // 0 calls LabeledActionItem, 1 homeV2PageQuestionReference, 2
        // CouponReferralManualFeedbackRow, and any other value FeedChannelTab.
        switch (this.selector) {
            case 0:
                // The Integer argument is only unboxed, which throws on null; its value is
                // ignored.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // ORing in 1 sets the force bit so the restarted composable runs; for example,
                // stored flags 6 reach updateChangedFlags as 7.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                Modifier modifier = this.$text;
                AppDispatchers.LabeledActionItem(iUpdateChangedFlags, composer, modifier, this.text, this.$onClick, this.$enabled);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                Modifier modifier2 = this.$text;
                HomeV2PageQuestionReferenceKt.homeV2PageQuestionReference(iUpdateChangedFlags2, composer2, modifier2, this.text, this.$onClick, this.$enabled);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                Modifier modifier3 = this.$text;
                CouponReferralManualEntryViewKt.CouponReferralManualFeedbackRow(iUpdateChangedFlags3, composer3, modifier3, this.text, this.$onClick, this.$enabled);
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                Modifier modifier4 = this.$text;
                ShoppingFeedFilters.FeedChannelTab(iUpdateChangedFlags4, composer4, modifier4, this.text, this.$onClick, this.$enabled);
                return Unit.INSTANCE;
        }
    }

    /**
     * Takes the selector as its last argument, so any of the four branches can be built.
     */
    public ComposableWrapperA(String str, boolean z, ActionCallback actionCallback, Modifier modifier, int i, int i2) {
        this.selector = i2;
        this.text = str;
        this.$enabled = z;
        this.$onClick = actionCallback;
        this.$text = modifier;
        this.$$changed = i;
    }
}
