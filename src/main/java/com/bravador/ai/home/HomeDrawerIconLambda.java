/*
 * Restarts one of three drawer icon composables with the arguments captured on its first call.
 * switchIndex picks the target: 0 is the history clock icon, 1 is the pinned icon, and any other
 * value is the benefit icon. Each restart passes the captured flags with bit 0 set through
 * updateChangedFlags, so the body runs instead of skipping.
 */
package com.bravador.ai.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeDrawerIconLambda implements Function2 {
    public final int switchIndex;
    public final long color;
    /**
     * Holds a Modifier for indexes 0 and 1 and a HomeDrawerBenefitIcon otherwise. A mismatch fails
     * with ClassCastException in invoke.
     */
    public final Object payload;
    public final int changedFlags;

    public HomeDrawerIconLambda(long color, Modifier modifier, int changedFlags, int switchIndex) {
        this.switchIndex = switchIndex;
        this.color = color;
        this.payload = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.switchIndex) {
            case 0: {
                Modifier modifier = (Modifier) this.payload;
                Composer it = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // The restart's own changed argument is read and then dropped; only the captured
                // flags are used.
                int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                HomeDrawerIcons.HomeDrawerHistoryClockIcon(this.color, modifier, it, $changed);
                break;
            }
            case 1: {
                Modifier modifier = (Modifier) this.payload;
                Composer it = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                HomeHistoryRowTitleKt.drawerPinnedIcon(this.color, modifier, it, $changed);
                break;
            }
            // Covers index 2, set by the second constructor, and any other index above 1.
            default: {
                HomeDrawerBenefitIcon drawerRow = (HomeDrawerBenefitIcon) this.payload;
                Composer it = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChromeActions.HomeDrawerBenefitIconView(drawerRow, this.color, it, $changed);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Fixes switchIndex at 2, so invoke takes the default branch and casts payload back to the
     * benefit icon.
     */
    public HomeDrawerIconLambda(HomeDrawerBenefitIcon drawerRow, long color, int changedFlags) {
        this.switchIndex = 2;
        this.payload = drawerRow;
        this.color = color;
        this.changedFlags = changedFlags;
    }
}
