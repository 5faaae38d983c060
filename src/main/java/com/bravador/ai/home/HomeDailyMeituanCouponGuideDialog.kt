package com.bravador.ai.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * The guide to the daily Meituan coupon: claiming opens the coupon, skipping only closes the guide.
 * Back closes it like skipping; a tap outside does not.
 */
@Composable
fun HomeDailyMeituanCouponGuideDialog(
    onClaimCoupon: () -> Unit,
    onSkip: () -> Unit,
) {
    Dialog(
        onDismissRequest = onSkip,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false),
    ) {
        Column(
            modifier = Modifier
                .background(Color.White, RoundedCornerShape(16.dp))
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(text = "美团每日红包", fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(8.dp))
            Text(text = "每天都能领一次美团外卖红包，下单更省钱。", fontSize = 14.sp)
            Spacer(Modifier.height(20.dp))
            Button(onClick = onClaimCoupon, modifier = Modifier.fillMaxWidth()) { Text("立即领取") }
            TextButton(onClick = onSkip, modifier = Modifier.fillMaxWidth()) { Text("跳过") }
        }
    }
}
