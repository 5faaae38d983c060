/*
 * Supplies the content blocks for the shopping-screen buttons and list items, plus one measure
 * block, through a single three-argument function object. The index fixed at construction chooses
 * the block. Indices 0 to 10 treat the arguments as scope, composer and change flags and pass them
 * to runContent. Every other index treats them as measure scope, measurable and constraints. Each
 * branch casts its arguments unchecked, so callers must pass the types that the index expects.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.inbox.PlacementOffset
import com.bravador.ai.themedColor

// Content of buttons and list items on the shopping screens, plus one layout block, picked by index.
class ShoppingComposableLambda(val index: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * For indices 0 to 10 the result is the Unit returned by runContent, and for any other index
     * it is a MeasureResult. A mismatched argument type fails at its cast with ClassCastException.
     */
    override operator fun invoke(argument0: Any?, argument1: Any?, argument2: Any?): Any? {
        when (index) {
            0 -> return runContent<RowScope>(argument0, argument1, argument2) {
                Text("取消", fontSize = 15.sp, textAlign = TextAlign.Center)
            }
            1 -> return runContent<RowScope>(argument0, argument1, argument2) {
                Text("去授权", fontSize = 15.sp, textAlign = TextAlign.Center)
            }
            2 -> return runContent<RowScope>(argument0, argument1, argument2) {
                Text(text = "返现活动规则", color = themedColor("#99999E", "#B9B9C0"), fontSize = 13.sp, fontWeight = FontWeight.Light)
            }
            3 -> return runContent<RowScope>(argument0, argument1, argument2) { Text(text = "刷新商品") }
            4 -> return runContent<RowScope>(argument0, argument1, argument2) { Text(text = "知道了") }
            // This branch and index 7 run as lazy list items, so the first argument must be a
            // LazyItemScope rather than a RowScope.
            5 -> return runContent<LazyItemScope>(argument0, argument1, argument2) {
                Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp))
                }
            }
            6 -> return runContent<RowScope>(argument0, argument1, argument2) { Text("重试") }
            7 -> return runContent<LazyItemScope>(argument0, argument1, argument2) { Caption("没有找到该城市") }
            8 -> return runContent<RowScope>(argument0, argument1, argument2) { Text("重试") }
            9 -> return runContent<RowScope>(argument0, argument1, argument2) { Text("加载更多") }
            10 -> return runContent<RowScope>(argument0, argument1, argument2) { Text("搜索") }
            else -> {
                // Any index outside 0 to 10 lands here, negative ones included.
                val scope = argument0 as MeasureScope
                val measurable = argument1 as Measurable
                val constraints = argument2 as Constraints

                val measured = measurable.measure(constraints)

                // The gap is rounded to whole pixels with the scope's density; at density 2.0 it
                // becomes 24px.
                val gapPx = with(scope) { 12.dp.roundToPx() }
                // The width passes through unchanged, and the height is the child's height minus
                // the gap, floored at 0. With a 24px gap, a 40px child gives 16 and a 10px child
                // gives 0.
                return scope.layout(measured.width, (measured.height - gapPx).coerceAtLeast(0), placementBlock = PlacementOffset(
                    measured,
                    gapPx,
                    1,
                ))
            }
        }
    }

}

// Runs a composable content lambda with the scope, composer and change flags it was handed.
@Suppress("UNCHECKED_CAST")
private fun <T> runContent(scope: Any?, composer: Any?, changed: Any?, content: @Composable T.() -> Unit) {
    (content as Any as (T, Composer, Int) -> Unit)(scope as T, composer as Composer, changed as Int)
}
