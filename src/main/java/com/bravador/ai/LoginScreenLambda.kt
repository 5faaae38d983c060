/*
 * A single Compose content lambda whose body is chosen by the constructor's caseIndex, so one
 * class serves many call sites. Cases 0 through 9 draw fixed text, a loading row, a spinner,
 * shared settings footers or a search bar, and ignore the scope argument. Any index above 10, or
 * below 0, treats the scope as a BoxWithConstraintsScope and sizes an image from it, so callers
 * must pass that receiver for those indexes.
 */
package com.bravador.ai

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.settings.SettingsFeedbackReminder
import com.bravador.ai.settings.SettingsFeedbackSupportFooter

// Composable content picked by caseIndex; scope is the receiver of the hosting layout.
class LoginScreenLambda(private val caseIndex: Int) : @Composable (Any) -> Unit {
    @Composable
    override operator fun invoke(scope: Any) {
        // caseIndex is fixed per instance, so each instance renders the same branch on every
        // recomposition.
        when (caseIndex) {
            0 -> {
                Text(
                    text = "登录",
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            1 -> {
                LoadingText("正在加载历史对话")
            }
            2 -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The 18 dp spinner sits in a 40 dp full-width box, so the row height stays
                    // constant while it spins.
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = ThemeColors.hexColor("#8A90A0"),
                        strokeWidth = 2.dp
                    )
                }
            }
            3 -> {
                Text(
                    text = "注销账号须知",
                    color = ThemeColors.hexColor("#0A66C2"),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal
                )
            }
            4 -> {
                Text(
                    text = "退出登录",
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400)
                )
            }
            5 -> {
                val settingsFeedbackReminderHex = "#757677"
                val settingsFeedbackReminderDarkHex = "#8D8D8D"
                // The color comes from themedColor given two hex values, the second named for the
                // dark theme.
                val settingsFeedbackReminderColor = ThemeColors.themedColor(settingsFeedbackReminderHex, settingsFeedbackReminderDarkHex)
                val settingsFeedbackReminderFontWeight = FontWeight(350)
                // The two padding calls stack: 18 dp on each side, then 8 dp above and 10 dp
                // below, with the text centered across the full width.
                Text(
                    text = "APP内容由AI生成",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 18.dp)
                        .padding(top = 8.dp, bottom = 10.dp),
                    color = settingsFeedbackReminderColor,
                    fontSize = 12.sp,
                    fontWeight = settingsFeedbackReminderFontWeight,
                    textAlign = TextAlign.Center
                )
            }
            6 -> {
                Text(
                    text = "完成"
                )
            }
            7 -> {
                SettingsFeedbackSupportFooter()
            }
            8 -> {
                SettingsFeedbackReminder()
            }
            9 -> {
                // The DefaultAction(0) is wrapped in remember, so SearchEntryBar receives the same
                // action object on every recomposition.
                SearchEntryBar(
                    "搜索或输入网址开始浏览",
                    ComposableSingletons.slot09,
                    false,
                    null,
                    remember { DefaultAction(0) },
                    null
                )
            }
            // Index 10 renders nothing, which also keeps it out of the image branch below.
            10 -> {
            }
            else -> {
                // The cast throws ClassCastException for any other receiver, so these indexes may
                // only be used inside BoxWithConstraints.
                val constraintsScope = scope as BoxWithConstraintsScope
                // The logo side is the smaller constraint: a 300 by 200 dp box gives a 200 dp
                // square, so the image fits both dimensions.
                val logoSize = minOf(constraintsScope.maxWidth, constraintsScope.maxHeight) * 1.0f
                val modernLogoShape: Shape = RoundedCornerShape(26.dp)
                // ContentScale.Fit inside that square keeps the picture's aspect ratio without
                // cropping.
                Image(
                    painter = painterResource(ResourceIds.login_space_scene_2), 
                    contentDescription = null, 
                    modifier = Modifier
                        .size(logoSize)
                        .then(Modifier), 
                    alignment = Alignment.Center, 
                    contentScale = ContentScale.Fit, 
                    alpha = 1.0f
                )
            }
        }
    }
}
