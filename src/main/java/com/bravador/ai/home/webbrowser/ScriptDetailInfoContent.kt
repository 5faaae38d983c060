/*
 * Renders a script's details in one of two layouts chosen by variant: the summary as plain text,
 * or a column of labelled rows. The rows are drawn by scriptDetailRow and separated by dividers,
 * with none after the last row.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class ScriptDetailInfoContent(
    private val scriptDetail: WebBrowserScriptDetail,
    private val variant: Int,
) {
    // Variant 0 shows the summary text; any other variant shows the detail rows.
    @Composable
    fun invoke() {
        if (variant == 0) {
            Text(
                text = scriptDetail.summary,
                modifier = Modifier.padding(16.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                lineHeight = 22.sp,
            )
        } else {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The author row and its divider are left out when authorName is blank, so the
                // column then opens with the fork count.
                if (scriptDetail.authorName.isNotBlank()) {
                    scriptDetailRow("作者", scriptDetail.authorName)
                    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                }
                // forkCount fills the %d slot, so a count of 12 shows as 12 followed by the
                // added-count text.
                scriptDetailRow("热度", "%d 人已添加".format(scriptDetail.forkCount))
                HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                // bindUrl is trimmed first, and an empty value or a lone * falls back to the
                // all-sites label. So " * " shows that label, while a real pattern is shown
                // trimmed.
                scriptDetailRow("脚本标注网站", scriptDetail.bindUrl.trim().takeIf { it.isNotEmpty() && it != "*" } ?: "所有网站")
                HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                // autoRun maps to a yes or a no label.
                scriptDetailRow("桌面端自动运行", if (scriptDetail.autoRun) "是" else "否")
            }
        }
    }
}
