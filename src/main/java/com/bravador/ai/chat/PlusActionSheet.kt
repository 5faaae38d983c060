package com.bravador.ai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The composer's "+" sheet: over a scrim that closes it, the tools the composer offers. Picking one
 * hands its [ChatComposerPlusSheetAction] to [onAction]; the caller closes the sheet or keeps it as
 * the action's outcome says. Above the tools, the attachment row (相机, 照片, 本地文件, 微信文件).
 * With an image already attached, image creation starts
 * from it (image-to-image), so the item says so. [offersModes]: the composer modes its handler turns on (创建网页,
 * 深度搜索: ChatComposerPlusSheetHandler's web page creation and web search) are offered too.
 */
@Composable
fun PlusActionSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    onAction: (ChatComposerPlusSheetAction) -> Unit,
    hasImageAttachment: Boolean,
    modifier: Modifier = Modifier,
    offersModes: Boolean = false,
) {
    if (!visible) return
    val attachments = listOf(
        "相机" to ChatComposerPlusSheetAction.Camera,
        "照片" to ChatComposerPlusSheetAction.Photo,
        "本地文件" to ChatComposerPlusSheetAction.File,
        "微信文件" to ChatComposerPlusSheetAction.WechatFile,
    )
    val items = listOf(
        Triple(if (hasImageAttachment) "创意生图（图生图）" else "创意生图", ChatPlusToolIconKind.CreateImage, ChatComposerPlusSheetAction.CreateImage),
        Triple("美团生活助手", ChatPlusToolIconKind.Coupon, ChatComposerPlusSheetAction.MeituanCoupon),
        Triple("妙招", ChatPlusToolIconKind.Skills, ChatComposerPlusSheetAction.Skills),
    ) + if (!offersModes) emptyList() else listOf(
        Triple("创建网页", ChatPlusToolIconKind.CreateWebPage, ChatComposerPlusSheetAction.CreateWebPage),
        Triple("深度搜索", ChatPlusToolIconKind.DeepSearch, ChatComposerPlusSheetAction.WebSearch),
    )
    Box(modifier = modifier.background(Color(0x66000000)).clickable(onClick = onDismiss)) {
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .background(Color.White)
                .padding(vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                for ((label, action) in attachments) {
                    Text(
                        text = label,
                        fontSize = 15.sp,
                        color = Color(0xFF202124),
                        modifier = Modifier.weight(1f).clickable { onAction(action) }.padding(horizontal = 12.dp, vertical = 12.dp),
                    )
                }
            }
            for ((label, _, action) in items) {
                Text(
                    text = label,
                    fontSize = 16.sp,
                    color = Color(0xFF202124),
                    modifier = Modifier.fillMaxWidth().clickable { onAction(action) }.padding(horizontal = 20.dp, vertical = 12.dp),
                )
            }
        }
    }
}
