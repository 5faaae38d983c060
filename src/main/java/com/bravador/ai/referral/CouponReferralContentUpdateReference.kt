/*
 * A (String) -> Unit callback that sets the state's title to the given value and clears its
 * subtitle.
 */
package com.bravador.ai.referral

private class CouponReferralContentUpdateReference(
    private val state: CouponReferralState,
) : (String) -> Unit {
    override fun invoke(value: String) {
        state.title.value = value
        state.subtitle.value = ""
    }
}
