/*
 * Renders one of several small button bodies or acts as a layout measure block, chosen by variant.
 * Variants 0 to 3 draw tinted icons, 4 and 5 measure a child and pass placement to
 * PlacementLambda, and every other value shows a text label, some with a leading icon. The dark
 * flag sets the icon tint for the icon variants, but for the text variants it picks one of two
 * labels, and for variant 5 it changes the reported height. Callers must pass arguments that fit
 * the variant, because the arguments are cast without checks.
 */
package com.bravador.ai

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.bravador.ai.homev2.container.PlacementLambda
import com.bravador.ai.settings.SettingsRoundedIcon
import com.bravador.ai.settings.SettingsRoundedIconView
import com.bravador.ai.wallet.WalletUi
import navigation.ComposableContent

// Shared body for several button contents and layout modifiers; variant picks which one runs.
class ActionButtonContent(val dark: Boolean, val variant: Int) : ComposableContent {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any = when (variant) {
        // The same two colors, chosen by dark, tint every icon variant. Only the size changes: 15,
        // 16, 21 or 22 dp.
        0 -> AppUiUtils.TintedIcon(tint = colorForMode("#111111", "#FFFFFF", dark), modifier = Modifier.width(15.dp).height(15.dp))
        1 -> AppUiUtils.TintedIconCompact(tint = colorForMode("#111111", "#FFFFFF", dark), modifier = Modifier.size(16.dp))
        2 -> {
            Image(
                painter = painterResource(R.drawable.tab_new_chat),
                contentDescription = null,
                modifier = Modifier.size(21.dp),
                contentScale = ContentScale.Fit,
                colorFilter = androidx.compose.ui.graphics.ColorFilter.tint(colorForMode("#111111", "#FFFFFF", dark)),
            )
        }
        3 -> AppUiUtils.TintedIconCompact(tint = colorForMode("#111111", "#FFFFFF", dark), modifier = Modifier.size(22.dp))
        // Measures the child with the incoming constraints and reports the measured width and
        // height unchanged.
        4 -> (arg1 as MeasureScope).run {
            (arg2 as androidx.compose.ui.layout.Measurable).measure(arg3 as Constraints).run {
                // Inside the inner run, width, height and this all belong to the measured
                // Placeable, which PlacementLambda receives with index 0.
                layout(width, height, placementBlock = PlacementLambda(dark, this, 0))
            }
        }
        5 -> (arg1 as MeasureScope).run {
            (arg2 as androidx.compose.ui.layout.Measurable).measure(arg3 as Constraints).run {
                // When dark is true the reported height is 0, so a child measured at 40px tall
                // takes no vertical space in its parent. Its width is still kept.
                layout(width, if (dark) 0 else height, placementBlock = PlacementLambda(dark, this, 1))
            }
        }
        // For the text variants, dark picks one of two labels rather than a color.
        6 -> Text(if (dark) "清除搜索" else "去逛逛")
        7 -> {
            // The 24dp icon box and the 8dp gap appear only when dark is false. When dark is true,
            // only the label shows.
            if (!dark) {
                Box(Modifier.size(24.dp), contentAlignment = Alignment.Center) {
                    SettingsRoundedIconView(SettingsRoundedIcon.Photos, tint = hexColor("#111217"))
                }
                Spacer(Modifier.width(8.dp))
            }
            Text("从相册选择", fontWeight = FontWeight.SemiBold, maxLines = 1)
        }
        8 -> {
            // Same icon-only-when-not-dark rule as variant 7, with the camera icon.
            if (!dark) {
                Box(Modifier.size(24.dp), contentAlignment = Alignment.Center) {
                    SettingsRoundedIconView(SettingsRoundedIcon.Camera, tint = hexColor("#111217"))
                }
                Spacer(Modifier.width(8.dp))
            }
            Text("拍照", fontWeight = FontWeight.SemiBold, maxLines = 1)
        }
        9 -> Text(if (dark) "取消" else "多选")
        // This is the only text variant among 6 to 10 that sets a weight on both labels.
        10 -> Text(if (dark) "正在生成支付二维码" else "购买重置券", fontWeight = FontWeight.SemiBold)
        else -> Text(if (dark) "撤销本次提现" else "继续提现", textAlign = androidx.compose.ui.text.style.TextAlign.Center, style = WalletUi.textStyle(14, 17))
    }
}
