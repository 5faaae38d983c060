/*
 * Draws the bottom menu for the browser's current page: a dimmed layer holding a row of large
 * quick buttons above a column of list rows separated by thin dividers. The public sheet takes
 * every value and callback from its caller and keeps no menu state of its own apart from the knob
 * animation. Each tap only forwards to a callback, so the caller must change isPinned or
 * isDesktopEnabled for the menu to show the new value. The private helpers share one icon renderer
 * and one 32 dp icon slot so the list rows line up. Tapping the dim layer or pressing back calls
 * onDismiss.
 */
package com.bravador.ai

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.dialog.bravadorInvisibleClickable as invisibleClickable
import com.bravador.ai.home.webbrowser.WebBrowserCurrentPageDisclosure

/**
 * A 0.5 dp line inset by 14 dp on each side, the same horizontal padding the rows use, so it spans
 * only the rows' content width; its color is drawn at 14% alpha.
 */
@Composable
private fun HomeWebBrowserCurrentPageDivider() {
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 14.dp),
        thickness = 0.5.dp,
        color = themedColor("#878787","#A8A8A8").copy(alpha = 0.14f),
    )
}

/**
 * Maps an icon to its drawable and draws it tinted; ColorFilter.tint replaces the drawable's own
 * colors with tint inside its shape. visible matters only for Favorite, where true picks the
 * filled drawable; every other icon ignores it.
 */
@Composable
private fun HomeWebBrowserCurrentPageIconView(
    icon: HomeWebBrowserCurrentPageIcon,
    tint: Color,
    modifier: Modifier,
    visible: Boolean = false,
) {
    val drawableRes = when (icon) {
        HomeWebBrowserCurrentPageIcon.Reload -> R.drawable.web_current_reload
        HomeWebBrowserCurrentPageIcon.Desktop -> R.drawable.web_current_desktop_standard
        HomeWebBrowserCurrentPageIcon.Share -> R.drawable.web_current_share_menu
        HomeWebBrowserCurrentPageIcon.Favorite ->
            if (visible) R.drawable.web_current_favorite_filled else R.drawable.web_current_favorite_standard
        HomeWebBrowserCurrentPageIcon.NewTab -> R.drawable.web_current_new_tab_standard
        HomeWebBrowserCurrentPageIcon.Ask -> R.drawable.web_current_ask_ai_standard
        HomeWebBrowserCurrentPageIcon.Script -> R.drawable.web_current_magic_standard
        HomeWebBrowserCurrentPageIcon.Plaza -> null
        HomeWebBrowserCurrentPageIcon.Settings -> R.drawable.web_current_settings_standard
        HomeWebBrowserCurrentPageIcon.Translate -> R.drawable.interaction_chat_menu_translate
    }

    if (drawableRes != null) {
        Image(
            painter = painterResource(drawableRes),
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(tint),
        )
    } else {
        // No drawable for this icon; it is drawn directly with the tint color.
        Canvas(modifier = modifier) {
            // drawCircle with no radius or center fills a circle whose diameter is the smaller
            // side of the box, centred, so it occupies the same box a drawable would.
            drawCircle(color = tint)
        }
    }
}

/**
 * One tappable list row at least 56 dp tall whose whole width is the touch target. The 32 dp box
 * centres the 19 dp icon so the text starts at the same x in every row, including the switch row,
 * and the text's weight takes the remaining width, ending with an ellipsis if it would need a
 * second line.
 */
@Composable
private fun HomeWebBrowserCurrentPageMenuRow(
    icon: HomeWebBrowserCurrentPageIcon,
    text: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Box(
            modifier = Modifier.width(32.dp),
            contentAlignment = Alignment.Center,
        ) {
            HomeWebBrowserCurrentPageIconView(
                icon = icon,
                tint = themedColor("#000000","#FFFFFF"),
                modifier = Modifier.size(19.dp),
            )
        }
        Text(
            text = text,
            fontSize = 17.sp,
            lineHeight = 22.sp,
            fontWeight = FontWeight(350),
            color = themedColor("#111217","#FFFFFF"),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Builds the menu from top to bottom: quick buttons for Reload, Favorite and optionally Share,
 * then the Ask, Script, NewTab and Translate rows, the desktop-site switch and Settings, with a
 * divider between each pair of list rows. askText is the only label the caller supplies; the
 * others are fixed. isPinned only picks the filled favorite icon, and canSetDesktopSite dims and
 * disables the switch.
 */
@Composable
internal fun HomeWebBrowserCurrentPageMenuSheet(
    askText: String,
    disclosure: WebBrowserCurrentPageDisclosure,
    isPinned: Boolean,
    canSetDesktopSite: Boolean,
    isDesktopEnabled: Boolean,
    onDismiss: () -> Unit,
    onReload: () -> Unit,
    onToggleBookmark: () -> Unit,
    onShare: () -> Unit,
    onOpenNewTab: () -> Unit,
    onAsk: () -> Unit,
    onOpenMagic: () -> Unit,
    onTranslate: () -> Unit,
    onOpenSettings: () -> Unit,
    onSetDesktopSiteEnabled: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // While the sheet is in composition, the system back action calls onDismiss instead of
    // reaching handlers registered earlier.
    BackHandler(onBack = onDismiss)

    // The outer box fills whatever space modifier gives it with an 18% black layer that dismisses
    // on tap; BottomCenter pins the menu column to its bottom edge.
    BoxWithConstraints(
        modifier = modifier
            .background(Color.Black.copy(alpha = 0.18f))
            .invisibleClickable(onClick = onDismiss),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Each quick button has weight 1, so they split the row evenly: three buttons take a
            // third each, and when the share button is left out the remaining two take half each.
            Row(modifier = Modifier.fillMaxWidth()) {
                HomeWebBrowserCurrentPageQuickButton(
                    icon = HomeWebBrowserCurrentPageIcon.Reload,
                    text = "刷新",
                    onClick = onReload,
                    modifier = Modifier.weight(1f),
                )
                HomeWebBrowserCurrentPageQuickButton(
                    icon = HomeWebBrowserCurrentPageIcon.Favorite,
                    text = "收藏",
                    onClick = onToggleBookmark,
                    modifier = Modifier.weight(1f),
                    visible = isPinned,
                )
                // Pages whose disclosure policy forbids sharing (local files, blocked hosts) get no share button.
                if (disclosure.allowsSharing) HomeWebBrowserCurrentPageQuickButton(
                    icon = HomeWebBrowserCurrentPageIcon.Share,
                    text = "分享",
                    onClick = onShare,
                    modifier = Modifier.weight(1f),
                )
            }
            HomeWebBrowserCurrentPageMenuRow(
                icon = HomeWebBrowserCurrentPageIcon.Ask,
                text = askText,
                onClick = onAsk,
            )
            HomeWebBrowserCurrentPageDivider()
            HomeWebBrowserCurrentPageMenuRow(
                icon = HomeWebBrowserCurrentPageIcon.Script,
                text = "魔法",
                onClick = onOpenMagic,
            )
            HomeWebBrowserCurrentPageDivider()
            HomeWebBrowserCurrentPageMenuRow(
                icon = HomeWebBrowserCurrentPageIcon.NewTab,
                text = "新标签页",
                onClick = onOpenNewTab,
            )
            HomeWebBrowserCurrentPageDivider()
            HomeWebBrowserCurrentPageMenuRow(
                icon = HomeWebBrowserCurrentPageIcon.Translate,
                text = "翻译",
                onClick = onTranslate,
            )
            HomeWebBrowserCurrentPageDivider()
            // The switch row's state comes straight from isDesktopEnabled; a tap asks
            // onSetDesktopSiteEnabled for the opposite value, and when canSetDesktopSite is false
            // the row ignores taps.
            HomeWebBrowserCurrentPageMenuSwitchRow(
                icon = HomeWebBrowserCurrentPageIcon.Desktop,
                checked = isDesktopEnabled,
                enabled = canSetDesktopSite,
                onChange = onSetDesktopSiteEnabled,
            )
            HomeWebBrowserCurrentPageDivider()
            HomeWebBrowserCurrentPageMenuRow(
                icon = HomeWebBrowserCurrentPageIcon.Settings,
                text = "设置",
                onClick = onOpenSettings,
            )
        }
    }
}

/**
 * A hand-drawn toggle: the 58 by 36 dp rounded track with 3 dp padding leaves a 52 by 30 dp inner
 * area, so the 30 dp knob slides from offset 0 to 22 dp and ends flush with the right inner edge.
 * The offset animates between those values whenever checked changes, while the track color
 * switches at once.
 */
@Composable
private fun HomeWebBrowserCurrentPageMenuSwitch(
    checked: Boolean,
    enabled: Boolean,
) {
    val activeTrack = themedColor("#000000","#FFFFFF")
    val inactiveTrack = activeTrack.copy(alpha = 0.13f)
    val trackColor = if (checked) activeTrack else inactiveTrack
    val knobOffset by animateDpAsState(
        targetValue = if (checked) 22.dp else 0.dp,
        label = "current-page-menu-switch-knob",
    )
    // When disabled the track keeps its color but its alpha is multiplied by 0.38; for example the
    // unchecked track at 0.13 alpha drops to about 0.049.
    Box(
        modifier = Modifier
            .width(58.dp)
            .height(36.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(trackColor.copy(alpha = if (enabled) trackColor.alpha else trackColor.alpha * 0.38f))
            .padding(3.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Box(
            modifier = Modifier
                .offset(x = knobOffset)
                .size(30.dp)
                .clip(RoundedCornerShape(15.dp))
                .background(themedColor("#FFFFFF","#010102")),
        )
    }
}

/**
 * Same layout as the plain menu row plus the switch at the end; the whole row is the touch target
 * and the switch itself takes no input. When disabled, icon and text are drawn at 0.38 alpha to
 * match the dimmed track.
 */
@Composable
private fun HomeWebBrowserCurrentPageMenuSwitchRow(
    icon: HomeWebBrowserCurrentPageIcon,
    checked: Boolean,
    enabled: Boolean,
    onChange: (Boolean) -> Unit,
) {
    val alpha = if (enabled) 1f else 0.38f
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .clickable(
                enabled = enabled,
                role = Role.Switch,
            ) { onChange(!checked) }
            .semantics {
                // Together with Role.Switch on the clickable, this reports the row to
                // accessibility services as an on/off control and marks it disabled when it cannot
                // be changed.
                toggleableState = ToggleableState(checked)
                if (!enabled) disabled()
            }
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Box(
            modifier = Modifier.width(32.dp),
            contentAlignment = Alignment.Center,
        ) {
            HomeWebBrowserCurrentPageIconView(
                icon = icon,
                tint = themedColor("#000000","#FFFFFF").copy(alpha = alpha),
                modifier = Modifier.size(19.dp),
            )
        }
        Text(
            text = "桌面版网站",
            fontSize = 17.sp,
            lineHeight = 22.sp,
            fontWeight = FontWeight(350),
            color = themedColor("#111217","#FFFFFF").copy(alpha = alpha),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        HomeWebBrowserCurrentPageMenuSwitch(
            checked = checked,
            enabled = enabled,
        )
    }
}

/**
 * A 100 dp tall rounded tile whose width comes from the caller's modifier, a weight in the sheet's
 * row. clip comes before background and clickable so both the fill and the press indication follow
 * the 26 dp corners; padding comes last so it narrows the content but not the touch area. The
 * label may wrap to two lines before it is cut with an ellipsis.
 */
@Composable
private fun HomeWebBrowserCurrentPageQuickButton(
    icon: HomeWebBrowserCurrentPageIcon,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier,
    visible: Boolean = false,
) {
    Column(
        modifier = modifier
            .height(100.dp)
            .clip(RoundedCornerShape(26.dp))
            .background(themedColor("#F7F7F8","#424242"))
            .clickable(onClick = onClick)
            .padding(horizontal = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // visible is passed through so the Favorite tile can show its filled icon.
        HomeWebBrowserCurrentPageIconView(
            icon = icon,
            tint = themedColor("#111111","#F5F5F5"),
            modifier = Modifier.size(22.dp),
            visible = visible,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = text,
            fontSize = 15.sp,
            lineHeight = 22.sp,
            fontWeight = FontWeight(400),
            color = themedColor("#111217","#FFFFFF"),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
