/*
 * Every kind hides the dialog on the given InboxState, since both switch branches call
 * setDialogVisible(false).
 */
package com.bravador.ai.homev2.container.presentation;

import kotlin.Unit;

import navigation.ActionCallback;

public final class HideSheetAction implements ActionCallback {

    public final int kind;
    public final InboxState sheetState;

    /**
     * The state comes first and kind second in the argument order.
     */
    public HideSheetAction(InboxState sheetState, int kind) {
        this.kind = kind;
        this.sheetState = sheetState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.sheetState.setDialogVisible(false);
                return Unit.INSTANCE;
            default:
                this.sheetState.setDialogVisible(false);
                return Unit.INSTANCE;
        }
    }
}
