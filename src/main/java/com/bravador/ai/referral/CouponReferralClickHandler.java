/*
 * A single callback class whose behaviour is chosen by the kind passed to its constructor, with
 * target holding the object that kind acts on. A target of the wrong type for its kind only fails
 * when invoke casts it.
 */
package com.bravador.ai.referral;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.State;

import navigation.ActionCallback;

public final class CouponReferralClickHandler implements ActionCallback {
    /**
     * Any value other than 0 or 1 takes the default branch, so a new kind must be added as its own
     * case above default.
     */
    public final int kind;
    public final Object target;

    public CouponReferralClickHandler(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        Object result;
        int kind = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object obj = this.target;
        // kind 0 reads the state, 1 increments the counter, otherwise clears and runs the callback
        switch (kind) {
            case 0:
                // Returns whatever currentVersion yields for the state rather than Unit.
                result = CouponReferralHostKt$CouponReferralContent$7$1.currentVersion((State) this.target);
                return result;
            case 1:
                {
                    MutableIntState mutableIntState = (MutableIntState) obj;
                    // Read, then write: a counter at 4 becomes 5, and two calls in a row add 2.
                    mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                    return unit;
                }
            default:
                {
                    ActionCallback actionCallback = (ActionCallback) obj;
                    ReferralTracker referralTracker = ReferralTracker.instance;
                    // The tracker is called first, with a null argument, so it runs even when the
                    // target is null and the callback is skipped.
                    ReferralTracker.logger.track(null);
                    if (actionCallback != null) {
                        actionCallback.invoke();
                    }
                    return unit;
                }
        }
    }
}
