/*
 * Packs three unrelated composable bodies into one callable object, chosen by mode: a paging
 * footer for a result list, a pin/edit/delete context menu, and an agreement checkbox row. Each
 * secondary constructor fixes the mode and stores its mode-specific values in the shared payload
 * and extra slots. invoke casts those slots back by mode, so a slot's type depends on which
 * constructor built the instance. The flag and enabled fields mean different things in each mode.
 */
package com.bravador.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.clickable
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.ui.BravadorFloatingMenuIconKind
import dialog.FloatingMenuDivider
import dialog.FloatingMenuItem
import dialog.pressClickable

// mode 0: search results footer, 1: drawer history context menu, 2: settings confirmation agreement row.
class BravadorComposeLambda private constructor(
    val mode: Int,
    val flag: Boolean,
    val onAction: () -> Unit,
    val enabled: Boolean,
    val payload: Any?,
    val extra: Any?,
) {
    /**
     * Mode 0: flag means a load is running, text is an error message (null when there is none),
     * items is the list so far, and onAction loads the next page or retries.
     */
    constructor(
        flag: Boolean,
        text: String?,
        onAction: () -> Unit,
        enabled: Boolean,
        items: List<*>,
    ) : this(0, flag, onAction, enabled, text, items)
    /**
     * Mode 1: flag means the entry is pinned, onAction toggles the pin, and enabled gates only the
     * pin item.
     */
    constructor(
        flag: Boolean,
        onAction: () -> Unit,
        enabled: Boolean,
        editAction: () -> Unit,
        deleteAction: () -> Unit,
    ) : this(1, flag, onAction, enabled, editAction, deleteAction)
    /**
     * Mode 2: enabled is the checked state, flag disables the row while true, text is an error
     * shown after the row, and onAction drives the trailing text button.
     */
    constructor(
        flag: Boolean,
        onChecked: (Boolean) -> Unit,
        enabled: Boolean,
        text: String?,
        onAction: () -> Unit,
    ) : this(2, flag, onAction, enabled, text, onChecked)

    @Composable
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(scope: Any) {
        when (mode) {
            0 -> {
        val errorMessage = this.payload as String?
        val items = this.extra as List<*>
        val loadingMore = this.flag
        if (!loadingMore) {
            if (errorMessage != null) {
                // An error replaces the footer with a tappable row that calls onAction again as a
                // retry.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 48.dp)
                        .clickable(onClick = onAction),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = errorMessage + " \u00b7 \u91cd\u8bd5",
                        color = hexColor("#5F6673"),
                        fontSize = 12.sp,
                    )
                }
            } else {
                if (enabled) {
                    // Keyed on the list size, the effect runs onAction on first composition and
                    // again only when the size changes. At 20 items it fires once, and after a
                    // page grows the list to 40 it fires again, while recompositions at 20 do not
                    // re-trigger it.
                    LaunchedEffect(items.size) {
                        onAction()
                    }
                }
            }
        } else {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = hexColor("#5F6673"),
                    strokeWidth = 2.dp,
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = "\u6b63\u5728\u52a0\u8f7d\u66f4\u591a",
                    color = hexColor("#5F6673"),
                    fontSize = 12.sp,
                )
            }
        }
            }
            1 -> {
        val editAction = this.payload as () -> Unit
        val deleteAction = this.extra as () -> Unit
        // Label, icon kind and drawable all switch together on the pinned flag, so the item always
        // offers the opposite action.
        FloatingMenuItem(
            label = if (this.flag) "\u53d6\u6d88\u7f6e\u9876" else "\u7f6e\u9876",
            iconKind = if (this.flag) BravadorFloatingMenuIconKind.PinOff else BravadorFloatingMenuIconKind.Pin,
            onClick = onAction,
            drawableIcon = if (this.flag) ResourceIds.interaction_drawer_unpin else ResourceIds.interaction_drawer_menu_pin,
            enabled = enabled,
        )
        FloatingMenuDivider()
        FloatingMenuItem(
            label = "\u7f16\u8f91\u5bf9\u8bdd\u540d\u79f0",
            iconKind = BravadorFloatingMenuIconKind.Edit,
            onClick = editAction,
            drawableIcon = ResourceIds.interaction_drawer_edit,
        )
        FloatingMenuDivider()
        FloatingMenuItem(
            label = "\u5220\u9664",
            iconKind = BravadorFloatingMenuIconKind.Delete,
            onClick = deleteAction,
            destructive = true,
            drawableIcon = ResourceIds.interaction_drawer_delete,
        )
            }
            else -> {
        val onChecked = this.extra as (Boolean) -> Unit
        val errorMessage = this.payload as String?
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .pressClickable(
                    enabled = !flag,
                    role = Role.Checkbox,
                    onClick = remember(onChecked, enabled) { { onChecked(!enabled) } },
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Checkbox(
                checked = enabled,
                onCheckedChange = onChecked,
                enabled = !flag,
                colors = CheckboxDefaults.colors(
                    checkedColor = hexColor("#111217"),
                    uncheckedColor = hexColor("#8A90A0"),
                    checkmarkColor = hexColor("#FFFFFF"),
                ),
            )
            Text(
                text = "我已阅读并同意",
                color = Color(0xFF111111),
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
            )
            TextButton(
                onClick = onAction,
                content = ComposableSingletons.slot20,
            )
        }
        // The error text is emitted after the row, not inside it, so the layout the caller invokes
        // this in decides where it appears.
        if (errorMessage != null) {
            Text(
                text = errorMessage,
                color = Color(0xFFFF3B30),
                fontSize = 13.sp,
            )
        }
            }
        }
    }
}
