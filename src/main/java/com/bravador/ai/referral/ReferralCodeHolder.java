/*
 * Pairs a fixed task with a mutable code string that stays null until it is assigned.
 */
package com.bravador.ai.referral;

public final class ReferralCodeHolder {
    public final CouponReferralTask codeState;
    public String code;

    public ReferralCodeHolder(CouponReferralTask codeState) {
        this.codeState = codeState;
    }
}
