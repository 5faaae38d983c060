/*
 * Compose restart lambda that draws the marketing popup again with the captured payload, callbacks
 * and change flags. The variant field picks the composable: 0 gives MarketingPopupDialog, and any
 * other value gives MarketingPopupSheetContent. Each call returns Unit.
 */
package com.bravador.ai.home.marketing;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

public final class MarketingSectionLambda implements kotlin.jvm.functions.Function2 {
    // 0 recomposes the dialog, any other value the sheet content.
    public final int variant;
    public final MarketingPopupPayload $sectionState;
    public final kotlin.jvm.functions.Function0 $onAction;
    public final kotlin.jvm.functions.Function0 $onDismiss;
    /**
     * Change flags from the original call. invoke ORs in bit 1 and passes the result through
     * updateChangedFlags before handing it to the composable.
     */
    public final int $$changed;

    public MarketingSectionLambda(MarketingPopupPayload marketingPopupPayload, kotlin.jvm.functions.Function0 actionCallback, kotlin.jvm.functions.Function0 actionCallback2, int i, int i2) {
        this.variant = i2;
        this.$sectionState = marketingPopupPayload;
        this.$onAction = actionCallback;
        this.$onDismiss = actionCallback2;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Integer argument is only cast and then dropped. A non-Integer value would throw
        // ClassCastException before anything is drawn.
        switch (this.variant) {
            case 0:
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                MarketingPopupDialogKt.MarketingPopupDialog(this.$sectionState, this.$onAction, this.$onDismiss, (Composer) obj, iUpdateChangedFlags);
                break;
            default:
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                MarketingPopupDialogKt.MarketingPopupSheetContent(this.$sectionState, this.$onAction, this.$onDismiss, (Composer) obj, iUpdateChangedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
