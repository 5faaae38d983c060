package com.bravador.ai.referral

import androidx.compose.runtime.mutableStateOf

/** Title and subtitle shown for the referral page. */
class CouponReferralState {
    /**
     * Both start empty. Compose readers update when either is set.
     */
    val title = mutableStateOf("")
    val subtitle = mutableStateOf("")
}
