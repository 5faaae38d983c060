package com.bravador.ai.ui.screens.member

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.bravador.ai.member.MemberOrder
import com.bravador.ai.member.MemberOrderPaymentAction
import com.bravador.ai.member.MemberUtils

private class MemberOrderActionLabel(val para: MemberOrder, val labelStyle: Int) {
    @Composable
    fun RowScope.ActionLabel() {
        // Contract orders get a continue-signing label. Every other payment action shows the
        // same pay label. Both follow the locale.
        val title =
            if (MemberUtils.paymentAction(para) == MemberOrderPaymentAction.Contract) {
                if (MemberUtils.isChineseLocale()) "继续签约" else "Continue signing"
            } else {
                if (MemberUtils.isChineseLocale()) "去支付" else "Pay"
            }
        // Style 0 is the order card button; otherwise the detail dialog text button
        if (labelStyle == 0) {
            // The 12sp size applies to style 0 only. Other styles keep Text's default size.
            Text(text = title, fontSize = 12.sp)
        } else {
            Text(text = title)
        }
    }
}
