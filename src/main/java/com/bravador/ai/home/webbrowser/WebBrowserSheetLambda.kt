/*
 * Renders one of four small sheet pieces: a sort chip, a conditional text button, a delete button
 * or a bookmark icon. kind picks the layout, and payload is cast to the type that kind expects.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class WebBrowserSheetLambda(
    private val payload: Any,
    private val kind: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A payload whose type does not match kind fails with ClassCastException at the cast. The
        // casts to generic types (MutableState<String>, () -> Unit) are unchecked, so a mismatch
        // may only surface later, when the value is used.
        when (kind) {
            0 -> {
                val sortOption = payload as HomeWebBrowserMagicSort
                Row(
                    modifier = Modifier.padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // One onSurface color tints both icons, so the sort icon, title and chevron
                    // match.
                    val iconColor = MaterialTheme.colorScheme.onSurface
                    magicSortIcon(iconColor, Modifier.size(16.dp))
                    Text(
                        text = sortOption.title,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                    )
                    magicChevronIcon(
                        tint = iconColor,
                        direction = HomeWebBrowserMagicChevronDirection.Down,
                        modifier = Modifier.size(12.dp),
                    )
                }
            }

            1 -> {
                val selectedKeyState = payload as MutableState<String>
                // The button is left out while the selected key is "details". Its click handler is
                // remembered per state object, so recomposition reuses the same StateSetterAction.
                if (selectedKeyState.value != "details") {
                    TextButton(
                        onClick = remember(selectedKeyState) { StateSetterAction(selectedKeyState, 3) },
                        content = emptyComposable,
                    )
                }
            }

            2 -> {
                val onDeleteSelected = payload as () -> Unit
                TextButton(
                    onClick = onDeleteSelected,
                    content = scriptMessageButtonContent,
                )
            }

            else -> {
                // Any kind other than 0, 1 or 2 lands here, so the payload must then be a bookmark
                // item.
                val item = payload as com.bravador.ai.home.webbrowser.HomeWebBrowserBookmarkItem
                bookmarkIcon(item, Modifier.size(22.dp))
            }
        }
    }
}
