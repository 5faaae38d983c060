/*
 * Reload callback for wallet data through the store: kind 0 starts the logs load and any other
 * kind the orders load. Both branches build their task with the same fixed arguments and hand it
 * to viewModel.run with false, so they differ only in which task starts.
 */
package com.bravador.ai.wallet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WalletLoadAction implements Function0 {
    public final int kind;
    public final WalletStore viewModel;

    public WalletLoadAction(WalletStore viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        WalletStore viewModel = this.viewModel;
        switch (kind) {
            case 0:
                viewModel.run(
                    new WalletStore$loadLogs$1(
                        viewModel,
                        true,
                        null
                    ), false
                );
                return Unit.INSTANCE;
            default:
                viewModel.run(
                    new WalletStore$loadOrders$1(
                        viewModel,
                        true,
                        null
                    ), false
                );
                return Unit.INSTANCE;
        }
    }
}
