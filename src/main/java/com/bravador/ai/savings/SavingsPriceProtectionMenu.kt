/*
 * Draws a fixed-label price-protection button that opens a floating dropdown listing each
 * SavingsPriceProtectionPlatform, followed by one PC entry. SavingsPriceProtectionMenu owns the
 * expanded flag: tapping the button clears focus, hides the keyboard and opens the menu. The
 * button and menu widths come from measuring their own label text with a TextMeasurer, so both
 * follow the current font and density. SavingsPriceProtectionMenuItems reports a platform tap
 * through onOpen and the PC tap through onPcClick. The parent closes the menu before forwarding to
 * onSelect or onDismiss.
 */
package com.bravador.ai.savings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.R
import com.bravador.ai.colorForMode
import com.bravador.ai.ui.BravadorFloatingMenuIconKind
import app.ui.dialog.FloatingDropdownMenu
import app.ui.dialog.FloatingMenuItem
import app.ui.dialog.bravadorContentPressClickable
import kotlin.math.ceil

/**
 * The caller learns of a platform choice through onSelect, while the PC entry is routed to
 * onDismiss rather than onSelect.
 */
@Composable
internal fun SavingsPriceProtectionMenu(
    isDarkMode: Boolean,
    onSelect: (SavingsPriceProtectionPlatform) -> Unit,
    modifier: Modifier,
    onDismiss: () -> Unit,
) {
    // Plain remember, so the menu starts closed and resets whenever this composable leaves the
    // composition.
    var menuExpanded by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // The width estimate below depends on this measurer and a 17sp Medium bodyLarge style, not on
    // the style the menu items actually draw with.
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val menuTextStyle = MaterialTheme.typography.bodyLarge.copy(
        fontSize = 17.sp,
        fontWeight = FontWeight.Medium,
    )
    // Widest item title plus room for the icon and padding, kept within the screen width.
    val menuWidth = (SavingsPriceProtectionPlatform.entries.map { it.title } + "PC自动价保")
        .maxOf { title ->
            textMeasurer.measure(AnnotatedString(title), menuTextStyle, softWrap = false, maxLines = 1).size.width
        }
        .let { width -> with(density) { width.toDp() }.value }
        .let { ceil(it + 64).toInt() }
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // Caps the menu at the screen width minus 32dp, floored at 1 so a very narrow screen never
    // gives zero or a negative width; for example, a measured 180 on a 160dp screen becomes 128.
    val resolvedMenuWidth = menuWidth.coerceAtMost((screenWidthDp - 32).coerceAtLeast(1))
    val buttonWidth = savingsPriceProtectionButtonWidthDp()

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The tap target is at least 48dp high. Clearing focus and hiding the keyboard first keeps
        // an active text field from staying open behind the menu.
        Box(
            modifier = Modifier
                .width(buttonWidth.dp)
                .heightIn(min = 48.dp)
                .testTag("savings.priceProtection.menu")
                .bravadorContentPressClickable(onClick = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                    menuExpanded = true
                }),
            contentAlignment = Alignment.Center,
        ) {
            // The label, 16sp size and Light weight must match what
            // savingsPriceProtectionButtonWidthDp measures, or the fixed box width may truncate
            // the text with an ellipsis.
            Text(
                text = "一键价保",
                color = colorForMode("#111217", "#F7F8F8", isDarkMode),
                fontSize = 16.sp,
                fontWeight = FontWeight.Light,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
            )
        }
        // Tapping outside only resets menuExpanded and does not call onDismiss.
        FloatingDropdownMenu(
            expanded = menuExpanded,
            onDismissRequest = { menuExpanded = false },
            menuWidth = resolvedMenuWidth,
        ) {
            // Both callbacks set menuExpanded to false before forwarding, so the menu closes
            // whichever item is chosen.
            SavingsPriceProtectionMenuItems(
                onPcClick = {
                    menuExpanded = false
                    onDismiss()
                },
                onOpen = { platform ->
                    menuExpanded = false
                    onSelect(platform)
                },
            )
        }
    }
}

/**
 * Emits one item per platform in enum declaration order, then the PC item last.
 */
@Composable
internal fun SavingsPriceProtectionMenuItems(
    onPcClick: () -> Unit,
    onOpen: (SavingsPriceProtectionPlatform) -> Unit,
) {
    // Test tags come from the lowercased enum name, so a constant named ABC is tagged
    // savings.priceProtection.abc.
    SavingsPriceProtectionPlatform.entries.forEach { platform ->
        FloatingMenuItem(
            text = platform.title,
            icon = BravadorFloatingMenuIconKind.Web,
            trailingIcon = SavingsBrandIcons.resourceId(platform.iconAssetName),
            onClick = { onOpen(platform) },
            trailingIconTint = Color.Unspecified,
            trailingIconModifier = Modifier.clip(RoundedCornerShape(4.6.dp)),
            trailingIconSize = 20,
            modifier = Modifier.testTag("savings.priceProtection." + platform.name.lowercase()),
        )
    }
    // The PC row uses a bundled desktop drawable and passes no tint or clip, unlike the platform
    // rows.
    FloatingMenuItem(
        text = "PC自动价保",
        icon = BravadorFloatingMenuIconKind.Web,
        trailingIcon = R.drawable.settings_hugeicons_desktop,
        onClick = onPcClick,
        trailingIconSize = 20,
        modifier = Modifier.testTag("savings.priceProtection.pc"),
    )
}

/**
 * Returns the button width in whole dp: label width plus 24dp, raised to at least 88dp, then
 * rounded up. For example, a 70.2dp label gives 94.2, which rounds to 95, while a 50dp label gives
 * 74, which is raised to 88.
 */
@Composable
private fun savingsPriceProtectionButtonWidthDp(): Int {
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val textStyle = MaterialTheme.typography.bodyLarge.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.Light,
    )
    // The label is measured in pixels on a single line, then converted to dp below.
    val textWidth = textMeasurer.measure(AnnotatedString("一键价保"), textStyle, softWrap = false, maxLines = 1).size.width
    return with(density) { textWidth.toDp().value }.plus(24).coerceAtLeast(88f).let(::ceil).toInt()
}
