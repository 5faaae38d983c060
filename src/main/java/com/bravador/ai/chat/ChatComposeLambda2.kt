/*
 * Dispatches on an integer selector to one of several small composable bodies, packaged as a
 * three-argument function object. Every branch except 0 takes the Composer from the second
 * argument and runs its body through runComposable. Only branch 1 reads the first argument, a
 * Modifier, and no branch reads the third. Branch 1 returns a possibly extended Modifier, branch 0
 * returns AlwaysCancelledJob, and the rest return Unit after emitting their UI.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.hexColor
import com.bravador.ai.themedColor

/**
 * Runs [content] with [composer] the way a compiled composable lambda is called,
 * so composable content can be driven from a plain function object.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> runComposable(composer: Composer, content: @Composable () -> T): T =
    (content as (Composer, Int) -> T).invoke(composer, 0)

// `kind` selects which of the shared lambda bodies this instance runs.
class ChatComposeLambda2(val kind: Int) : (Any?, Any?, Any?) -> Any? {
    // The selector is fixed at construction, so an instance always runs the same body; any value
    // outside 0 to 16, negatives included, falls through to the final styled label.
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            // Ignores all arguments and never touches a composer.
            0 -> return AlwaysCancelledJob

            1 -> {
                // Callers must pass a Modifier first and a Composer second, or the casts throw
                // ClassCastException.
                val modifier = p1 as Modifier
                return runComposable(p2 as Composer) {
                    val scope = LocalChatInlineTextScope.current
                    val selectable = ChatSelectionLocal.current
                    // Only tracks the element while selection is active and a scope is provided.
                    if (selectable && scope != null) {
                        // A remembered fresh object gives this element an identity that survives
                        // recomposition, so the effect and position callbacks refer to the same
                        // entry.
                        val rowKey = remember { Any() }
                        // Keyed on scope and rowKey, so a new scope instance disposes the old
                        // registration and starts another; the selector-2 callback must yield a
                        // DisposableEffectResult or the cast fails.
                        DisposableEffect(scope, rowKey) {
                            ChatEffectCallback(scope, rowKey, 2).invoke(this) as DisposableEffectResult
                        }
                        // Chains onto the caller's modifier, so each layout pass reports
                        // coordinates to the selector-3 callback.
                        modifier.onGloballyPositioned { ChatEffectCallback(scope, rowKey, 3).invoke(it) }
                    } else {
                        // Without selection or a scope, no effect or position tracking is
                        // installed.
                        modifier
                    }
                }
            }

            2 -> {
                runComposable(p2 as Composer) { renderTaskTokenNotice() }
                return Unit
            }

            3 -> {
                runComposable(p2 as Composer) {
                    // themedColor picks between the two hex values.
                    Text(
                        text = "探索新创意",
                        modifier = Modifier.padding(bottom = 8.dp),
                        color = themedColor("#111217", "#F7F8F8"),
                        fontSize = 24.sp,
                        lineHeight = 30.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                return Unit
            }

            4 -> {
                runComposable(p2 as Composer) { ChatFooterComposables.ChatImageTemplatePaginationLoading() }
                return Unit
            }

            5 -> {
                runComposable(p2 as Composer) { Spacer(modifier = Modifier.height(1.dp)) }
                return Unit
            }

            6 -> {
                runComposable(p2 as Composer) { Text(text = "重试") }
                return Unit
            }

            7 -> {
                runComposable(p2 as Composer) { Text(text = "图表") }
                return Unit
            }

            8 -> {
                runComposable(p2 as Composer) { Text(text = "关闭") }
                return Unit
            }

            9 -> {
                runComposable(p2 as Composer) { Spacer(modifier = Modifier.height(32.dp)) }
                return Unit
            }

            10 -> {
                runComposable(p2 as Composer) { Text(text = "刷新历史") }
                return Unit
            }

            11 -> {
                runComposable(p2 as Composer) {
                    Text(
                        text = "重新加载",
                        fontSize = 14.sp,
                        lineHeight = 22.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                return Unit
            }

            12 -> {
                runComposable(p2 as Composer) { Text(text = "取消") }
                return Unit
            }

            13 -> {
                runComposable(p2 as Composer) { Text(text = "查看文件") }
                return Unit
            }

            14 -> {
                runComposable(p2 as Composer) { Text(text = "查看文件") }
                return Unit
            }

            15 -> {
                runComposable(p2 as Composer) { Text(text = "分享") }
                return Unit
            }

            16 -> {
                runComposable(p2 as Composer) { Text(text = "下载文件") }
                return Unit
            }

            else -> {
                runComposable(p2 as Composer) {
                    // Color is fixed through hexColor rather than chosen by themedColor.
                    Text(
                        text = "全部照片",
                        fontSize = 17.sp,
                        fontWeight = FontWeight(400),
                        color = hexColor("#111217"),
                    )
                }
                return Unit
            }
        }
    }
}
