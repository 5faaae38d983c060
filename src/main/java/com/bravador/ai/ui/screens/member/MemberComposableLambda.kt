/*
 * Renders one fixed piece of member-screen UI, chosen by the integer index given at construction:
 * short button labels, loading placeholders, empty-list states, a section title, pager labels, or
 * a centred headline. Callers create an instance with an index and invoke it inside composition
 * like a composable lambda. The index never changes after construction, so each instance always
 * draws the same content.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ConfirmationNumber
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.member.MemberUtils

// Button labels and list items shared by the member screens; index selects which one is rendered.
class MemberComposableLambda(
    val index: Int
) {
    /**
     * Every branch emits composables and returns Unit, so the whole call yields Unit; the scope
     * argument is accepted but not read, which lets one instance fit slots that pass a receiver.
     */
    @Composable
    operator fun invoke(scope: Any) =
        when (index) {
            // Only indices 0 and 15 go through MemberUtils.pickByLocale with a Chinese and an
            // English variant; the other text branches use fixed Chinese strings.
            0 -> {
            androidx.compose.material3.Text(MemberUtils.pickByLocale("返回", "Back"))
        }
            1 -> {
            androidx.compose.material3.Text("确认")
        }
            2 -> {
            androidx.compose.material3.Text("关闭")
        }
            // Renders the same label as index 1, just as 4 matches 14 and 6 matches 16, so
            // swapping between such pairs changes nothing on screen.
            3 -> {
            androidx.compose.material3.Text("确认")
        }
            4 -> {
            androidx.compose.material3.Text("重新加载")
        }
            5 -> {
            // Uses the same 13.sp size as index 12, so the two pager labels stay visually matched.
            androidx.compose.material3.Text("下一页", fontSize = 13.sp)
        }
            6 -> {
            androidx.compose.material3.Text("完成")
        }
            7 -> {
            // A fixed 160.dp loading block; index 10 is the 180.dp variant.
            MemberLoadingState(modifier = Modifier.fillMaxWidth().height(160.dp))
        }
            8 -> {
            // The minimum height of 180.dp equals the height of the loading block at index 10, so
            // switching from loading to this empty state keeps the same space when the content
            // fits.
            Column(
                modifier = Modifier.fillMaxWidth().heightIn(min = 180.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The decorative icon has no content description, so accessibility services read
                // only the text below it.
                Icon(
                    imageVector = Icons.Outlined.ConfirmationNumber,
                    contentDescription = null,
                    modifier = Modifier.size(26.dp),
                    tint = getCardColor()
                )
                Text(
                    text = "暂时没有可用券",
                    color = getCardColor(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Light
                )
            }
        }
            9 -> {
            Text(
                text = "使用",
                fontWeight = FontWeight.SemiBold
            )
        }
            10 -> {
            MemberLoadingState(modifier = Modifier.fillMaxWidth().height(180.dp))
        }
            11 -> {
            // Same layout as index 8, differing only in the icon and message, and the text here is
            // also centre-aligned for when it wraps.
            Column(
                modifier = Modifier.fillMaxWidth().heightIn(min = 180.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = Icons.Outlined.Inventory2,
                    contentDescription = null,
                    modifier = Modifier.size(26.dp),
                    tint = getCardColor()
                )
                Text(
                    text = "暂无订单",
                    color = getCardColor(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Center
                )
            }
        }
            12 -> {
            Text("上一页", fontSize = 13.sp)
        }
            13 -> {
            // The padding adds 24.dp above and 10.dp below to set this title apart from the list
            // that follows.
            Text(
                text = "本周使用明细",
                modifier = Modifier.padding(start = 4.dp, top = 24.dp, end = 4.dp, bottom = 10.dp),
                color = getTitleColor(),
                style = MaterialTheme.typography.titleSmall.copy(
                    fontSize = 15.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 21.sp
                )
            )
        }
            14 -> {
            Text("重新加载")
        }
            15 -> {
            Text(MemberUtils.pickByLocale("关闭", "Close"))
        }
            16 -> {
            Text("完成")
        }
            else -> {
            // Any index outside 0 to 16, for example -1 or 17, lands here; the headline is limited
            // to one line and ellipsized, so long text never grows the layout.
            Text(
                text = "工作交给Lumora，时间留给自己",
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 16.dp),
                color = getTitleColor(),
                style = MaterialTheme.typography.headlineMedium.copy(
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 25.sp
                ),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        }
}
