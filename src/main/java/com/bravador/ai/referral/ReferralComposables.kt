/*
 * Builds Compose content lambdas with receivers for the coupon referral screens. They are a
 * single-line code field that asks the keyboard for capitals and ASCII without autocorrect, a
 * two-button row for the newcomer welcome card, and a modal bottom sheet sized from its
 * BoxWithConstraints parent. Each must be invoked inside a Row, Column or BoxWithConstraints
 * respectively, since weight and maxHeight come from that scope. The field's state is hoisted: the
 * caller owns referralCode and must feed onValueChange results back in.
 */
package com.bravador.ai.referral

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.FontWeights

/** Field content of the coupon referral code input. */
fun ReferralComposables(
    referralCode: String,
    onValueChange: (String) -> Unit
): @Composable RowScope.() -> Unit = { BasicTextField(
    value = referralCode,
    onValueChange = onValueChange,
    modifier = Modifier
        .fillMaxHeight()
        .weight(1f)
        .testTag("coupon-referral-code-input")
        .semantics { contentDescription = "coupon-referral-code-input" },
    textStyle = TextStyle(
        color = Color.Black,
        fontSize = 17.sp,
        fontWeight = FontWeights.regular,
    ),
    keyboardOptions = KeyboardOptions(
        capitalization = KeyboardCapitalization.Characters,
        autoCorrectEnabled = false,
        keyboardType = KeyboardType.Ascii,
    ),
    singleLine = true,
    decorationBox = CouponCodeLambda(referralCode)
) }

/** Button row of the newcomer welcome card. */
fun ReferralComposables(
    onResetReferralActivity: () -> Unit,
    onClaimNewcomerWelcome: () -> Unit,
): @Composable ColumnScope.() -> Unit =
    {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both buttons take weight(1f) in a full-width row, so they split the width left after
            // the 16 dp gap equally; on a 360 dp row each gets 172 dp.
            CouponReferralActivityButton(
                onClick = onResetReferralActivity,
                modifier = Modifier.weight(1f),
            )
            // Placed second, this button sits on the right. It passes the promotion key
            // newcomer-welcome-claim and fires onClaimNewcomerWelcome, while the left button fires
            // onResetReferralActivity.
            CouponReferralPromotionButton(
                modifier = Modifier.weight(1f),
                actionText = "去完成",
                promotion = "newcomer-welcome-claim",
                onClick = onClaimNewcomerWelcome,
            )
        }
    }

/** Bottom sheet sized between half and 85% of the available height. */
@OptIn(ExperimentalMaterial3Api::class)
fun ReferralPromotionSheetContent(
    onDismissRequest: () -> Unit,
    bottomSheetContent: @Composable () -> Unit,
): @Composable BoxWithConstraintsScope.() -> Unit = {
    val modalSheetMaxHeight = maxHeight * 0.50f
    val modalSheetMaxHeightExpanded = maxHeight * 0.85f
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        sheetMaxWidth = 640.dp,
        containerColor = Color(0xFFFFFFFF.toInt()),
        dragHandle = null
    ) {
        // The half-height value goes in as the minimum and the 85% value as the maximum, so an 800
        // dp constraint asks the content to stay between 400 dp and 680 dp. The sheet opens fully
        // expanded, since skipPartiallyExpanded is true, and it has no drag handle.
        ModalBottomSheetContent(
            modalSheetMinHeight = modalSheetMaxHeight,
            modalSheetMaxHeight = modalSheetMaxHeightExpanded,
            content = bottomSheetContent
        )
    }
}
