/*
 * Implements one ComposableContent whose invoke picks one of 30 fixed bodies by arity, so a single
 * class can fill many callback and UI slots. Arities 0, 1, 3 and 5 only check that all three
 * arguments are Strings. Arities 2 and 4 report a WebChromeClient custom view as hidden. Every
 * other arity hands p1 to p3 to runContent, which draws a fixed label, hint, spacer or set of
 * elements. The only state is the immutable arity, so each call's result depends on it and the
 * arguments alone.
 */
package com.bravador.ai.home.webbrowser

import android.view.View
import android.webkit.WebChromeClient
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor
import navigation.ComposableContent

/**
 * The arity is fixed when the instance is built, so one instance always runs the same branch.
 */
class HomeWebBrowserLambda6(
    // Selects which of the merged lambda bodies runs.
    val arity: Int,
) : ComposableContent {
    /**
     * Arity 0 to 28 each has its own branch, and any other value, including negatives, falls to
     * else. A wrong argument type throws ClassCastException at the first failing cast.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (arity) {
            // These casts return nothing and only fail fast. For example, passing a View as p2
            // here throws before Unit is returned.
            0 -> {
                    (p1 as String)
                    (p2 as String)
                    (p3 as String)
                    Unit
            }
            1 -> {
                    (p1 as String)
                    (p2 as String)
                    (p3 as String)
                    Unit
            }
            2 -> {
                    (p1 as String)
                    (p2 as View)
                    // A null p3 passes the nullable cast and the safe call then skips it. A
                    // non-null object of another type throws.
                    val callback = p3 as WebChromeClient.CustomViewCallback?
                    callback?.onCustomViewHidden()
                    Unit
            }
            3 -> {
                    (p1 as String)
                    (p2 as String)
                    (p3 as String)
                    Unit
            }
            4 -> {
                    (p1 as String)
                    (p2 as View)
                    // Same handling as arity 2: p1 must be a String and p2 a View, and
                    // onCustomViewHidden runs only when a callback is supplied.
                    val callback = p3 as WebChromeClient.CustomViewCallback?
                    callback?.onCustomViewHidden()
                    Unit
            }
            5 -> {
                    (p1 as String)
                    (p2 as String)
                    (p3 as String)
                    Unit
            }
            6 -> {
                    // Unlike arity 22, which shows the same text, this label sets its own color to
                    // Color.White.
                    runContent<RowScope>(p1, p2, p3) { Text("重试", color = Color.White) }
            }
            7 -> {
                    runContent<RowScope>(p1, p2, p3) { Text("开始下载") }
            }
            8 -> {
                    runContent<RowScope>(p1, p2, p3) { Text("取消") }
            }
            9 -> {
                    runContent<RowScope>(p1, p2, p3) { Text("取消") }
            }
            10 -> {
                    runContent<RowScope>(p1, p2, p3) { Text("取消") }
            }
            11 -> {
                    // Arities 11 and 12 run in a LazyItemScope, so p1 must be the scope of a lazy
                    // list item.
                    runContent<LazyItemScope>(p1, p2, p3) { HomeWebBrowserDownloadSectionTitle("正在下载") }
            }
            12 -> {
                    runContent<LazyItemScope>(p1, p2, p3) { HomeWebBrowserDownloadSectionTitle("下载记录") }
            }
            13 -> {
                    // This adds only a 16.dp vertical gap to the lazy item and draws nothing else.
                    runContent<LazyItemScope>(p1, p2, p3) { Spacer(Modifier.height(16.dp)) }
            }
            14 -> {
                    // The empty block composes nothing but still takes the same scope, composer
                    // and flags arguments.
                    runContent<BoxScope>(p1, p2, p3) { }
            }
            15 -> {
                    runContent<LazyItemScope>(p1, p2, p3) {
                        Text(
                            "添加后可在所有网页手动运行",
                            modifier = Modifier.padding(8.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 13.sp,
                        )
                    }
            }
            16 -> {
                    runContent<RowScope>(p1, p2, p3) { Text("升级妙招") }
            }
            17 -> {
                    // This single character is drawn at 30.sp, larger than the default size the
                    // other button labels use.
                    runContent<RowScope>(p1, p2, p3) { Text("‹", fontSize = 30.sp) }
            }
            18 -> {
                    runContent<RowScope>(p1, p2, p3) { Text("确认") }
            }
            19 -> {
                    runContent<LazyItemScope>(p1, p2, p3) { ScriptLoading("正在加载脚本") }
            }
            20 -> {
                    runContent<LazyItemScope>(p1, p2, p3) {
                        Text(
                            "添加后可在所有网页手动运行",
                            modifier = Modifier.padding(8.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 13.sp,
                        )
                    }
            }
            21 -> {
                    runContent<LazyItemScope>(p1, p2, p3) {
                        Text(
                            "已添加的脚本可在所有网页手动运行",
                            modifier = Modifier.padding(8.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 13.sp,
                        )
                    }
            }
            22 -> {
                    runContent<RowScope>(p1, p2, p3) { Text("重试") }
            }
            23 -> {
                    runContent<LazyItemScope>(p1, p2, p3) {
                        Text(
                            "已添加的脚本可在所有网页手动运行",
                            modifier = Modifier.padding(8.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 13.sp,
                        )
                    }
            }
            24 -> {
                    runContent<LazyItemScope>(p1, p2, p3) { ScriptLoading("正在加载脚本") }
            }
            25 -> {
                runContent<LazyItemScope>(p1, p2, p3) {
                    Spacer(Modifier.height(34.dp))
                    // The hero takes 94% of the available width, and aspectRatio sets its height
                    // to width ÷ 1.6774193. For a 360.dp parent that is 338.4.dp wide and about
                    // 201.7.dp high, placed under a 34.dp spacer.
                    renderSyncHero(Modifier.fillMaxWidth(0.94f).aspectRatio(1.6774193f))
                }
            }
            26 -> {
                    runContent<LazyItemScope>(p1, p2, p3) {
                        // The fixed 302.dp width makes long text wrap at the same width whatever
                        // the list's width. The two hex strings are passed to themedColor for the
                        // text color.
                        Text(
                            "让浏览在每台设备上都能继续",
                            modifier = Modifier.width(302.dp).padding(top = 2.dp),
                            color = themedColor("#111217", "#F7F8F8"),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                            lineHeight = 26.sp,
                        )
                    }
            }
            27 -> {
                    runContent<LazyItemScope>(p1, p2, p3) {
                        // This shares the 302.dp width with arity 26, so both blocks of centered
                        // text wrap to the same column. It uses 14.dp top padding.
                        Text(
                            "启用同步功能，即可在所有设备上访问您的标签页、历史记录与收藏内容",
                            modifier = Modifier.width(302.dp).padding(top = 14.dp),
                            color = themedColor("#4E5562", "#D0D6E0"),
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 22.sp,
                        )
                    }
            }
            28 -> {
                    runContent<RowScope>(p1, p2, p3) { Text("删除浏览数据", fontSize = 16.sp) }
            }
            else -> {
                    // Any arity above 28 or below 0 lands here and renders this white label
                    // instead of failing.
                    runContent<RowScope>(p1, p2, p3) { Text("删除", color = Color.White) }
            }
        }
    }

    // Passes the scope, composer and change flags straight on to the composable block.
    @Suppress("UNCHECKED_CAST")
    private fun <S> runContent(p1: Any?, p2: Any?, p3: Any?, block: @Composable S.() -> Unit): Any? {
        (block as (Any?, Any?, Any?) -> Any?).invoke(p1, p2, p3)
        // The block's own return value is dropped, so every branch of invoke that uses runContent
        // returns Unit.
        return Unit
    }
}
