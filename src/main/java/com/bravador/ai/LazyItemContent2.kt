/*
 * Renders one lazy-list row, with the layout picked by the kind fixed at construction. Kind 0
 * treats the item as a String and shows a clickable text area plus a round trailing icon button.
 * Kinds 1 and 2 show a HomeWebBrowserSearchSuggestion through IconTextActionRow with different
 * icons, and any other kind shows a ChatAttachment row. Each of the two caller callbacks is
 * wrapped together with the item and a small integer tag. The list calls invoke with untyped
 * arguments, which are cast and passed to the composable lambda.
 */
package com.bravador.ai

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravador.ai.chat.ChatAttachment
import com.bravador.ai.chat.ChatScreenActions
import com.bravador.ai.home.HomeWebBrowserSearchSuggestion


/**
 * Lazy 列表 item：按 kind 渲染带两个操作的字符串行、两种搜索建议行或附件行。
 */
class LazyItemContent2(
    val items: List<Any>,
    val onPrimaryAction: Function1<Any?, Any?>,
    val onSecondaryAction: Function1<Any?, Any?>,
    val kind: Int
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    // Compose 编译器把该 lambda 编译为 (LazyItemScope, Int, Composer, Int) 形式的函数，由 invoke 直接调用
    private val itemContent: @Composable LazyItemScope.(Int) -> Unit = { index ->
        when (kind) {
            0 -> {
                val value = items[index] as String
                Row(Modifier.fillMaxWidth().height(40.dp), Arrangement.spacedBy(12.dp), Alignment.CenterVertically) {
                    CommonComposables.LeadingIcon(ColorUtils.hexColor("#8A90A0"), Modifier.size(18.dp))
                    // remember keyed on the callback and value keeps one wrapper across
                    // recompositions and builds a new one only when either changes; tag 0 here and
                    // tag 1 below tell the text click from the icon click.
                    val onTextClick = remember(onPrimaryAction, value) { StringItemAction(onPrimaryAction, value, 0) }
                    Box(Modifier.weight(1f).fillMaxHeight().clickable(onClick = onTextClick), Alignment.CenterStart) {
                        Text(
                            value,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = TextStyle(
                                color = ColorUtils.hexColor("#202124"),
                                fontSize = 18.sp,
                                lineHeight = 20.sp,
                                platformStyle = PlatformTextStyle(includeFontPadding = false)
                            )
                        )
                    }
                    val onIconClick = remember(onSecondaryAction, value) { StringItemAction(onSecondaryAction, value, 1) }
                    // Clipping to the circle before clickable keeps the ripple inside a 32 dp
                    // round target, larger than the 18 dp icon.
                    Box(Modifier.size(32.dp).clip(CircleShape).clickable(onClick = onIconClick), Alignment.Center) {
                        CommonComposables.TrailingActionIcon(1.8f, ColorUtils.hexColor("#8A90A0"), Modifier.size(18.dp))
                    }
                }
            }
            1 -> {
                val item = items[index] as HomeWebBrowserSearchSuggestion
                val query = item.query
                // Keys use the whole suggestion object, so a new suggestion instance yields new
                // wrappers even if its query text is unchanged.
                val select1 = remember(onPrimaryAction, item) { TextSelectAction(onPrimaryAction, item, 0) }
                val select2 = remember(onSecondaryAction, item) { TextSelectAction(onSecondaryAction, item, 1) }
                CommonComposables.IconTextActionRow(query, ListIconLambdas.primaryIcon, true, select1, select2, null)
            }
            2 -> {
                val item = items[index] as HomeWebBrowserSearchSuggestion
                val query = item.query
                // This branch matches kind 1 except for the icon and tags 2 and 3, so the four
                // suggestion wrappers across both kinds carry distinct tags.
                val select1 = remember(onPrimaryAction, item) { TextSelectAction(onPrimaryAction, item, 2) }
                val select2 = remember(onSecondaryAction, item) { TextSelectAction(onSecondaryAction, item, 3) }
                CommonComposables.IconTextActionRow(query, ListIconLambdas.secondaryIcon, true, select1, select2, null)
            }
            else -> {
                // Every kind other than 0, 1 or 2 lands here, negatives included; as in the other
                // branches, the cast throws ClassCastException if the item has another type.
                val value = items[index] as ChatAttachment
                ChatScreenActions.AttachmentRow(value, onPrimaryAction, onSecondaryAction)
            }
        }
    }

    /**
     * The index and change flags arrive boxed; reading them through Number accepts any numeric
     * box, while a null or mistyped argument throws on the cast.
     */
    override fun invoke(scopeArg: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?): Any {
        @Suppress("UNCHECKED_CAST")
        val content = itemContent as (LazyItemScope, Int, Composer, Int) -> Unit
        // The composer and change flags are passed on so the Compose runtime can skip or restart
        // this item's content.
        content(
            scopeArg as LazyItemScope,
            (indexArg as Number).toInt(),
            composerArg as Composer,
            (changedArg as Number).toInt()
        )
        // Function4 must return a value, so Unit is returned explicitly.
        return Unit
    }
}
