/*
 * Turns each CouponReferralWebNavigation from a flow into either a drawer callback or a pending
 * navigation kept in shared Compose state. The callbacks live in State holders and are read with
 * getValue during emit, so each event calls whatever callback the composition has stored at that
 * moment. NewChat is handled first and skips the feature check. Every other action goes to the
 * return-to-plugin-web callback when the feature is off or either phase URL is blank. Otherwise
 * Wallet, and Feedback while feedback is visible, are parked in the pending state instead of being
 * acted on at once.
 */
package com.bravador.ai.homev2.container.presentation;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.bravador.ai.referral.CouponReferralWebAction;
import com.bravador.ai.referral.CouponReferralWebNavigation;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.FlowCollector;


/** Routes coupon referral web navigation events to the drawer's callbacks. */
public final class CouponReferralCollector implements FlowCollector {
    /**
     * When false, every action except NewChat ends in the onReturnToPluginWeb callback.
     */
    public final boolean couponReferralEnabled;
    public final String couponReferralPhase1Url;
    public final String couponReferralPhase2Url;
    /**
     * Holds the navigation waiting to be shown, or null when there is none. Wallet and visible
     * Feedback write it here, and NewChat checks it for null.
     */
    public final MutableState pendingCouponReferralWebNavigation;
    public final State onCouponReferralWebNavigate;
    public final State onReturnToPluginWeb;
    public final State isFeedbackVisible;
    public final State onReturnToPluginFeedback;
    public final State onShowDesktopUnavailable;
    public final State onPageSavings;
    public final State feedbackUnavailableAction;

    /**
     * Parameters map in order: z to the feature switch, str and str2 to the phase 1 and phase 2
     * URLs, then the pending state, then the seven callback and flag states.
     */
    public CouponReferralCollector(boolean z, String str, String str2, MutableState mutableState, State state, State state2, State state3, State state4, State state5, State state6, State state7) {
        this.couponReferralEnabled = z;
        this.couponReferralPhase1Url = str;
        this.couponReferralPhase2Url = str2;
        this.pendingCouponReferralWebNavigation = mutableState;
        this.onCouponReferralWebNavigate = state;
        this.onReturnToPluginWeb = state2;
        this.isFeedbackVisible = state3;
        this.onReturnToPluginFeedback = state4;
        this.onShowDesktopUnavailable = state5;
        this.onPageSavings = state6;
        this.feedbackUnavailableAction = state7;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // This cast assumes the flow emits only CouponReferralWebNavigation values; any other
        // value throws ClassCastException here.
        CouponReferralWebNavigation couponReferralWebNavigation = (CouponReferralWebNavigation) value;
        MutableState pending = this.pendingCouponReferralWebNavigation;
        if (couponReferralWebNavigation.getAction() == CouponReferralWebAction.NewChat) {
            // A new chat only navigates when no other referral navigation is pending.
            if (pending.getValue() == null) {
                ((Function1) this.onCouponReferralWebNavigate.getValue()).invoke(couponReferralWebNavigation);
            }
            return Unit.INSTANCE;
        }
        // isBlank treats empty and whitespace-only URLs alike. For example, enabled true, a phase
        // 1 URL set and a phase 2 URL of spaces calls onReturnToPluginWeb, and the switch below is
        // never reached.
        if (!this.couponReferralEnabled || StringsKt.isBlank(this.couponReferralPhase1Url) || StringsKt.isBlank(this.couponReferralPhase2Url)) {
            ((Function0) this.onReturnToPluginWeb.getValue()).invoke();
            return Unit.INSTANCE;
        }
        switch (couponReferralWebNavigation.getAction()) {
            case Wallet:
                pending.setValue(couponReferralWebNavigation);
                return Unit.INSTANCE;
            case Feedback:
                // The Boolean held by isFeedbackVisible is unboxed here, so a null value would
                // throw. While feedback is visible the event is stored as pending rather than
                // returning to plugin feedback.
                if ((Boolean) this.isFeedbackVisible.getValue()) {
                    pending.setValue(couponReferralWebNavigation);
                    return Unit.INSTANCE;
                }
                ((Function0) this.onReturnToPluginFeedback.getValue()).invoke();
                return Unit.INSTANCE;
            case Desktop:
                ((Function0) this.onShowDesktopUnavailable.getValue()).invoke();
                return Unit.INSTANCE;
            case Savings:
                ((Function0) this.onPageSavings.getValue()).invoke();
                return Unit.INSTANCE;
            case Close:
                ((Function0) this.feedbackUnavailableAction.getValue()).invoke();
                return Unit.INSTANCE;
            // NewChat already returned at the top of emit, so reaching this case only falls
            // through to the final return with no effect.
            case NewChat:
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }
}
