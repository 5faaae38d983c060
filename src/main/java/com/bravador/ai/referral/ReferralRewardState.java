/*
 * Mutable claim record that starts unclaimed, with no claim time until its fields are set.
 */
package com.bravador.ai.referral;

public final class ReferralRewardState {
    public boolean isClaimed;
    public Long claimedAt;

    public ReferralRewardState() {
    }
}
