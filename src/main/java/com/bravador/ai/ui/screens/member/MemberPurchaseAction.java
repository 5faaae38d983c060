/*
 * Starts a membership purchase when invoked. It first marks the form as submitting and clears any
 * earlier error, then hands the plan data, the price and terms choices and every related UI state
 * holder to MemberScreensKt.beginPurchase, along with the coroutine scope in which that work runs.
 * The object only carries these references and holds no logic beyond the two resets.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.member.ChatApi;
import com.bravador.ai.member.MemberApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class MemberPurchaseAction implements Function0 {
    /**
     * The chat service. It is passed to beginPurchase as the last argument, not the first.
     */
    public final ChatApi service;
    /**
     * Set to true on each invoke. Nothing in this class sets it back to false.
     */
    public final MutableState submitting;
    public final MutableState errorMessage;
    public final CoroutineScope scope;
    /**
     * The price and terms choice states are passed to beginPurchase ahead of the plan data.
     */
    public final MutableState priceChoice;
    public final MutableState termsChoice;
    public final MemberApi plan;
    public final String planId;
    public final String planName;
    public final MutableState loading;
    public final MutableState dialogVisible;
    public final MutableState selectedTab;
    public final MutableState cancelDialogShown;
    /**
     * A one-argument callback that is passed through to beginPurchase unchanged.
     */
    public final Function1 onDismiss;
    public final MutableState notice;
    public final MutableState retryCount;
    public final MutableState pendingOrder;
    public final MutableState checkoutOpen;
    public final MutableState promoCode;
    public final MutableState coupon;
    public final MutableState balance;
    public final MutableState usage;
    public final MutableState autoRenewEnabled;

    public MemberPurchaseAction(
            ChatApi service,
            MutableState submitting,
            MutableState errorMessage,
            CoroutineScope scope,
            MutableState priceChoice,
            MutableState termsChoice,
            MemberApi plan,
            String planId,
            String planName,
            MutableState loading,
            MutableState dialogVisible,
            MutableState selectedTab,
            MutableState cancelDialogShown,
            Function1 onDismiss,
            MutableState notice,
            MutableState retryCount,
            MutableState pendingOrder,
            MutableState checkoutOpen,
            MutableState promoCode,
            MutableState coupon,
            MutableState balance,
            MutableState usage,
            MutableState autoRenewEnabled) {
        this.service = service;
        this.submitting = submitting;
        this.errorMessage = errorMessage;
        this.scope = scope;
        this.priceChoice = priceChoice;
        this.termsChoice = termsChoice;
        this.plan = plan;
        this.planId = planId;
        this.planName = planName;
        this.loading = loading;
        this.dialogVisible = dialogVisible;
        this.selectedTab = selectedTab;
        this.cancelDialogShown = cancelDialogShown;
        this.onDismiss = onDismiss;
        this.notice = notice;
        this.retryCount = retryCount;
        this.pendingOrder = pendingOrder;
        this.checkoutOpen = checkoutOpen;
        this.promoCode = promoCode;
        this.coupon = coupon;
        this.balance = balance;
        this.usage = usage;
        this.autoRenewEnabled = autoRenewEnabled;
    }

    @Override
    public Object invoke() {
        // The submitting flag and the error reset are written synchronously, before beginPurchase
        // is called. Neither state is passed to beginPurchase.
        submitting.setValue(Boolean.TRUE);
        // Clears any earlier error so it no longer applies to the new attempt.
        errorMessage.setValue(null);
        // Except for service, the arguments follow the order of the remaining fields. Service
        // moves from first place in the constructor to last place here, so the parameter order of
        // beginPurchase must be kept in step.
        MemberScreensKt.beginPurchase(
                scope,
                priceChoice,
                termsChoice,
                plan,
                planId,
                planName,
                loading,
                dialogVisible,
                selectedTab,
                cancelDialogShown,
                onDismiss,
                notice,
                retryCount,
                pendingOrder,
                checkoutOpen,
                promoCode,
                coupon,
                balance,
                usage,
                autoRenewEnabled,
                service);
        return Unit.INSTANCE;
    }
}
