/*
 * Draws a block of clickable link chips from links already grouped into lines and measured in
 * pixels. Invoking the class composes a clipped, rounded Column filled with style.constraintsMin,
 * with one Row per entry of lines and one fixed-size chip per measured link. Chip widths and
 * heights come from the constructor values, not from Compose measurement. Tapping a chip opens its
 * link's url through uriHandler.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * Sizes are in pixels. rowOffsets holds one content height per entry of lines, indexed by line, so
 * it needs at least as many entries as lines.
 */
class InlineLinkStyleContent(
  private val density: Density,
  private val width: Int,
  private val style: ChatTextMeasureParams,
  private val lines: ArrayList<List<MeasuredLink>>,
  private val verticalPadding: Int,
  private val horizontalPadding: Int,
  private val pillInset: Int,
  private val itemGap: Int,
  private val rowOffsets: ArrayList<Number>,
  private val uriHandler: UriHandler,
) {
  @Composable
  operator fun invoke() {
    with(density) {
      Column(
        modifier =
          Modifier
                    .width(width.toDp())
                    .testTag("chat-inline-link-pill")
                    .clip(RoundedCornerShape(6.dp))
                    .background(style.constraintsMin),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        lines.forEachIndexed { lineIndex, line ->
          val rowTop = if (lineIndex == 0) verticalPadding else 0
          val rowBottom = if (lineIndex == lines.lastIndex) verticalPadding else 0
          // Running sum of the chip widths already placed on this line. It is reset for each line
          // so that the last chip can take what is left of width.
          var lineOffset = 0

          Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
          ) {
            line.forEachIndexed { itemIndex, measuredLink ->
              val leading = if (itemIndex == 0) horizontalPadding else 0
              val contentWidth = pillInset + itemGap + measuredLink.labelWidthPx
              // Each chip but the last takes its leading padding, its content and one gap, and the
              // last chip fills the rest of the line. Example with width 300, horizontalPadding 8,
              // pillInset 4, itemGap 6 and labels 50 and 40: the first chip is 8 + 60 + 6 = 74
              // wide and the second is 300 - 74 = 226.
              val trailing = (leading + contentWidth + itemGap).takeIf { itemIndex != line.lastIndex } ?: (width - lineOffset)
              // End padding is whatever the chip width leaves after the leading padding and the
              // content: 6 for the first chip above and 176 for the second.
              val footer = trailing - leading - contentWidth
              lineOffset += trailing
              val chipSource = remember { MutableInteractionSource() }
              // clickable comes before padding, so the whole chip slot, padding included, takes
              // taps, with no ripple and with the button role.
              Row(
                modifier =
                  Modifier
                                    .width(trailing.toDp())
                                    .height((rowTop + rowOffsets[lineIndex].toInt() + rowBottom).toDp())
                                    .clickable(
                                      interactionSource = chipSource,
                                      indication = null,
                                      role = Role.Button,
                                      onClick = { uriHandler.openUri(measuredLink.link.url) },
                                    ).padding(
                                      start = leading.toDp(),
                                      top = rowTop.toDp(),
                                      end = footer.toDp(),
                                      bottom = rowBottom.toDp(),
                                    ),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
              ) {
                Box(
                  modifier = Modifier.size(12.dp),
                  contentAlignment = Alignment.Center,
                ) {
                  // A link with a favicon url loads it by host with retry; otherwise the fallback
                  // icon is tinted with style.constraintsMax.
                  if (measuredLink.link.faviconUrl != null) {
                    ChatScreenActions.loadFavicon(
                      url = measuredLink.link.faviconUrl,
                      domain = measuredLink.link.host,
                      retry = true,
                    )
                  } else {
                    ChatInlineLinkIcons.fallbackIcon(
                      size = 0,
                      contentColor = style.constraintsMax,
                    )
                  }
                }
                Text(
                  text = measuredLink.link.label,
                  modifier = Modifier.width(measuredLink.labelWidthPx.toDp()),
                  style = style.textStyle,
                )
              }
            }
          }
        }
      }
    }
  }
}
