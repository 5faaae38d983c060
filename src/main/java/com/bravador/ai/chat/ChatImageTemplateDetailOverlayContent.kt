/*
 * Draws a modal bottom sheet for an image template inside a BoxWithConstraintsScope: a full-size
 * scrim with a panel built by ChatImageTemplateDetailContent on top of it. The scrim and the
 * panel's close action share onDismiss. The panel's own no-op clickable keeps taps on it from
 * falling through to the scrim. All state and both interaction sources come in through the
 * constructor, so the caller owns them.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.bravador.ai.themedColor

class ChatImageTemplateDetailOverlayContent(
  private val dimmed: Boolean,
  private val interactionSource: MutableInteractionSource,
  private val onDismiss: () -> Unit,
  private val panelState: ImageTemplateSelection,
  private val panelConfig: ChatImageTemplateListItem,
  private val flagged: Boolean,
  private val title: String,
  private val enabled: Boolean,
  private val onAction: () -> Unit,
  private val onContent: (String) -> Unit,
  private val closeInteractionSource: MutableInteractionSource,
) {
  @Composable
  operator fun BoxWithConstraintsScope.invoke() {
    // Drawn first so the panel sits above it. Its alpha is 0.46 when dimmed and 0.18 otherwise,
    // and a tap anywhere outside the panel calls onDismiss with no ripple.
    Box(
      modifier = Modifier
        .fillMaxSize()
        .background(Color.Black.copy(alpha = if (dimmed) 0.46f else 0.18f))
        .clickable(
          interactionSource = interactionSource,
          indication = null,
          role = Role.Button,
          onClick = onDismiss,
        )
        .semantics { },
    )
    // Only the top corners are rounded, and the same shape feeds both the shadow and the clip so
    // the shadow follows the panel outline.
    val panelShape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)
    // Anchored to the bottom, the panel takes 76% of the available height, so a maxHeight of
    // 800.dp gives 608.dp. The shadow is drawn unclipped before the clip so it still shows outside
    // the rounded outline.
    ChatImageTemplateDetailContent(
      panelState,
      panelConfig,
      flagged,
      title,
      enabled,
      onDismiss,
      onAction,
      onContent,
      Modifier
        .align(Alignment.BottomCenter)
        .fillMaxWidth()
        .height(maxHeight * 0.76f)
        .shadow(26.dp, panelShape, clip = false)
        .clip(panelShape)
        .background(themedColor("#FFFFFF", "#252525"))
        // Swallows clicks so they do not reach the dismissing scrim behind the panel.
        .clickable(
          interactionSource = closeInteractionSource,
          indication = null,
          onClick = {},
        )
        .navigationBarsPadding(),
    )
  }
}
