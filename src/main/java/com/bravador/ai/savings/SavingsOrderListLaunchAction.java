/*
 * When invoked, this callback launches one of three coroutine blocks on the given scope, each
 * built around the same order-list state. Kind 0 picks the fourth-screen block, kind 1 the fifth
 * and any other kind the sixth. invoke returns as soon as the launch is scheduled and does not
 * wait for the block to finish.
 */
package com.bravador.ai.savings;

import navigation.ActionCallback;

public final class SavingsOrderListLaunchAction implements ActionCallback {
    public final int kind;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final SavingsOrderListState orderListState;

    public SavingsOrderListLaunchAction(kotlinx.coroutines.CoroutineScope scope, SavingsOrderListState savingsOrderListState, int i) {
        this.kind = i;
        this.scope = scope;
        this.orderListState = savingsOrderListState;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // A new block is built on every invoke, so repeated calls start independent
                // coroutines that can overlap.
                SavingsOrdersContentKt$SavingsOrderListScreen$4$1$1 block4 = new SavingsOrdersContentKt$SavingsOrderListScreen$4$1$1(this.orderListState, null);
                // EmptyCoroutineContext adds nothing to the scope's own context, and DEFAULT
                // schedules the block at once. The returned Job is not kept, so only cancelling
                // the scope stops this coroutine.
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block4);
                break;
            case 1:
                SavingsOrdersContentKt$SavingsOrderListScreen$5$1$1 block5 = new SavingsOrdersContentKt$SavingsOrderListScreen$5$1$1(this.orderListState, null);
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block5);
                break;
            default:
                SavingsOrdersContentKt$SavingsOrderListScreen$6$1$1 block6 = new SavingsOrdersContentKt$SavingsOrderListScreen$6$1$1(this.orderListState, null);
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block6);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
