/*
 * Supplies the Compose content for one lazy-list item of the skill detail screen and picks what to
 * draw from the item's index. Index 0 shows a usage-notes panel and index 1 a hint line, both
 * styled from a ChatSkillsPalette passed as the untyped target. Any other index treats the target
 * as a ChatSkillDetail, builds label/value rows from it and hands them to ChatSkillsLambda inside
 * a bordered white card.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor
import io.sentry.config.a_2

/**
 * The expected type of target depends on index: ChatSkillsPalette for 0 and 1, ChatSkillDetail
 * otherwise. A mismatch throws ClassCastException during composition.
 */
internal class ChatSkillDetailItemLambda(
    private val target: Any?,
    private val index: Int
) {
    val content: @Composable LazyItemScope.() -> Unit = {
        when (index) {
            0 -> chatSkillDetailPanel(
                "使用说明",
                "部分网页工具在移动端不可用，实际执行效果以返回结果为准。",
                target as ChatSkillsPalette
            )
            1 -> with((target as ChatSkillsPalette)) {
                Text("原创妙招请前往 Web 管理", color = textSecondaryColor, fontSize = 13.sp, fontWeight = FontWeight.Light)
            }
            else -> {
                val detail = target as ChatSkillDetail
                val rows = buildList {
                    add("作者" to (detail.author?.name ?: "Acme官方妙招"))
                    // The count goes in by replacing the "%d" token, so an addedCount of 12 puts
                    // 12 in its place.
                    add("热度" to "%d人已添加".replace("%d", detail.addedCount.toString()))
                    // Site and auto-run rows are added only for WebScript skills, so other kinds
                    // show just the first two rows.
                    if (detail.kind == ChatSkillKind.WebScript) {
                        val site = resolveBindUrl(detail)
                        // A blank result from resolveBindUrl is shown with the all-sites label
                        // instead of an empty value.
                        add("网站" to (if (site.isBlank()) "所有网站" else site))
                        // The auto-run flag is looked up in the user config first, then the editor data,
                        // the execution settings and finally the skill's own data.
                        val management = detail.management
                        // Each step falls through on null, so the first non-null lookup wins, and
                        // false is used when every source yields null.
                        val autoRun = management.installation?.let { a_2.F("user_config", it) }
                            ?.let { a_2.u("auto_run", it) }
                            ?: management.raw?.let { a_2.F("editor_data", it) }
                                ?.let { a_2.u("auto_run", it) }
                            ?: management.execution?.let { a_2.u("auto_run", it) }
                            ?: a_2.u("auto_run", detail.metadata)
                            ?: false
                        add("桌面端自动运行" to (if (autoRun) "启用" else "停用"))
                    }
                }
                Surface(
                    shape = RoundedCornerShape(14.dp),
                    color = Color.White,
                    border = BorderStroke(0.5.dp, themedColor("#F2F2F3", "#F2F2F3")),
                    content = ChatSkillsLambda(rows, 0)
                )
            }
        }
    }
}
