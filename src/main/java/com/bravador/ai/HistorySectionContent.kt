/*
 * Renders one of two small composable bodies chosen by kind. Kind 0 draws an accented
 * floating-menu item whose label formats count into a close-tabs text and whose click runs the
 * payload callback. Any other kind draws a history section header from a HistorySectionHeader
 * payload, and a positive count adds a spacer before the label. Both bodies take the Composer as
 * the second argument and the change mask as the third, ignore the first, and skip their work when
 * the mask allows it.
 */
package com.bravador.ai

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.home.HistorySectionHeader
import com.bravador.ai.home.HomeHistorySection
import com.bravador.ai.ui.BravadorFloatingMenuIconKind
import floatingmenu.FloatingMenuItem
import java.util.Locale

// kind selects which of the two composable bodies this instance runs.
class HistorySectionContent(
    val count: Int,
    val payload: Any?,
    val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
/**
 * The casts of payload, p2 and p3 throw when kind and payload type disagree, for example kind 0
 * paired with a HistorySectionHeader payload.
 */
override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
    when (kind) {
        0 -> {
            val onClick = payload as () -> Unit
            val composer = p2 as Composer
            val changed = p3 as Int
            // When the bits selected by 0x11 equal 16, the arguments are reported unchanged and a
            // skipping composer jumps to the group end.
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1544214443,
                        changed,
                        -1,
                        "com.bravador.ai.HomeWebBrowserFloatingControls.<anonymous>.<anonymous> (MainActivity.kt:5954)",
                    )
                }
    // Formats with the default locale, so count 3 fills the %d placeholder as 3 in that locale's
    // digits.
    FloatingMenuItem(
        text = String.format(Locale.getDefault(), "关闭 %d 个标签页", count),
        iconKind = BravadorFloatingMenuIconKind.CloseTabs,
        onClick = onClick,
        accent = true,
        composer = composer,
        changed = 24624,
    )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        }
        else -> {
            // The label comes from the header's section. The when covers all four
            // HomeHistorySection values, so a new value needs a new branch here.
            val item = payload as HistorySectionHeader
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        295312801,
                        changed,
                        -1,
                        "com.bravador.ai.DrawerHistoryList.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:10916)",
                    )
                }
                Column(modifier = Modifier.fillMaxWidth()) {
                    // Only sections after the first get a gap above their header.
                    if (count > 0) {
                        // Each branch opens a replace group with its own key, and the else branch
                        // opens and closes an empty one. Because of that, toggling count between 0
                        // and positive swaps the group instead of misreading slots.
                        composer.startReplaceGroup(-1381130867)
                        spacerEndingGroup(10, Modifier, composer, 6)
                    } else {
                        composer.startReplaceGroup(-1381009781)
                        composer.endReplaceGroup()
                    }
                    val label = when (item.section) {
                        HomeHistorySection.Pinned -> "置顶"
                        HomeHistorySection.Today -> "今天"
                        HomeHistorySection.ThisWeek -> "本周"
                        HomeHistorySection.Earlier -> "更早"
                    }
    // The row is fixed at 24 dp high, above the 18 sp line height of the 13 sp label, with 12 dp
    // of start padding.
    Text(
        text = label,
        modifier = Modifier
            .fillMaxWidth()
            .height(24.dp)
            .padding(start = 12.dp, top = 0.dp, bottom = 0.dp),
        color = themedColor("#999999", "#A6ADB8"),
        fontSize = 13.sp,
        fontWeight = FontWeight(400),
        letterSpacing = 0.sp,
        lineHeight = 18.sp,
        composer = composer,
        changed = 102261168,
        changed1 = 48,
    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        }
    }
}
}
