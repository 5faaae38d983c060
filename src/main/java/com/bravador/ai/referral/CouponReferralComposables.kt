/*
 * Provides ready-made composable lambdas for the referral screens. Most are fixed text labels for
 * row-scoped slots such as button content. One is a box-scoped loading backdrop that draws a
 * canvas light sweep beneath a character image sized from the box constraints.
 */
package com.bravador.ai.referral

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.bravador.ai.ResourceIds
import com.bravador.ai.FontWeights

/**
 * Unlike the retry label below, this one sets no size or weight, so it takes whatever text style
 * the enclosing slot provides.
 */
internal val referralHostRetryText: @Composable RowScope.() -> Unit = { Text("重试") }

internal val referralWechatText: @Composable RowScope.() -> Unit = { Text("微信") }

internal val referralQqText: @Composable RowScope.() -> Unit = { Text("QQ / 更多") }

internal val referralCopyLinkText: @Composable RowScope.() -> Unit = { Text("复制链接") }

internal val referralInviteText: @Composable RowScope.() -> Unit = { Text("填写邀请码", fontSize = 14.sp, fontWeight = FontWeight.Normal) }

internal val referralCancelText: @Composable RowScope.() -> Unit = { Text("取消", fontSize = 15.sp, fontWeight = FontWeights.light) }

internal val referralRetryText: @Composable RowScope.() -> Unit = { Text("重试", fontSize = 14.sp) }

/**
 * The Canvas is declared first, so the sweep fills the box behind the image. In a 400 by 600 box
 * the image is 312 wide and 540 high, and it is pushed down 6.
 */
internal val referralFloatingLoadCharacters: @Composable BoxWithConstraintsScope.() -> Unit = {
    Canvas(modifier = Modifier.fillMaxSize()) { drawInvitationLightSweep() }
    Image(
        painter = painterResource(ResourceIds.invitation_characters_low_sheen),
        contentDescription = null,
        modifier = Modifier
            .width(maxWidth * 0.78f)
            .height(maxHeight * 0.9f)
            .offset(y = maxHeight * 0.01f),
        contentScale = ContentScale.Fit,
    )
}

/**
 * The color comes from LocalContentColor when the label is composed, so the text follows the
 * content color of the button or surface that hosts it.
 */
internal val referralViewEventText: @Composable RowScope.() -> Unit = {
    Text("查看活动", style = referralTextStyle(16, 400, LocalContentColor.current))
}
