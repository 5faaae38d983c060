/*
 * Draws a full-width, 48 dp high top bar whose only content is a back button. The caller's
 * modifier is applied first, and the bar's own width, height and horizontal padding are added
 * after it.
 */
package com.bravador.ai.referral

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravador.ai.BackButton

@Composable
fun CouponReferralNavigationBar(
    state: CouponReferralNavigationState,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    modifier: Modifier,
) {
    // With SpaceBetween and a single child, the back button sits at the start edge and is centered
    // vertically.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 18.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BackButton(onBack, text = "返回")
    }
}
