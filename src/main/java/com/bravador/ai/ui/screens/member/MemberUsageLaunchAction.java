/*
 * Loads the member usage screen's data in the background when invoked. It captures the plan, the
 * summary, detail and error states, the history, usage and coupon page numbers with their lists
 * and loading flags, and a page-change callback. Each call packs these into a new coroutine body
 * and launches it in the captured scope.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.bravador.ai.member.MemberApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class MemberUsageLaunchAction implements Function0 {
    public final CoroutineScope scope;
    public final MemberApi plan;
    public final String planId;
    public final String planName;
    public final MutableState summaryState;
    public final MutableState detailState;
    public final MutableState loadingState;
    public final MutableState errorState;
    /**
     * Passed unchanged into the coroutine body, which decides when to call it.
     */
    public final Function1 onPageChanged;
    /**
     * The history, usage and coupon pages are MutableIntState holders, so the coroutine can read
     * and write the page numbers without boxing.
     */
    public final MutableIntState historyPage;
    public final MutableState historyState;
    public final MutableState historyLoading;
    public final MutableIntState usagePage;
    public final MutableState usageState;
    public final MutableIntState couponPage;
    public final MutableState couponState;
    public final MutableState couponLoading;
    public final MutableState refreshingState;
    public final MutableState messageState;

    public MemberUsageLaunchAction(CoroutineScope scope, MemberApi plan, String planId, String planName, MutableState summaryState, MutableState detailState, MutableState loadingState, MutableState errorState, Function1 onPageChanged, MutableIntState historyPage, MutableState historyState, MutableState historyLoading, MutableIntState usagePage, MutableState usageState, MutableIntState couponPage, MutableState couponState, MutableState couponLoading, MutableState refreshingState, MutableState messageState) {
        this.scope = scope;
        this.plan = plan;
        this.planId = planId;
        this.planName = planName;
        this.summaryState = summaryState;
        this.detailState = detailState;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.onPageChanged = onPageChanged;
        this.historyPage = historyPage;
        this.historyState = historyState;
        this.historyLoading = historyLoading;
        this.usagePage = usagePage;
        this.usageState = usageState;
        this.couponPage = couponPage;
        this.couponState = couponState;
        this.couponLoading = couponLoading;
        this.refreshingState = refreshingState;
        this.messageState = messageState;
    }

    @Override
    public final Object invoke() {
        // A new coroutine body is built on every invoke, so each launch starts from the current
        // values of the captured states. The trailing null is its parent continuation, since this
        // body is launched fresh rather than resumed.
        Function2 usageLoadCoroutine = new MemberScreensKt$MemberUsageScreen$15$1$1(this.plan, this.planId, this.planName, this.summaryState, this.detailState, this.loadingState, this.errorState, this.onPageChanged, this.historyPage, this.historyState, this.historyLoading, this.usagePage, this.usageState, this.couponPage, this.couponState, this.couponLoading, this.refreshingState, this.messageState, null);
        int i = 3;
        // EmptyCoroutineContext adds nothing, so the job runs on the scope's own dispatcher. With
        // CoroutineStart.DEFAULT it is scheduled immediately. Invoking the action again launches
        // another job, and earlier ones are not cancelled here. The job is tied to the scope and
        // ends if the scope is cancelled.
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, usageLoadCoroutine);
        return Unit.INSTANCE;
    }
}
