/*
 * Draws the drawer sidebar's header and its account footer. The header row places a title on the
 * left, and a weighted spacer pushes the search and new-chat buttons to the right. The footer row
 * holds an account pill that takes the remaining width, then a settings button and an inbox
 * button. The buttons give a 48dp press area, and most draw a smaller glass surface inside it
 * using drawerGlassSurface. Each button tags its press area with measureEntry, using its tag and
 * "drawer", before bravadorContentPressClickable; drawerForegroundColor sets every text color and
 * icon tint here.
 */
package com.bravador.ai.home

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.ResourceIds
import com.bravador.ai.UserAvatar
import com.bravador.ai.backgroundLuminance
import com.bravador.ai.colorForMode
import com.bravador.ai.hexColor
import com.bravador.ai.themedColor
import com.bravador.ai.user.UserProfile
import app.ui.dialog.bravadorContentPressClickable
import com.bravador.ai.analyze.measureEntry
import kotlin.reflect.KTypeProjection

@Composable
private fun DrawerAccountButton(
    userProfile: UserProfile,
    onClick: () -> Unit,
    selectionPadding: Dp,
    modifier: Modifier = Modifier
) {
    val profileHeight = 48.dp
    val avatarSize = 32.dp
    val profileTextGap = 8.dp
    // Height comes before measureEntry and the clickable, so the click area covers the full 48dp
    // height. The visible 42dp pill is narrower and shorter than that area.
    val profileButtonModifier = modifier
        .height(profileHeight)
        .measureEntry("sidebar.profile", "drawer")
        .bravadorContentPressClickable(
        role = Role.Button,
        onClick = { onClick() },
    )
    // BottomCenter places the 42dp pill at the bottom of the 48dp box. The top 6dp can still be
    // pressed but shows no pill, which matches how the footer icon buttons are laid out.
    Box(
        modifier = profileButtonModifier,
        contentAlignment = Alignment.BottomCenter
    ) {
        // The outer padding insets the glass surface by selectionPadding. The inner padding after
        // drawerGlassSurface only insets the content, so the surface still spans the whole inset
        // width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = selectionPadding)
                .height(42.dp)
                .drawerGlassSurface(CircleShape)
                .padding(start = 7.dp, end = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            UserAvatar(userProfile, avatarSize, null)
            Spacer(Modifier.width(profileTextGap))
            // Long display names are cut to one line with an ellipsis, so the pill never grows
            // taller.
            Text(
                text = userProfile.displayName,
                color = drawerForegroundColor(),
                style = TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight(550)
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
fun DrawerAccountFooter(
    profile: UserProfile,
    unreadInboxCount: Int,
    onOpenSettings: () -> Unit,
    onOpenMessageInbox: () -> Unit,
    modifier: Modifier = Modifier
) {
    val footerHorizontalPadding = 4.dp
    val footerButtonGap = 6.dp
    // The account pill is inset by half the button gap on each side.
    val selectionPadding = footerButtonGap / 2f
    val profileTextGap = 7.dp
    // The row padding is max(0, 4 − 3) = 1dp, and the spacing is max(0, 7 − 6) = 1dp. The visible
    // pill edge therefore lands at 1 + 3 = 4dp from the row edge. The gap to the settings glass is
    // 3 + 1 + 3 = 7dp, because that glass is also inset 3dp per side. maxOf keeps both values
    // non-negative if the constants change.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = maxOf(0.dp, footerHorizontalPadding - selectionPadding)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(maxOf(0.dp, profileTextGap - selectionPadding * 2f))
    ) {
        // The weight lets the pill take whatever width the two fixed 48dp buttons leave over.
        // Tapping the pill calls onOpenSettings, just as the settings icon does.
        DrawerAccountButton(
            userProfile = profile,
            onClick = onOpenSettings,
            selectionPadding = selectionPadding,
            modifier = Modifier.weight(1f)
        )
        DrawerFooterIconButton(
            title = "设置",
            testTag = "sidebar.settings",
            onClick = onOpenSettings,
            icon = {
                Icon(
                    imageVector = Icons.Outlined.Settings,
                    contentDescription = null,
                    tint = drawerForegroundColor()
                )
            }
        )
        DrawerInboxButton(
            unreadCount = unreadInboxCount,
            onClick = onOpenMessageInbox
        )
    }
}

/**
 * Draws a 42dp glass circle at the bottom center of a 48dp press target, which leaves 3dp on each
 * side and 6dp above it. The title is put on the clickable box's semantics, so the icon passed in
 * can omit its own description.
 */
@Composable
fun DrawerFooterIconButton(
    title: String,
    testTag: String,
    onClick: () -> Unit,
    icon: @Composable () -> Unit
) {
    val buttonSize = 48.dp
    val visibleGlassSize = 42.dp
    val buttonModifier = Modifier
        .size(buttonSize)
        .measureEntry(testTag, "drawer")
        .bravadorContentPressClickable(
        role = Role.Button,
        onClick = onClick,
    )
        .semantics { contentDescription = title }
    Box(
        modifier = buttonModifier,
        contentAlignment = Alignment.BottomCenter
    ) {
        Box(
            modifier = Modifier
                .size(visibleGlassSize)
                .drawerGlassSurface(CircleShape),
            contentAlignment = Alignment.Center
        ) {
            icon()
        }
    }
}

/**
 * Centers a tinted drawable in a 48dp press target with no glass surface. The title becomes the
 * box's contentDescription, and the icon itself has none.
 */
@Composable
private fun DrawerHeaderButton(
    @DrawableRes iconRes: Int,
    iconSize: Dp,
    iconBiasX: Dp,
    title: String,
    testTag: String,
    onClick: () -> Unit
) {
    val buttonSize = 48.dp
    val buttonModifier = Modifier
        .size(buttonSize)
        .measureEntry(testTag, "drawer")
        .bravadorContentPressClickable(
        role = Role.Button,
        onClick = onClick,
    )
        .semantics { contentDescription = title }
    Box(
        modifier = buttonModifier,
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            tint = drawerForegroundColor(),
            modifier = Modifier
                .offset(x = iconBiasX)
                .size(iconSize)
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DrawerSidebarHeader(
    onOpenSearch: () -> Unit,
    onOpenNewChat: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The search icon is shifted 6dp to the right and the new-chat icon 2dp. This changes only
    // where each icon appears, not the size of its button.
    val searchIconBiasX = 6.dp
    val newChatIconBiasX = 2.dp
    // Only the start has padding. The buttons end flush with the row's end edge, and their own
    // 48dp boxes supply the spacing.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 12.dp)
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = "Bravador",
            modifier = Modifier.semantics { testTagsAsResourceId = true },
            color = drawerForegroundColor(),
            maxLines = 1,
            style = TextStyle(
                fontSize = 21.sp,
                fontWeight = FontWeight.Medium
            )
        )
        Spacer(Modifier.weight(1f))
        DrawerHeaderButton(
            iconRes = ResourceIds.sidebar_header_search,
            iconSize = 20.dp,
            iconBiasX = searchIconBiasX,
            title = "搜索",
            testTag = "sidebar.search",
            onClick = onOpenSearch
        )
        DrawerHeaderButton(
            iconRes = ResourceIds.sidebar_header_new_chat,
            iconSize = 21.dp,
            iconBiasX = newChatIconBiasX,
            title = "新建对话",
            testTag = "sidebar.new_chat",
            onClick = onOpenNewChat
        )
    }
}

/**
 * Uses #202123 for the light theme and #F4F6F8 for the dark theme. It is a composable because
 * themedColor reads the current theme.
 */
@Composable
internal fun drawerForegroundColor(): Color = themedColor(
    lightHex = "#202123",
    darkHex = "#F4F6F8"
)

@Composable
private fun Modifier.drawerGlassSurface(shape: RoundedCornerShape): Modifier {
    // A background whose luminance is below 0.5 counts as dark. For example, 0.3 takes the
    // solid-fill branch and 0.8 takes the gradient branch.
    val isDarkBackground = backgroundLuminance(MaterialTheme) < 0.5f
    val drawerShadowStrength = 0.15f
    val drawerShadowElevation = 2.dp
    // The shadow is applied before the background, so it draws beneath the fill. Because clip is
    // false, the content inside is not cut to the shape.
    val glassShadowModifier = shadow(
        elevation = drawerShadowElevation,
        shape = shape,
        clip = false,
        ambientColor = Color.Black.copy(alpha = drawerShadowStrength),
        spotColor = Color.Black.copy(alpha = 0.12f)
    )
    // Dark backgrounds get a solid fill; light ones a translucent white gradient.
    return if (isDarkBackground) {
        glassShadowModifier.background(
            color = colorForMode("#FFFFFF", "#3D3D3D", true),
            shape = shape
        )
    } else {
        val glassBase = hexColor("#FFFFFF")
        // The top of the gradient is 94% opaque white and the bottom is 72% opaque white.
        val topGradient = glassBase.copy(alpha = 0.94f)
        val bottomGradient = glassBase.copy(alpha = 0.72f)
        glassShadowModifier.background(
            brush = Brush.verticalGradient(colors = listOf(topGradient, bottomGradient)),
            shape = shape
        )
    }
}
