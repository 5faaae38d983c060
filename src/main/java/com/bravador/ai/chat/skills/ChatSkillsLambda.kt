/*
 * Builds the composable lambdas used by the skill detail, prompt variables and skills portal
 * screens. They render label/value rows, wrap content in a full-size page surface, show a header
 * back icon and draw whatever composable a portal State holds. promptVariableSetter returns a
 * callback that adds or replaces one name in the map state; each call assigns a new map, so
 * screens reading that state recompose.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.pageSurfaceBase
import com.bravador.ai.pageSurfaceDecor
import com.bravador.ai.themedColor

// --- ChatSkillDetailScreen lambda -----------------------------------------

// 详情页里的键值行列表，行与行之间用细分割线隔开
internal fun chatSkillDetailRows(
    rows: List<Pair<String, String>>,
): @Composable () -> Unit = {
    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        // Dividers go only before rows after the first, so three rows get two dividers. An empty
        // list renders an empty padded column.
        rows.forEachIndexed { index, (label, value) ->
            if (index > 0) {
                // The divider is a half-dp line in the themed colour at 42% opacity.
                HorizontalDivider(
                    thickness = 0.5.dp,
                    color = themedColor("#D9DDE7", "#D9DDE7").copy(alpha = 0.42f),
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The label has no weight or line limit, so it is measured first at its natural
                // width.
                Text(
                    text = label,
                    color = Color.Black,
                    fontSize = 14.sp,
                )
                // The spacer and value share the width left after the label and the two 12dp gaps
                // in a 1:2 ratio. In a 360dp row with a 60dp label, 276dp remain: 92dp for the
                // spacer and 184dp for the value.
                Spacer(Modifier.weight(1f))
                // Long values are cut to three lines and end with an ellipsis.
                Text(
                    text = value,
                    modifier = Modifier.weight(2f),
                    color = Color.Black,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                )
            }
        }
    }
}

// 变量名(key)与值(value)
internal fun promptVariableSetter(
    state: MutableState<Map<String, String>>,
): (String, String) -> Unit = { name, value ->
    state.value = state.value + Pair(name, value)
}

// 内容页壳子
internal fun chatSkillsPageSurface(
    content: @Composable () -> Unit,
): @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pageSurfaceBase()
            .pageSurfaceDecor(),
    ) {
        // The content is drawn inside the full-size box, so it sits on the base and decor surface
        // modifiers.
        content()
    }
}

// --- ChatPromptVariablesScreen lambda -------------------------------------

internal fun chatPromptVariablesHeaderIcon(
    header: SkillHeader,
): @Composable () -> Unit = {
    chatSkillsBackIcon(header.icon, Modifier.size(19.dp))
}

// --- SkillsPagePortal lambda ----------------------------------------------

// 渲染当前挂载到 portal 上的页面内容
internal fun skillsPagePortalContent(
    content: State<@Composable () -> Unit>,
): @Composable () -> Unit = {
    content.value()
}
