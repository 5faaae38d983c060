/*
 * Acts as a no-argument callback for one file entry: when run, it sets the expanded state to false
 * through BravadorSpaceComposables2.setFlagState and then passes the stored BravadorSpaceFile to
 * onAction.
 */
package com.bravador.ai.tabbitspace;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DismissCallback implements Function0 {
    /**
     * Selects a switch branch, but every branch, including the default for values other than 0, 1
     * and 2, performs the same two steps.
     */
    public final int kind;
    public final Function1 onAction;
    public final BravadorSpaceFile item;
    public final MutableState expanded;

    public DismissCallback(Function1 onAction, BravadorSpaceFile item, MutableState expanded, int kind) {
        this.kind = kind;
        this.onAction = onAction;
        this.item = item;
        this.expanded = expanded;
    }

    @Override
    public final Object invoke() {
        // In each branch setFlagState runs before onAction, using the same item and the same state
        // object, so this order holds for every kind.
        switch (this.kind) {
            case 0:
                BravadorSpaceComposables2.setFlagState(this.expanded, false);
                this.onAction.invoke(this.item);
                return Unit.INSTANCE;
            case 1:
                BravadorSpaceComposables2.setFlagState(this.expanded, false);
                this.onAction.invoke(this.item);
                return Unit.INSTANCE;
            case 2:
                BravadorSpaceComposables2.setFlagState(this.expanded, false);
                this.onAction.invoke(this.item);
                return Unit.INSTANCE;
            default:
                BravadorSpaceComposables2.setFlagState(this.expanded, false);
                this.onAction.invoke(this.item);
                return Unit.INSTANCE;
        }
    }
}
