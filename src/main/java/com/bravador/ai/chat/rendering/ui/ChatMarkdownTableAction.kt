/*
 * Defines the table actions, each with a spoken label and an icon resource. Icon size defaults to
 * 16 dp.
 */
package com.bravador.ai.chat.rendering.ui

import com.bravador.ai.ResourceIds

internal enum class ChatMarkdownTableAction(
    val accessibilityLabel: String,
    val icon: Int,
    val iconSizeDp: Int = 16,
) {
    Copy(
        accessibilityLabel = "复制表格",
        icon = ResourceIds.ic_chat_rich_copy,
    ),
    /**
     * Expand is the only entry that overrides the size, to 14 dp.
     */
    Expand(
        accessibilityLabel = "展开表格",
        icon = ResourceIds.ic_chat_table_expand,
        iconSizeDp = 14,
    ),
    Download(
        accessibilityLabel = "下载表格",
        icon = ResourceIds.ic_chat_rich_download,
    ),
}
