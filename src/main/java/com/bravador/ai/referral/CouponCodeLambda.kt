/*
 * Builds small Compose content lambdas for entering a referral code. One is a text-field
 * decoration box that shows a gray one-line placeholder while the given string is empty. The other
 * is a promotion-button label drawn with referralTextStyle at size 16 and weight 400, in the
 * current content color.
 */
package com.bravador.ai.referral

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.bravador.ai.FontWeights
import com.bravador.ai.hexColor

/** Decoration box showing a placeholder while the code is empty. */
fun CouponCodeLambda(s: String): @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField ->
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.CenterStart
    ) {
        // The check reads the s captured when the lambda was built, not the field's live text, so
        // the placeholder hides only if the decoration box is rebuilt with each new value, as
        // ReferralComposables does by passing referralCode.
        if (s.isEmpty()) {
            Text(
                text = "请输入邀请码",
                color = hexColor("#8E8E93"),
                fontSize = 17.sp,
                fontWeight = FontWeights.light,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // innerTextField is called after the placeholder inside the same start-aligned Box, so
        // typed text draws over it; leaving this call out would leave no visible or editable
        // field.
        innerTextField()
    }
}

/** Label content of the coupon referral promotion button. */
fun CouponReferralPromotionButtonLabel(text: String): @Composable RowScope.() -> Unit = {
    Text(text, style = referralTextStyle(16, 400, LocalContentColor.current))
}
