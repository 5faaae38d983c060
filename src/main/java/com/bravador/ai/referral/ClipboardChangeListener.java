/*
 * Clears a referral claim whenever the primary clipboard changes, then runs the callback currently
 * held in a Compose State.
 */
package com.bravador.ai.referral;

import android.content.ClipboardManager;

import androidx.compose.runtime.State;

public final class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {
    public final ReferralRewardState clipboardState;
    /**
     * The callback is read from this State on every change, so replacing it takes effect without
     * registering the listener again.
     */
    public final State onChangedCallback;

    public ClipboardChangeListener(ReferralRewardState clipboardState, State onChangedCallback) {
        this.clipboardState = clipboardState;
        this.onChangedCallback = onChangedCallback;
    }

    @Override
    public final void onPrimaryClipChanged() {
        ReferralRewardState referralRewardState = this.clipboardState;
        // The claim is cleared before the callback runs, so the callback sees isClaimed false and
        // claimedAt null.
        referralRewardState.isClaimed = false;
        referralRewardState.claimedAt = null;
        ((kotlin.jvm.functions.Function0) this.onChangedCallback.getValue()).invoke();
    }
}
