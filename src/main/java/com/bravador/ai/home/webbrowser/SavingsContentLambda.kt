/*
 * Provides a single Compose content lambda that draws one of two unrelated UIs, picked by the
 * constructor used. The search overload draws an icon, a single-line text field and a clear button
 * or spacer, and reports edits through the caller's callback. The order overload draws three
 * label/value rows for a savings order, separated by hairline dividers. Both overloads use the
 * Long color argument, reinterpreted as Compose packed color bits, for the cursor or the dividers.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.savings.SavingsOrder
import com.bravador.ai.savings.savingsSecondaryTextColor
import com.bravador.ai.wallet.fixedLineHeight
import com.bravador.ai.wallet.formatCashAmount
import com.bravador.ai.wallet.formatWithdrawTime
import com.bravador.ai.wallet.walletTextStyle

/**
 * Composable content shared by the magic search field row and the savings order detail rows;
 * [caseIndex] selects which of the two is shown.
 */
class SavingsContentLambda private constructor(
    private val caseIndex: Int,
    private val color: Long,
    private val query: String?,
    private val onQueryChange: ((String) -> Unit)?,
    private val order: SavingsOrder?,
    private val density: Density?
) : @Composable () -> Unit {
    /**
     * Search overload: sets caseIndex 0 and leaves the order fields null, which is what lets the
     * search branch of invoke dereference query and onQueryChange with !!.
     */
    constructor(
        color: Long,
        query: String,
        onQueryChange: (String) -> Unit
    ) : this(
        caseIndex = 0,
        color = color,
        query = query,
        onQueryChange = onQueryChange,
        order = null,
        density = null
    )

    /**
     * Order overload: sets caseIndex 1 and leaves the search fields null. Only these two
     * constructors are public, so caseIndex is always 0 or 1.
     */
    constructor(
        order: SavingsOrder,
        density: Density,
        color: Long
    ) : this(
        caseIndex = 1,
        color = color,
        query = null,
        onQueryChange = null,
        order = order,
        density = density
    )

    /**
     * Branches on caseIndex, so any value other than 0 draws the order rows.
     */
    @Composable
    override fun invoke() = when (caseIndex) {
        0 -> {
            // The text field is fully controlled: it shows only this captured query, and typed
            // text appears only once the caller recomposes with a new instance.
            val currentQuery = query!!
            val onChange = onQueryChange!!
            Row(
                modifier = Modifier.padding(start = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                MagicSearchIcon(MaterialTheme.colorScheme.onSurfaceVariant, Modifier.size(18.dp))
                // weight(1f) gives the field all row width left after the icon and the trailing
                // 48dp button or 16dp spacer.
                BasicTextField(
                    value = currentQuery,
                    onValueChange = onChange,
                    modifier = Modifier.weight(1f),
                    textStyle = MaterialTheme.typography.bodyLarge.copy(
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 16.sp
                    ),
                    singleLine = true,
                    cursorBrush = SolidColor(Color(color.toULong())),
                    decorationBox = { innerTextField ->
                        Box(contentAlignment = Alignment.CenterStart) {
                            // The decoration adds no placeholder or frame; it only start-aligns
                            // and vertically centres the editable text.
                            innerTextField()
                        }
                    }
                )
                // Clearing goes through the same callback as typing with an empty string, so the
                // owner's state stays the single source of the query.
                if (currentQuery.isNotEmpty()) {
                    // Clear button, only shown while there is text to clear
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .clickable { onChange("") }
                            .semantics { role = Role.Button },
                        contentAlignment = Alignment.Center
                    ) {
                        ClearQueryIcon(MaterialTheme.colorScheme.onSurfaceVariant, Modifier.size(18.dp))
                    }
                } else {
                    // Keeps a 16dp end gap when there is no clear button, so the text does not run
                    // to the row edge.
                    Spacer(Modifier.width(16.dp))
                }
            }
        }

        else -> {
            val currentOrder = order!!
            val currentDensity = density!!
            Column(
                modifier = Modifier
                    .padding(horizontal = 13.dp)
                    .testTag("savings.order.description")
            ) {
                // A non-null reward takes precedence for the status label, while the withdraw time
                // prefers the order's own value.
                val reward = currentOrder.reward
                // Orders that were not awarded show the estimated amount instead of the paid one
                val amount = if (currentOrder.status == "not_awarded") {
                    // Example: status "not_awarded" with a null estimatedCashback shows the dash
                    // even if cashbackAmount is set.
                    currentOrder.estimatedCashback
                } else {
                    currentOrder.cashbackAmount
                }
                val amountText = if (amount != null) {
                    "{amount} \u5143".replace("{amount}", formatCashAmount(amount), false)
                } else {
                    "\u2014"
                }
                // An order whose status matches none of the listed cases, with no reward, gets the
                // final fallback label.
                val statusText = if (reward != null) {
                    reward.statusLabel()
                } else {
                    when (currentOrder.status) {
                        "frozen" -> "\u5f85\u7ed3\u7b97\u5956\u52b1"
                        "reclaim_pending" -> "\u5956\u52b1\u5f85\u8ffd\u56de"
                        "unlocked" -> "\u5956\u52b1\u5df2\u7ed3\u7b97"
                        "reclaimed" -> "\u5956\u52b1\u5df2\u8ffd\u56de"
                        "not_awarded" -> "\u5c1a\u672a\u6210\u529f\u53d1\u5956"
                        else -> "\u5956\u52b1\u72b6\u6001\u5f85\u786e\u8ba4"
                    }
                }
                // The order's withdrawableAt wins; the reward's is used only when the order's is
                // null, and a dash shows if both are null.
                val withdrawTime = currentOrder.withdrawableAt ?: reward?.withdrawableAt
                val withdrawText = if (withdrawTime != null) formatWithdrawTime(withdrawTime) else "\u2014"
                // Rows are laid out in list order, so reordering these pairs changes the on-screen
                // order.
                listOf(
                    "\u8fd4\u73b0\u91d1\u989d" to amountText,
                    "\u5956\u52b1\u72b6\u6001" to statusText,
                    "\u9884\u8ba1\u53ef\u63d0\u73b0\u65f6\u95f4" to withdrawText
                ).forEachIndexed { index, (label, value) ->
                    if (index > 0) {
                        // The first row has no divider, so three rows get two dividers. One pixel
                        // is converted through the given density, so each line is one physical
                        // pixel thick on any screen.
                        HorizontalDivider(
                            thickness = with(currentDensity) { 1.toDp() },
                            color = Color(color.toULong())
                        )
                    }
                    // Top alignment keeps the label level with the first line when a value wraps.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 18.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        val labelModifier = Modifier.fixedLineHeight(17)
                        val labelStyle = walletTextStyle(14, 17)
                        Text(
                            text = label,
                            modifier = labelModifier,
                            color = savingsSecondaryTextColor(1f),
                            style = labelStyle
                        )
                        // The value takes the remaining width and can be selected and copied,
                        // while the label cannot.
                        SelectionContainer(modifier = Modifier.weight(1f)) {
                            Text(text = value)
                        }
                    }
                }
            }
        }
    }
}
