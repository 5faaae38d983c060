/*
 * Runs one of three actions on a BrowserSearchState, chosen by mode: reporting the remaining
 * selection room, clearing the selected index, or dismissing.
 */
package com.bravador.ai.homev2.input;

import kotlin.Unit;

import navigation.ActionCallback;

public final class HomeV2InputActionLambda2 implements ActionCallback {
    public final int mode;
    public final BrowserSearchState $this_apply;

    public HomeV2InputActionLambda2(BrowserSearchState browserSearchState, int i) {
        this.mode = i;
        this.$this_apply = browserSearchState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                // Remaining room below the limit, never negative.
                BrowserSearchState browserSearchState = this.$this_apply;
                // A null state yields 0, and a null limit counts as 0. For example, limit 5 with 7
                // selected gives -2, which is clamped to 0, while limit 5 with 3 selected gives 2.
                int remaining = 0;
                if (browserSearchState != null) {
                    Integer limit = browserSearchState.limit();
                    int difference = (limit != null ? limit.intValue() : 0) - browserSearchState.selectedCount.getIntValue();
                    if (difference >= 0) {
                        remaining = difference;
                    }
                }
                return remaining;
            }
            case 1:
                // Mode 1 and the default branch expect a non-null state.
                this.$this_apply.setSelectedIndex(null);
                break;
            default:
                this.$this_apply.onDismiss.invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
