/*
 * Renders the invite code as a bare text field inside the shared input container, forwarding each
 * edit unchanged to the caller.
 */
package com.bravador.ai.referral

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import com.bravador.ai.InputFieldContainer

@Composable
fun CouponReferralCodeInput(value: String, onValueChange: (String) -> Unit) {
    InputFieldContainer { BasicTextField(value = value, onValueChange = onValueChange) }
}
