/*
 * Confirms a pending member order. invoke takes the order waiting in pendingRequest, clears the
 * loading flag and the pending slot, then launches a coroutine in the given scope. The coroutine
 * receives the order, the API, the member and plan codes, the result callback and the screen's
 * state holders. The holders are passed by reference, so the launched block works on the same
 * instances the screen holds. invoke returns at once, without waiting for the launched work to
 * finish.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.bravador.ai.member.MemberApi;
import com.bravador.ai.member.MemberOrder;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class MemberUsageConfirmAction implements ActionCallback {
    public final CoroutineScope scope;
    public final MutableState pendingRequest;
    public final MutableState loadingState;
    public final MemberApi repository;
    public final String memberId;
    public final String planCode;
    public final MutableState dialogState;
    public final MutableState errorState;
    public final MutableState refreshState;
    public final ValueCallback2 onResult;
    public final MutableIntState pageState;
    public final MutableState filterState;
    public final MutableState sortState;
    public final MutableIntState countState;
    public final MutableState selectionState;
    public final MutableIntState tabState;
    public final MutableState queryState;
    public final MutableState visibleState;

    public MemberUsageConfirmAction(CoroutineScope scope, MutableState pendingRequest, MutableState loadingState, MemberApi repository, String memberId, String planCode, MutableState dialogState, MutableState errorState, MutableState refreshState, ValueCallback2 onResult, MutableIntState pageState, MutableState filterState, MutableState sortState, MutableIntState countState, MutableState selectionState, MutableIntState tabState, MutableState queryState, MutableState visibleState) {
        this.scope = scope;
        this.pendingRequest = pendingRequest;
        this.loadingState = loadingState;
        this.repository = repository;
        this.memberId = memberId;
        this.planCode = planCode;
        this.dialogState = dialogState;
        this.errorState = errorState;
        this.refreshState = refreshState;
        this.onResult = onResult;
        this.pageState = pageState;
        this.filterState = filterState;
        this.sortState = sortState;
        this.countState = countState;
        this.selectionState = selectionState;
        this.tabState = tabState;
        this.queryState = queryState;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        // The order must be read before the slot is cleared on the next lines, or it would always
        // be null; a null pending order is passed on as it is.
        MemberOrder value = (MemberOrder) this.pendingRequest.getValue();
        // Loading is set to false before the launch, so the loading flag is already cleared when
        // invoke returns.
        this.loadingState.setValue(Boolean.FALSE);
        // Clearing the slot means a second invoke, before a new order is set, passes null.
        this.pendingRequest.setValue(null);
        MemberScreensKt$MemberUsageScreen$24$1$1 launchBlock = new MemberScreensKt$MemberUsageScreen$24$1$1(value, this.repository, this.memberId, this.planCode, this.dialogState, this.errorState, this.refreshState, this.onResult, this.pageState, this.filterState, this.sortState, this.countState, this.selectionState, this.tabState, this.queryState, this.visibleState, null);
        // Starts with an empty extra context and the default start, so the block is scheduled
        // right away on the scope's own context; the returned job is not kept, so only the scope
        // can cancel it.
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, launchBlock);
        return Unit.INSTANCE;
    }
}
