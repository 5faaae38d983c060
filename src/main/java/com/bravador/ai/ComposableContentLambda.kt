/*
 * Renders one of several composable bodies chosen by the kind fixed at construction. Kinds 0 and 3
 * and the fallback draw value itself as styled Text and ignore the scope argument. Kinds 1, 2 and
 * 4 act as text field decorations. For those, scope is cast to the field's inner content lambda
 * and value is read as the field's current text, so a grey hint shows under the field only while
 * that text is empty.
 */
package com.bravador.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shared composable content selected by kind: 0 default-browser button label, 1 phone field hint,
// 2 code field hint, 3 privacy dialog button label, 4 search field hint, otherwise a complaint text item.
class ComposableContentLambda(
    private val value: String,
    private val kind: Int,
) : @Composable (Any) -> Unit {
    @Composable
    override operator fun invoke(scope: Any) {
        // Any kind outside 0 to 4, negatives included, reaches the final branch, which draws a
        // full-width bordered card.
        when (kind) {
            0 -> Text(
                text = value,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
            )
            1 -> {
                // The caller must pass a @Composable () -> Unit as scope for this kind, otherwise
                // the cast throws ClassCastException.
                val innerTextField = scope as @Composable () -> Unit
                Box(contentAlignment = Alignment.CenterStart) {
                    // isEmpty means a value of only spaces already hides the hint here, unlike
                    // kind 4.
                    if (value.isEmpty()) {
                        Text(
                            text = "请输入手机号",
                            color = hexColor("#8E8E93"),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Light,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    // This is called after the hint so the editable field is stacked above it in
                    // the Box. It is called on every path, so the field is always drawn.
                    innerTextField()
                }
            }
            2 -> {
                val innerTextField = scope as @Composable () -> Unit
                Box(contentAlignment = Alignment.CenterStart) {
                    if (value.isEmpty()) {
                        Text(
                            text = "请输入验证码",
                            color = hexColor("#8E8E93"),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Light,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    innerTextField()
                }
            }
            // No overflow is set, so a long label is clipped at one line without an ellipsis.
            3 -> Text(
                text = value,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
            4 -> {
                val innerTextField = scope as @Composable () -> Unit
                // fillMaxSize lets the hint and field take the whole decoration area instead of
                // wrapping their content.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // isBlank keeps the hint visible while the query is whitespace only, for
                    // example "  ".
                    if (value.isBlank()) {
                        Text("搜索对话", color = hexColor("#8A90A0"), fontSize = 16.sp, lineHeight = 20.sp)
                    }
                    innerTextField()
                }
            }
            else -> Text(
                text = value,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(hexColor("#FFFFFF"))
                    .border(1.dp, hexColor("#DDE1EA"), RoundedCornerShape(12.dp))
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                color = hexColor("#202124"),
                fontSize = 15.sp,
            )
        }
    }
}
