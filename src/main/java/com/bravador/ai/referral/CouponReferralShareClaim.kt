package com.bravador.ai.referral

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Claims the share reward once WeChat took a share; the claim runs apart from the tap that shared. */
object CouponReferralShareClaim {
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    fun accepted(context: Context, userId: String, origin: String, token: String) {
        val app = context.applicationContext
        scope.launch { shareClaimAccepted(app, userId, origin, token) }
    }
}
