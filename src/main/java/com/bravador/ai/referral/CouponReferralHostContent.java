/*
 * Composable body that shows the referral share card and hands it all of the host's state. Each
 * run remembers one dismiss action bound to dialogOpen and loading. It then calls
 * CouponReferralShareCard with that action, a fixed Chinese title and a remembered composable
 * lambda built from a CouponReferralShareCard instance carrying all 25 captured values. Apart from
 * the skip check and this wiring, the class adds no logic of its own.
 */
package com.bravador.ai.referral;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class CouponReferralHostContent implements ComposableSlot {
    /**
     * All fields are final and are forwarded unchanged on every run. dialogOpen and loading also
     * feed the remembered dismiss action.
     */
    public final MutableState dialogOpen;
    public final MutableState loading;
    public final MutableState errorState;
    public final MutableState inviteState;
    public final MutableState toastState;
    public final MutableState clipboardState;
    public final MutableState copiedState;
    public final MutableState dismissState;
    public final MutableState sheetState;
    public final State rewardText;
    public final State statusText;
    public final State buttonEnabled;
    public final State formState;
    public final Object key;
    public final State rewardState;
    public final State drawerState;
    public final CouponReferralApi viewModel;
    public final String referralCode;
    public final String shareText;
    public final String shareUrl;
    public final String shareTitle;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final ActionCallback onSubmit;
    public final boolean showCoupon;
    public final Context context;

    /**
     * The parameter order here differs from the order the share card constructor takes in invoke.
     * Adding or moving a value therefore means editing both lists by name, not by position.
     */
    public CouponReferralHostContent(Context context, MutableState dialogOpen, MutableState loading, MutableState errorState, MutableState inviteState, MutableState toastState, MutableState clipboardState, MutableState copiedState, MutableState dismissState, MutableState sheetState, State rewardText, State statusText, State buttonEnabled, State formState, State rewardState, State drawerState, CouponReferralApi viewModel, Object key, String referralCode, String shareText, String shareUrl, String shareTitle, kotlinx.coroutines.CoroutineScope scope, ActionCallback onSubmit, boolean showCoupon) {
        this.dialogOpen = dialogOpen;
        this.loading = loading;
        this.referralCode = referralCode;
        this.scope = scope;
        this.errorState = errorState;
        this.shareText = shareText;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.inviteState = inviteState;
        this.viewModel = viewModel;
        this.rewardText = rewardText;
        this.statusText = statusText;
        this.buttonEnabled = buttonEnabled;
        this.formState = formState;
        this.key = key;
        this.toastState = toastState;
        this.context = context;
        this.rewardState = rewardState;
        this.clipboardState = clipboardState;
        this.copiedState = copiedState;
        this.onSubmit = onSubmit;
        this.dismissState = dismissState;
        this.showCoupon = showCoupon;
        this.sheetState = sheetState;
        this.drawerState = drawerState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skips the whole body when Compose reports nothing to redo, which leaves the previous
        // share card in place.
        if (!composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            composer.skipToGroupEnd();
            return kotlin.Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(957538036, intValue, -1, "com.bravador.ai.referral.CouponReferralContent.<anonymous> (CouponReferralHost.kt:397)");
        }
        // The dismiss action is created only while the slot holds the empty marker. Later runs
        // reuse that first instance and keep the dialogOpen and loading objects it captured at the
        // time, even if this class is rebuilt with different ones.
        Object remembered = composer.rememberedValue();
        Composer.Companion companion = Composer.Companion;
        if (remembered == companion.getEmpty()) {
            remembered = new ResetOnDismissAction(0, this.dialogOpen, this.loading);
            composer.updateRememberedValue(remembered);
        }
        // The body lambda is remembered under a fixed key, so each run updates one lambda instead
        // of creating another. A fresh CouponReferralShareCard holding the current fields is still
        // built on every run.
        CouponReferralShareCardKt.CouponReferralShareCard((ActionCallback) remembered, "邀请新用户下载Lumora，领取2元现金", null, null, null, null, ComposableLambdaKt.rememberComposableLambda(-669504855, true, new CouponReferralShareCard(this.context, this.errorState, this.inviteState, this.toastState, this.dialogOpen, this.loading, this.clipboardState, this.copiedState, this.dismissState, this.sheetState, this.rewardText, this.statusText, this.buttonEnabled, this.formState, this.rewardState, this.drawerState, this.viewModel, this.key, this.referralCode, this.shareText, this.shareUrl, this.shareTitle, this.scope, this.onSubmit, this.showCoupon), composer, 54), composer, 1572918, 60);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
