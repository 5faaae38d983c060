/*
 * Pairs each widget action icon with a drawable and a size in dp. Sizes default to 16 by 16,
 * Publish is 18 wide and Share is 18 by 18.
 */
package com.bravador.ai.chat

import androidx.annotation.DrawableRes
import com.bravador.ai.R

internal enum class ChatShowWidgetActionIcon(
    @DrawableRes val drawableResId: Int,
    val widthDp: Int = 16,
    val heightDp: Int = 16,
) {
    Copy(R.drawable.tab_action_copy),
    Download(R.drawable.chat_table_download),
    Open(R.drawable.tab_show_widget_open),
    Publish(R.drawable.tab_show_widget_publish, widthDp = 18, heightDp = 16),
    Share(R.drawable.tab_show_widget_share, widthDp = 18, heightDp = 18),
}
