package com.bravador.ai.referral;

import navigation.ActionCallback;

/**
 * Holds a caught exception and turns it into a failure message only when invoked. The error is
 * stored as given.
 */
public final class ExceptionReporter implements ActionCallback {
    public final int kind;
    public final Exception error;

    public ExceptionReporter(Exception error, int kind) {
        this.kind = kind;
        this.error = error;
    }

    @Override
    public final Object invoke() {
        // kind 0 reports a login failure, any other kind a share claim failure
        return switch (kind) {
            case 0 -> CouponReferralLogin$succeeded$1.failureMessage(error);
            default -> CouponReferralShareClaim$accepted$1.failureMessage(error);
        };
    }
}
