/*
 * Click action that starts a referral launch coroutine in the stored scope and hands it every
 * code, the API handle, the context and the Compose state holders it captured. invoke returns at
 * once and the work runs asynchronously, so any effect on the MutableState fields shows up later,
 * through recomposition. Each call builds a new block and launches a separate coroutine.
 */
package com.bravador.ai.referral;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;

/* compiled from: CouponReferralHost.kt */
public final class CouponReferralLaunchAction implements kotlin.jvm.functions.Function0 {
    public final Context context;
    public final MutableState copiedState;
    public final MutableState errorState;
    public final State flagState;
    public final MutableState loadingState;
    public final MutableState pendingState;
    public final MutableState resultState;
    public final State rewardState;
    public final MutableState sharingState;
    public final MutableState showDialog;
    public final State userState;
    public final State countState;
    public final State extraState;
    public final String inviteCode;
    /**
     * This is the owning scope; cancelling it also cancels any launched block that has not yet
     * finished.
     */
    public final kotlinx.coroutines.CoroutineScope scope;
    public final String referralCode;
    public final CouponReferralApi promotionInfo;
    public final String shareUrl;
    public final Object tag;

    /**
     * The constructor only stores references; nothing is read or launched until invoke runs.
     */
    public CouponReferralLaunchAction(kotlinx.coroutines.CoroutineScope scope, String referralCode, String shareUrl, String inviteCode, CouponReferralApi promotionInfo, Object tag, Context context, MutableState showDialog, MutableState loadingState, MutableState errorState, MutableState sharingState, MutableState copiedState, State userState, State countState, State rewardState, State flagState, MutableState pendingState, MutableState resultState, State extraState) {
        this.scope = scope;
        this.referralCode = referralCode;
        this.shareUrl = shareUrl;
        this.inviteCode = inviteCode;
        this.promotionInfo = promotionInfo;
        this.tag = tag;
        this.context = context;
        this.showDialog = showDialog;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.sharingState = sharingState;
        this.copiedState = copiedState;
        this.userState = userState;
        this.countState = countState;
        this.rewardState = rewardState;
        this.flagState = flagState;
        this.pendingState = pendingState;
        this.resultState = resultState;
        this.extraState = extraState;
    }

    @Override
    public final Object invoke() {
        // Passes null as the completion; launch supplies the real continuation when it starts the
        // block.
        CouponReferralLaunchCoroutine launchBlock = new CouponReferralLaunchCoroutine(this.referralCode, this.shareUrl, this.inviteCode, this.promotionInfo, this.tag, this.context, this.showDialog, this.loadingState, this.errorState, this.sharingState, this.copiedState, this.userState, this.countState, this.rewardState, this.flagState, this.pendingState, this.resultState, this.extraState, null);
        // EmptyCoroutineContext adds nothing, so the scope's own dispatcher and job apply, and
        // DEFAULT schedules the block at once.
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, launchBlock);
        return Unit.INSTANCE;
    }
}
