/*
 * Runs one of many small bodies on an untyped argument, with caseIndex chosen at construction.
 * Some cases compute a value: the next linked markdown node, a pair's second item, a doubled Int,
 * a square pixel size, or a regex's first group for any index above 28. Others set semantics
 * labels, test tags or Json builder flags, draw a chevron, or only cast the argument and return
 * Unit. An argument of the wrong type for the chosen case throws ClassCastException at its cast.
 */
package com.bravador.ai.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.skills.PromptExecutionIntent
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.MagicRunSelection
import com.bravador.ai.referral.CouponReferralWebOwner
import kotlin.math.roundToInt

class ChatScreenLambdaDispatcher(val caseIndex: Int) : (Any?) -> Any? {
    /**
     * The result is Unit for the side-effect cases and the computed value otherwise, so callers
     * cast it back themselves.
     */
    override fun invoke(value: Any?): Any? {
        return when (caseIndex) {
            0 -> (value as com.halilibo.richtext.markdown.node.AstNode).links.next
            1 -> {
                // The cast is the whole body: a matching argument does nothing, any other type
                // throws.
                value as ChatAsyncContentHeightChangeAction
                Unit
            }
            2 -> {
                val receiver = value as SemanticsPropertyReceiver
                // Screen readers announce this element as a back-to-bottom button.
                receiver.contentDescription = "回到底部"
                receiver.role = Role.Button
                Unit
            }
            3 -> {
                value as PromptExecutionIntent
                Unit
            }
            4 -> {
                value as HomeWebBrowserDownloadItem
                Unit
            }
            5 -> {
                value as MagicRunSelection
                Unit
            }
            6 -> {
                value as String
                Unit
            }
            7 -> {
                // The nullable cast accepts null as well as an owner.
                value as CouponReferralWebOwner?
                Unit
            }
            8 -> {
                value as ChatImagePreviewState
                Unit
            }
            9 -> {
                val density = value as Density
                // Converts 128 dp to pixels for this density and rounds. At density 2.0 that gives
                // 256, so the size is IntSize(256, 256).
                val size = with(density) { 128.dp.toPx() }.roundToInt()
                IntSize(size, size)
            }
            10 -> {
                val density = value as Density
                // At density 3.0, 14 dp gives 42, so the size is IntSize(42, 42).
                val size = with(density) { 14.dp.toPx() }.roundToInt()
                IntSize(size, size)
            }
            11 -> {
                value as PromptExecutionIntent
                Unit
            }
            12 -> {
                value as HomeWebBrowserDownloadItem
                Unit
            }
            13 -> {
                value as MagicRunSelection
                Unit
            }
            14 -> {
                value as String
                Unit
            }
            15 -> {
                value as CouponReferralWebOwner?
                Unit
            }
            16 -> {
                value as String
                Unit
            }
            17 -> {
                val receiver = value as SemanticsPropertyReceiver
                // Unlike case 2, this label sets no role.
                receiver.contentDescription = "关闭图片预览"
                Unit
            }
            18 -> {
                // Two white strokes forming a "<" chevron.
                val scope = value as DrawScope
                // Upper arm: from 72% across and 8% down to the tip at 28% across and halfway
                // down. The 3.2 width is in pixels, not dp.
                scope.drawLine(
                    color = Color.White,
                    start = Offset(scope.size.width * 0.72f, scope.size.height * 0.08f),
                    end = Offset(scope.size.width * 0.28f, scope.size.height * 0.5f),
                    strokeWidth = 3.2f,
                    cap = StrokeCap.Round,
                )
                // Starts at the same tip as the upper arm, so the two round caps meet there, and
                // ends 92% down.
                scope.drawLine(
                    color = Color.White,
                    start = Offset(scope.size.width * 0.28f, scope.size.height * 0.5f),
                    end = Offset(scope.size.width * 0.72f, scope.size.height * 0.92f),
                    strokeWidth = 3.2f,
                    cap = StrokeCap.Round,
                )
                Unit
            }
            19 -> {
                val receiver = value as SemanticsPropertyReceiver
                receiver.contentDescription = "保存图片"
                Unit
            }
            // A null second item passes the cast; any other non-CharSequence value throws.
            20 -> (value as Pair<*, *>).second as CharSequence?
            21 -> (value as Int) * 2
            22 -> (value as com.halilibo.richtext.markdown.node.AstNode).links.next
            23 -> (value as com.halilibo.richtext.markdown.node.AstNode).links.next
            24 -> {
                value as String
                Unit
            }
            25 -> {
                val builder = value as kotlinx.serialization.json.JsonBuilder
                // When decoding, JSON keys with no matching property are skipped instead of
                // failing.
                builder.ignoreUnknownKeys = true
                Unit
            }
            26 -> {
                val receiver = value as SemanticsPropertyReceiver
                receiver.contentDescription = "AI省钱助手"
                // The test tag lets UI tests find the shopping shortcut, and the description is
                // what screen readers say.
                receiver.testTag = "composer.shoppingShortcut"
                Unit
            }
            27 -> {
                val receiver = value as SemanticsPropertyReceiver
                receiver.testTag = "composer.shoppingShortcut.label"
                Unit
            }
            28 -> {
                // Adds explicitNulls = false to case 25: null properties are left out when
                // encoding, and missing nullable fields decode as null.
                val builder = value as kotlinx.serialization.json.JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.explicitNulls = false
                Unit
            }
            else -> (value as MatchResult).groupValues[1]
        }
    }
}
