/*
 * Launches a coroutine in the captured scope that refreshes the member usage screen's data. The
 * captured items are the plan, a MemberCoupon, the price and terms choices, a refresh callback,
 * the page index and size, and the loading, usage, dialog, coupon and refresh states. The object
 * only gathers these references, and invoke passes all of them to one new coroutine body.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.bravador.ai.member.MemberApi;
import com.bravador.ai.member.MemberCoupon;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class MemberUsageLoadAction implements Function0 {
    public final CoroutineScope scope;
    public final MemberApi plan;
    public final String planId;
    public final String planName;
    /**
     * A coupon value captured when the action is built. Later changes to the screen's coupon state
     * do not change this field.
     */
    public final MemberCoupon membership;
    public final MutableState priceChoice;
    public final MutableState termsChoice;
    public final Function1 onRefresh;
    /**
     * The page index and page size are int states, so the coroutine reads their current values
     * when it runs, not the values at construction.
     */
    public final MutableIntState pageIndex;
    public final MutableState loading;
    public final MutableState usageState;
    public final MutableIntState pageSize;
    public final MutableState dialogState;
    public final MutableState couponState;
    public final MutableState refreshState;

    public MemberUsageLoadAction(
            CoroutineScope scope,
            MemberApi plan,
            String planId,
            String planName,
            MemberCoupon membership,
            MutableState priceChoice,
            MutableState termsChoice,
            Function1 onRefresh,
            MutableIntState pageIndex,
            MutableState loading,
            MutableState usageState,
            MutableIntState pageSize,
            MutableState dialogState,
            MutableState couponState,
            MutableState refreshState) {
        this.scope = scope;
        this.plan = plan;
        this.planId = planId;
        this.planName = planName;
        this.membership = membership;
        this.priceChoice = priceChoice;
        this.termsChoice = termsChoice;
        this.onRefresh = onRefresh;
        this.pageIndex = pageIndex;
        this.loading = loading;
        this.usageState = usageState;
        this.pageSize = pageSize;
        this.dialogState = dialogState;
        this.couponState = couponState;
        this.refreshState = refreshState;
    }

    @Override
    public Object invoke() {
        // Each invoke launches a separate job in the scope with the default start and no extra
        // context, and no job is kept for cancellation. The coroutine body is built with a null
        // parent continuation. Its argument order must match the body's constructor, with
        // membership placed right after planName.
        kotlinx.coroutines.BuildersKt.launch(
                scope,
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT,
                new MemberScreensKt$MemberUsageScreen$22$2$1$1(
                        plan,
                        planId,
                        planName,
                        membership,
                        priceChoice,
                        termsChoice,
                        onRefresh,
                        pageIndex,
                        loading,
                        usageState,
                        pageSize,
                        dialogState,
                        couponState,
                        refreshState,
                        null));
        return Unit.INSTANCE;
    }
}
