package com.bravador.ai.settings

import androidx.compose.ui.text.input.KeyboardType
import com.bravador.ai.feedback.FeedbackContactType

/**
 * The contact choices of the feedback form: the label shown, the keyboard for the contact field,
 * and the type the feedback API receives.
 */
enum class FeedbackContactMethod(
    val label: String,
    val keyboardType: KeyboardType,
    val apiType: FeedbackContactType,
) {
    Email("邮箱", KeyboardType.Email, FeedbackContactType.Email),
    Wechat("微信", KeyboardType.Text, FeedbackContactType.Wechat),
    Phone("手机号", KeyboardType.Phone, FeedbackContactType.Phone),
}
