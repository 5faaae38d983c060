/*
 * Acts as a reusable no-argument click handler for the wallet screens: the action code picks the
 * behaviour, and viewModel and target are untyped slots cast differently for each action. A caller
 * must pass the pairing that code expects, or invoke throws ClassCastException. Every branch
 * returns Unit.
 */
package com.bravador.ai.wallet;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class WalletActionRunnable implements Function0 {
    public final int action;

    public final Object viewModel;
    public final Object target;

    public WalletActionRunnable(int action, Object viewModel, Object target) {
        this.action = action;
        this.viewModel = viewModel;
        this.target = target;
    }

    /**
     * Shortcut for action 2; the focus manager comes first here, the reverse of the general
     * constructor's order.
     */
    public WalletActionRunnable(FocusManager target, WalletStore viewModel) {
        this.action = 2;
        this.target = target;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0: {
                WalletStore viewModel = (WalletStore) this.viewModel;
                MutableState state = (MutableState) this.target;
                // The value is read before the state is nulled, so cancel still receives it after
                // the UI state clears; a null stored value is passed on as null.
                String value = (String) state.getValue();
                state.setValue(null);
                viewModel.cancel(value);
                return Unit.INSTANCE;
            }
            // Here viewModel holds a one-argument function and target the string handed to it.
            case 1:
                ((Function1) viewModel).invoke((String) target);
                return Unit.INSTANCE;
            case 2: {
                FocusManager focusManager = (FocusManager) target;
                WalletStore viewModel2 = (WalletStore) viewModel;
                String operation = null;
                // Focus is cleared even when no request follows, for example while the store is
                // busy.
                focusManager.clearFocus(false);
                WechatBinding bindingState = viewModel2.getSession();
                // A bound session gives "verify" and an unbound one "bind"; while busy or with no
                // session, operation stays null and nothing is sent.
                if (!viewModel2.isBusy() && bindingState != null) {
                    operation = bindingState.getBound() ? "verify" : "bind";
                }
                if (operation != null) {
                    viewModel2.bind(operation, () -> Unit.INSTANCE);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                WalletStore viewModel3 = (WalletStore) viewModel;
                Function0 onConfirm = (Function0) target;
                // While the store is busy the confirm callback is dropped, not queued.
                if (!viewModel3.isBusy())
                    onConfirm.invoke();
                return Unit.INSTANCE;
            }
            default: {
                // Default branch: viewModel carries a WalletOrder and target the selection state
                // that receives its withdrawal number.
                WalletOrder item = (WalletOrder) viewModel;
                MutableState selectedNo = (MutableState) target;
                selectedNo.setValue(item.getWithdrawalNo());
                return Unit.INSTANCE;
            }
        }
    }
}
