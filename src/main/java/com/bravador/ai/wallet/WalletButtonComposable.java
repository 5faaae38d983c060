/*
 * Restart callback that redraws one history entry. It captures the entry's label, icon, enabled
 * flag, click handler and loading flag, and on each call reruns WalletUi.WalletHistoryEntry with
 * those values and the Composer it is given.
 */
package com.bravador.ai.wallet;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WalletButtonComposable implements Function2 {
    public final String label;
    public final int icon;
    public final boolean enabled;
    public final Function0 onClick;
    public final boolean loading;
    public final int changedFlags;

    public WalletButtonComposable(String label,
                                  int icon,
                                  boolean enabled,
                                  Function0 onClick,
                                  boolean loading,
                                  int changedFlags) {
        this.label = label;
        this.icon = icon;
        this.enabled = enabled;
        this.onClick = onClick;
        this.loading = loading;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer2 = (Composer) p1;
        ((Number) p2).intValue();
        // OR-ing 1 sets the force bit, so the rerun redraws instead of skipping;
        // updateChangedFlags then adjusts the saved parameter flags for this restart.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        WalletUi.WalletHistoryEntry(
            this.label, this.icon, this.enabled, this.onClick, this.loading, $composer2,
            updateChangedFlags
        );
        return Unit.INSTANCE;
    }
}
