/*
 * Renders one row of a lazy list of wallet operations. The lazy items builder calls it with scope,
 * index, Composer and change mask; it looks up the operation at that index, builds or reuses a
 * remembered click handler, then draws either a fund status row or a generic operation row. The
 * captured list, states, ids and store are shared by every row; only the index varies per call.
 */
package com.bravador.ai.wallet;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import java.util.ArrayList;
import java.util.Set;

public final class WalletItemListContent implements Function4 {

    public final ArrayList items;
    public final MutableState selectedState;
    public final MutableState pendingState;
    public final String walletId;
    public final String currency;
    public final WalletStore viewModel;
    public final Set creditedIds;

    public WalletItemListContent(
        ArrayList items,
        MutableState selectedState,
        MutableState pendingState,
        String walletId,
        String currency,
        WalletStore viewModel,
        Set creditedIds
    ) {
        this.items = items;
        this.selectedState = selectedState;
        this.pendingState = pendingState;
        this.walletId = walletId;
        this.currency = currency;
        this.viewModel = viewModel;
        this.creditedIds = creditedIds;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2, Object p3) {
        int $dirty;
        LazyItemScope $this$items = (LazyItemScope) p0;
        int index = ((Number) p1).intValue();
        Composer $composer = (Composer) p2;
        int $changed = ((Number) p3).intValue();
        // When the scope's two-bit slot is 0, meaning no change info, the Composer is asked, and 4
        // (changed) or 2 (same) is recorded.
        if (($changed & 6) == 0)
            $dirty = $changed | ($composer.changed($this$items) ? 4 : 2);
        else
            $dirty = $changed;
        // Same for the index in the next slot: 32 means changed, 16 means same.
        if (($changed & 48) == 0)
            $dirty |= $composer.changed(index) ? 32 : 16;
        // The body runs unless the masked bits equal 146, the pattern where the checked arguments
        // read as unchanged and bit 1 forces nothing; otherwise the group is skipped.
        if ($composer.shouldExecute(($dirty & 147) != 146, $dirty & 1)) {
            // Trace events fire only while a composition trace is active.
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventStart(802480018, $dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                );
            // The index comes from the lazy list and must lie inside items, or get throws.
            WalletOperation item = (WalletOperation) items.get(index);
            // Separate replace-group keys around the outer body and each branch let the Composer
            // tell the two row kinds apart when an item switches between them.
            $composer.startReplaceGroup(-1648187652);
            MutableState<WalletOperation> selectedState = this.selectedState;
            boolean selectedChanged = $composer.changed(selectedState);
            WalletItemListContent walletItemListContent = this;
            boolean itemChanged = selectedChanged | $composer.changed(item);
            MutableState<WalletOperation> pendingState = this.pendingState;
            boolean pendingChanged = itemChanged | $composer.changed(pendingState);
            Object invoke = (Object) $composer.rememberedValue();
            // The handler is rebuilt when the selection state, the item or the pending state
            // differ from the last composition, or when nothing is stored yet; otherwise the
            // stored WalletCallback is reused, so the row gets a stable lambda.
            if (pendingChanged || invoke == Composer.Companion.getEmpty()) {
                WalletCallback callback = new WalletCallback(item, 0, selectedState, pendingState);
                $composer.updateRememberedValue(callback);
                invoke = (Object) callback;
            }
            Function1 onClick = (Function1) invoke;
            // Items with a non-null validFlowNo get the fund status row, which also shows the
            // store's pending count; all others use the generic operation row.
            if (item.validFlowNo() != null) {
                $composer.startReplaceGroup(-1438635919);
                WalletAppearance.fundStatusRow(
                    item,
                    walletItemListContent.walletId,
                    walletItemListContent.currency,
                    ((Number) walletItemListContent.viewModel.pendingCount.getValue()).intValue(),
                    onClick,
                    $composer,
                    0
                );
                $composer.endReplaceGroup();
            } else {
                $composer.startReplaceGroup(-1438632574);
                WalletParityComponentsKt.WalletOperationRow(
                    item,
                    walletItemListContent.creditedIds.contains(item.opLogNo) ? "credited" : null,
                    onClick,
                    $composer,
                    0
                );
                $composer.endReplaceGroup();
            }
            // Closes the outer group opened before the remember step, after the branch closed its
            // own.
            $composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventEnd();
        } else
            $composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
