/*
 * Renders one of three label contents chosen by mode. The two price modes put amountText into a
 * template picked by locale. The search mode uses amountText only to decide whether the
 * placeholder appears, then draws the caller's field content.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.bravador.ai.member.MemberUtils
import com.bravador.ai.themedColor

// Mode 0 and 1 are the labels of the order price choice buttons; any other mode decorates the order search field.
class MemberOrderLabelContent(
    val amountText: String,
    val mode: Int,
) {
    /**
     * The empty default for value lets modes 0 and 1 be invoked with no argument, since those
     * branches never call it.
     */
    @Composable
    operator fun invoke(value: @Composable () -> Unit = {}) {
        when (mode) {
            0 -> {
                // pickByLocale chooses between the two templates, and format fills the single %s
                // slot, so an amountText of "¥30" gives "Keep original order · ¥30" under the
                // English template.
                val t = MemberUtils.pickByLocale("继续原订单 · %s", "Keep original order · %s")
                Text(text = t.format(amountText))
            }

            1 -> {
                val t = MemberUtils.pickByLocale("按新价格购买 · %s", "Buy at the new price · %s")
                Text(text = t.format(amountText))
            }

            else -> {
                // Both children sit in this Box aligned to CenterStart, so the placeholder and the
                // field content overlap at the same start position.
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // Placeholder shown while the search query is empty.
                    if (amountText.isEmpty()) {
                        Text(
                            text = "搜索当前页订单",
                            color = themedColor("#8A90A0", "#8D8D8D"),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Light,
                            lineHeight = 18.sp,
                        )
                    }
                    // The field content is drawn after the placeholder, so it stacks above it; it
                    // is drawn whether or not the query is empty.
                    value()
                }
            }
        }
    }
}
