/*
 * Renders one of several small composable bodies, chosen by arity, from a single text value. Cases
 * 0, 4 and the else case call emptyState with a fixed title. In those cases a blank text selects
 * one message string and any other text selects a second. Case 2 decorates a slot with a
 * placeholder, and case 3 draws a labelled value row. Nothing is stored beyond the two constructor
 * values.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor

// arity selects which of the merged composable lambda bodies runs
class HomeWebBrowserEmptyStateContent(val text: String, val arity: Int) : @Composable (Any?) -> Unit {
    @Composable
    override fun invoke(receiver: Any?) {
        when (arity) {
            0 -> {
                // Cases 0, 4 and else share one shape: a LazyItemScope receiver and a fixed title.
                // Only case 0 also passes an icon, Favorite.
                val scope = receiver as LazyItemScope
                emptyState(
                    title = "\u6ca1\u6709\u6536\u85cf",
                    message = if (text.isBlank()) "\u5f53\u524d\u9875\u9762\u6ca1\u6709\u6536\u85cf\u5185\u5bb9" else "\u6ca1\u6709\u4e0e\u60a8\u7684\u641c\u7d22\u5339\u914d\u7684\u6536\u85cf\u9879\u76ee",
                    icon = AndroidBrowserSettingsHomeIcon.Favorite,
                )
            }
            1 -> {
                val scope = receiver as RowScope
                Text(text = text)
            }
            2 -> {
                // The receiver is cast to a composable slot and invoked as innerTextField. Because
                // it is the Box's last child, it draws above the placeholder.
                val innerTextField = receiver as @Composable () -> Unit
                Box(
                    modifier = androidx.compose.ui.Modifier,
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // Unlike the isBlank checks in the other cases, this uses isEmpty, so a text
                    // of one space already hides the placeholder.
                    if (text.isEmpty()) {
                        Text(
                            text = "\u641c\u7d22\u5999\u62db",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 16.sp,
                            maxLines = 1,
                        )
                    }
                    innerTextField()
                }
                return Unit
            }
            3 -> {
                val scope = receiver as RowScope
                // The label takes weight 1f in the RowScope, so it fills the leftover width and
                // pushes the value and the fixed 12 by 18 dp spacer to the row's end. The value
                // stays on one line, ellipsized.
                Text(
                    text = "时间范围",
                    modifier = with(scope) { androidx.compose.ui.Modifier.weight(1f) },
                    color = themedColor("#111217", "#F7F8F8"),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    text = text,
                    color = themedColor("#4E5562", "#D0D6E0"),
                    fontSize = 15.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                spacer(
                    modifier = androidx.compose.ui.Modifier
                        .width(12.dp)
                        .height(18.dp),
                )
            }
            4 -> {
                val scope = receiver as LazyItemScope
                emptyState(
                    title = "\u6ca1\u6709\u6700\u8fd1\u6253\u5f00\u7684\u6807\u7b7e\u9875",
                    message = if (text.isBlank()) "\u6700\u8fd1\u6253\u5f00\u7684\u7f51\u9875\u4f1a\u663e\u793a\u5728\u8fd9\u91cc" else "\u6ca1\u6709\u4e0e\u60a8\u7684\u641c\u7d22\u5339\u914d\u7684\u6807\u7b7e\u9875",
                )
            }
            else -> {
                // Any arity other than 0 to 4 lands here.
                val scope = receiver as LazyItemScope
                emptyState(
                    title = "\u6ca1\u6709\u5386\u53f2\u8bb0\u5f55",
                    message = if (text.isBlank()) "\u8bbf\u95ee\u8fc7\u7684\u7f51\u9875\u4f1a\u663e\u793a\u5728\u8fd9\u91cc" else "\u6ca1\u6709\u4e0e\u60a8\u7684\u641c\u7d22\u5339\u914d\u7684\u5386\u53f2\u8bb0\u5f55\u9879\u76ee",
                )
            }
        }
    }

}
