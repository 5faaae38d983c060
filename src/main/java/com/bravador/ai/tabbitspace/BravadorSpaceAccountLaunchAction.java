/*
 * Action that starts a coroutine in the given scope to load data for one accountId. The
 * constructor chosen fixes the mode: one sets id 1 for a guarded next-page load, the other sets id
 * 0 for a load with no guard. Both modes hand the same api, accountId, pageState, accountState and
 * resultState to the block they launch. invoke returns without waiting for that block.
 */
package com.bravador.ai.tabbitspace;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import navigation.ActionCallback;

public final class BravadorSpaceAccountLaunchAction implements ActionCallback {
    /**
     * 0 launches at once. Any other value launches only when the guard in invoke passes.
     */
    public final int id;
    public final CoroutineScope scope;
    public final MutableState accountState;
    public final BravadorSpaceApi api;
    public final String accountId;
    public final MutableIntState pageState;
    public final MutableState resultState;

    /**
     * Sets id 1. Both overloads have the same parameter types, so the position of accountState
     * (second here) is what selects this one.
     */
    public BravadorSpaceAccountLaunchAction(CoroutineScope coroutineScope, MutableState mutableState, BravadorSpaceApi bravadorSpaceApi, String str, MutableIntState mutableIntState, MutableState mutableState2) {
        this.id = 1;
        this.scope = coroutineScope;
        this.accountState = mutableState;
        this.api = bravadorSpaceApi;
        this.accountId = str;
        this.pageState = mutableIntState;
        this.resultState = mutableState2;
    }

    /**
     * Sets id 0. Here the fifth argument becomes accountState and the sixth becomes resultState.
     */
    public BravadorSpaceAccountLaunchAction(CoroutineScope coroutineScope, BravadorSpaceApi bravadorSpaceApi, String str, MutableIntState mutableIntState, MutableState mutableState, MutableState mutableState2) {
        this.id = 0;
        this.scope = coroutineScope;
        this.api = bravadorSpaceApi;
        this.accountId = str;
        this.pageState = mutableIntState;
        this.accountState = mutableState;
        this.resultState = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0: {
                // There is no guard in this branch, so repeated calls each start their own load,
                // even while an earlier one is still running.
                BravadorSpaceScreenKt$BravadorSpaceAccountScreen$3$3$1$1 block = new BravadorSpaceScreenKt$BravadorSpaceAccountScreen$3$3$1$1(this.api, this.accountId, this.pageState, this.accountState, this.resultState, null);
                // EmptyCoroutineContext adds nothing to the scope's context, and DEFAULT schedules
                // the block at once. The returned Job is not kept, so only cancelling the scope
                // stops this load.
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
                return Unit.INSTANCE;
            }
            default: {
                // Example: with loadingMore false and a non-null nextCursor a load starts. With
                // nextCursor null nothing starts and invoke only returns Unit.
                MutableState accountState = this.accountState;
                // Only start another load when none is running and there is more to fetch.
                if (!((BravadorSpaceAccountState) accountState.getValue()).loadingMore && ((BravadorSpaceAccountState) accountState.getValue()).nextCursor != null) {
                    BravadorSpaceScreenKt$BravadorSpaceAccountScreen$3$4$1$1 block = new BravadorSpaceScreenKt$BravadorSpaceAccountScreen$3$4$1$1(this.api, this.accountId, this.pageState, accountState, this.resultState, null);
                    kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
                }
                // Returns Unit in both outcomes, so the caller cannot tell whether the guard let a
                // load start.
                return Unit.INSTANCE;
            }
        }
    }
}
