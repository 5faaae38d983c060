/*
 * Callback that calls remove on the wrapped ScriptHandler when invoked.
 */
package com.bravador.ai.referral

import androidx.webkit.ScriptHandler

private class CouponReferralWebBindingRemoveScript(private val receiver: ScriptHandler) : () -> Unit {
    override fun invoke() {
        receiver.remove()
    }
}
