/*
 * Renders the screen for picking which chat messages to share: a header with the selected count
 * and a select-all mark, a lazy list of message rows, an optional dimmed preview overlay, and a
 * bottom action bar. The caller owns the selection set, the preview flag and the action state, and
 * this code only reports taps back through callbacks such as onToggle, onSelectAll, onDestination
 * and the close handlers. While previewing or while the action state is running, rows and the
 * select-all mark stop responding. Each row uses a custom layout so its round selection mark lines
 * up with the first line of text, whatever the font size or role.
 */
@file:JvmName("ChatShareSelectionContentKt")

package com.bravador.ai.chat.share

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.InsertDriveFile
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.chat.BrowserUseBlock
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageBlockContent
import com.bravador.ai.chat.ChatMessageRole
import com.bravador.ai.chat.ChatMessageStatus
import com.bravador.ai.chat.LocalFontScale
import com.bravador.ai.chat.SegmentKey
import com.bravador.ai.chat.SkillPromptParser
import com.bravador.ai.chat.ThoughtProcess
import com.bravador.ai.chat.UserMessageContent
import com.bravador.ai.chat.buildMessageItems
import com.bravador.ai.chat.fileAttachments
import com.bravador.ai.chat.imageAttachments
import com.bravador.ai.themedColor
import kotlin.math.roundToInt

@Composable
internal fun ChatShareSelectionContent(snapshot: ChatShareRequest, selectedIds: Set<String>, state: ChatShareActionState, previewing: Boolean, onToggle: (String) -> Unit, onSelectAll: () -> Unit, onDestination: (ChatShareDestination) -> Unit, onClose: () -> Unit, onClosePreview: () -> Unit, previewContent: @Composable BoxScope.() -> Unit, onPreviewDestination: (String) -> Unit) {
  // True when the count equals the item count capped at 20, and at least one id is selected: 30
  // items with 20 selected gives true, 5 items with 5 selected gives true, and an empty list
  // always gives false.
  val allSelected = selectedIds.size == minOf(snapshot.items.size, 20) && selectedIds.isNotEmpty()
  // indexOfFirst returns -1 when no item was initially selected, and coercing to 0 makes the list
  // start at the top instead.
  val firstSelectedIndex = snapshot.items.indexOfFirst { it.id in snapshot.initiallySelectedMessageIds }.coerceAtLeast(0)
  val listState = rememberLazyListState(initialFirstVisibleItemIndex = firstSelectedIndex)

  Column(
    modifier = Modifier.fillMaxSize().background(themedColor("#FFFFFF", "#010102")),
    verticalArrangement = Arrangement.Top,
  ) {
    // The weighted box takes all height left over after the action bar is measured, so the bar
    // keeps its own height at the bottom.
    Box(modifier = Modifier.weight(1f)) {
      Column(modifier = Modifier.fillMaxSize()) {
        ShareSelectionHeader(
          selectedCount = selectedIds.size,
          allSelected = allSelected,
          enabled = !state.isRunning() && !previewing,
          previewing = previewing,
          onSelectAll = onSelectAll,
          onClose = onClose,
        )

        LazyColumn(
          modifier = Modifier.fillMaxSize(),
          state = listState,
          contentPadding = PaddingValues(horizontal = 12.dp, vertical = 16.dp),
          verticalArrangement = Arrangement.spacedBy(0.dp),
        ) {
          // Rows are keyed by message id so each row keeps its remembered state when the list
          // changes, and LazyColumn rejects duplicate keys, so ids must be unique.
          items(snapshot.items, key = { it.id }) { item ->
            ShareMessageRow(
              item = item,
              selected = item.id in selectedIds,
              enabled = !previewing && !state.isRunning(),
              onSelect = { onToggle(item.id) },
              onItemClick = onPreviewDestination,
            )
          }
        }
      }

      // Drawn after the list inside the same box, so the scrim sits on top and takes taps meant
      // for the rows; tapping it ends the preview, and previewContent is then laid over the scrim.
      if (previewing) {
        Box(
          modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.40f)).selectableClick(onClosePreview, enabled = true),
        )
        previewContent()
      }
    }

    // While previewing, the bar's close action ends the preview instead of closing the whole share
    // screen.
    ChatShareActionBar(state = state, previewing = previewing, onDestination = onDestination, onClose = if (previewing) onClosePreview else onClose)
  }
}

@Composable
internal fun ChatShareActionBar(state: ChatShareActionState, previewing: Boolean, onDestination: (ChatShareDestination) -> Unit, onClose: () -> Unit) {
  Surface(
    shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
    color = themedColor("#FFFFFF", "#1C1C1E"),
    contentColor = themedColor("#202124", "#FFFFFF"),
    border = BorderStroke(0.5.dp, themedColor("#ECECEE", "#303032")),
  ) {
    // Builds the bar's content from the close handler, preview flag, action state and destination
    // callback, and invokes it inside the rounded surface.
    ShareComposeLambda2(onClose, previewing, state, onDestination)()
  }
}

@Composable
internal fun ChatShareProgressToast(text: String) {
  Surface(
    shape = RoundedCornerShape(16.dp),
    color = Color.Black.copy(alpha = 0.82f),
    contentColor = Color.White,
  ) {
    Text(text = text, modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp), fontSize = 14.sp)
  }
}

@Composable
private fun ShareSelectionHeader(selectedCount: Int, allSelected: Boolean, enabled: Boolean, previewing: Boolean, onSelectAll: () -> Unit, onClose: () -> Unit) {
  val titleColor = themedColor("#202124", "#FFFFFF")
  // Kept as a lambda so both header layouts reuse the same 48dp touch target around the 24dp mark.
  val leading: @Composable () -> Unit = {
    Box(
      modifier = Modifier.size(48.dp).selectableClick(onSelectAll, enabled = enabled),
      contentAlignment = Alignment.Center,
    ) {
      ShareSelectionMark(allSelected, modifier = Modifier)
    }
  }
  // The count replaces the %d placeholder by plain string replacement, so the text needs no format
  // call.
  val title = "已选中 %d 条消息".replace("%d", selectedCount.toString())
  // Large font scales use a plain row instead of the centered title.
  if (LocalDensity.current.fontScale > 1.2f) {
    // In this layout the title takes the weighted middle, and while previewing a 48dp spacer
    // stands in for the close button so the title keeps its place.
    Row(modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp).padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
      leading()
      Text(title, color = titleColor, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, modifier = Modifier.weight(1f).padding(horizontal = 8.dp).testTag("share-count"))
      if (!previewing) {
        ShareCloseButton(onClick = onClose)
      } else {
        Spacer(modifier = Modifier.width(48.dp))
      }
    }
  } else {
    Box(modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp).padding(horizontal = 12.dp)) {
      Box(modifier = Modifier.align(Alignment.CenterStart)) {
        leading()
      }
      // The centered title is padded 96dp on each side so long text wraps before reaching the mark
      // on the left or the close button on the right.
      Text(title, color = titleColor, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, modifier = Modifier.align(Alignment.Center).testTag("share-count").padding(horizontal = 96.dp))
      if (!previewing) {
        ShareCloseButton(onClick = onClose, modifier = Modifier.align(Alignment.CenterEnd))
      }
    }
  }
}

@Composable
internal fun ShareCloseButton(onClick: () -> Unit, modifier: Modifier = Modifier, showBackground: Boolean = true, backgroundSize: Int = 38) {
  IconButton(
    onClick = onClick,
    modifier = modifier.size(48.dp).semantics { role = Role.Button },
  ) {
    Box(
      modifier = if (showBackground) Modifier.size(backgroundSize.dp).background(MaterialTheme.colorScheme.surfaceVariant, CircleShape) else Modifier.size(backgroundSize.dp),
      contentAlignment = Alignment.Center,
    ) {
      ShareCloseGlyph()
    }
  }
}

@Composable
private fun ShareCloseGlyph() {
  val color = MaterialTheme.colorScheme.onSurface
  // Two diagonals across a 12dp square, from corner to opposite corner, draw an X with rounded
  // ends.
  Canvas(modifier = Modifier.size(12.dp)) {
    val strokeWidth = 1.5.dp.toPx()
    drawLine(color, Offset.Zero, Offset(size.width, size.height), strokeWidth, StrokeCap.Round)
    drawLine(color, Offset(size.width, 0f), Offset(0f, size.height), strokeWidth, StrokeCap.Round)
  }
}

@Composable
private fun ShareMessageRow(item: ChatShareItem, selected: Boolean, enabled: Boolean, onSelect: () -> Unit, onItemClick: (String) -> Unit) {
  val id = item.id
  val message = item.originalMessage
  val lead = item.modelDisplayName
  val role = item.role
  // Only assistant messages produce blocks, so other roles get an empty list. Only sub-message,
  // step and browser-use blocks are kept, and browser-use blocks are drawn as not generating.
  val blocks = remember(message) {
    val assistant = message.takeIf { it.role == ChatMessageRole.Assistant }
    assistant?.let { source ->
      buildMessageItems(source, false)
        .filter { it is SegmentKey || it is ThoughtProcess || it is BrowserUseBlock }
        .map { block ->
          if (block is BrowserUseBlock) BrowserUseBlock(block.block.copy(isGenerating = false)) else block
        }
    } ?: emptyList()
  }
  val density = LocalDensity.current
  val fontScale = density.fontScale
  val textScale = LocalFontScale.current
  // Assistant rows ending in a thought process, a browser-use block or a cancelled segment use the
  // larger text metrics below.
  val lastBlock = blocks.lastOrNull()
  val largeText = lastBlock is ThoughtProcess || lastBlock is BrowserUseBlock ||
    (lastBlock is SegmentKey && lastBlock.segment.status == ChatMessageStatus.Cancelled)
  // A lead label wins over role: its 13sp text is what the first line shows. Otherwise, with
  // textScale 1.2, an assistant row ending in a thought process gets 17 × 1.2 = 20.4sp.
  val fontSize = if (lead != null) {
    13f
  } else {
    (if (role == ChatShareRole.User) 16f else if (largeText) 17f else 16f) * textScale
  }
  // Kept in step with the font choice: 22sp for the lead label, 25 × textScale for user text, 1.5
  // × fontSize for normal assistant text (16sp gives 24sp), and 22 × textScale for the larger
  // assistant case.
  val lineHeight = if (lead != null) {
    22f
  } else if (role == ChatShareRole.User) {
    textScale * 25f
  } else if (!largeText) {
    1.5f * fontSize
  } else {
    textScale * 22f
  }
  // Measure one glyph to find where the first text line sits, so the mark can line up with it.
  val firstLine = rememberTextMeasurer().measure(
    "\u56fd",
    TextStyle(fontSize = fontSize.sp, lineHeight = lineHeight.sp),
    maxLines = 1,
  )
  // Distance from the vertical middle of the measured line down to its first baseline, used to
  // report a baseline relative to the mark's center.
  val baselineOffset = firstLine.firstBaseline - firstLine.size.height / 2f
  // User rows add 8dp because the text inside the bubble starts below the bubble's 8dp top
  // padding.
  val markCenterY = firstLine.size.height / 2f + (if (role == ChatShareRole.User) with(density) { 8.dp.toPx() } else 0f)

  // Relies on the content lambda emitting exactly three children in order: the text row, the
  // touch-target box, then the mark. The row sets the size, the touch target is stretched to the
  // row's height, and the mark is centered horizontally inside the touch target and vertically on
  // markCenterY. For example, with markCenterY at 24px and a 48px mark, markTop is 0.
  val measurePolicy = remember(baselineOffset, markCenterY) {
    object : MeasurePolicy {
      override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val content = measurables[0].measure(constraints)
        val height = content.height
        // Only the height is fixed here, so the box takes its width from its own 64dp width
        // modifier.
        val touchTarget = measurables[1].measure(Constraints.fixedHeight(height))
        val mark = measurables[2].measure(constraints.copy(minWidth = 0, minHeight = 0))
        val markTop = (markCenterY - mark.height / 2f).roundToInt()
        // Exposes the first text line's baseline as FirstBaseline so a parent can align this row
        // by baseline.
        return layout(content.width, height, mapOf(FirstBaseline to (markCenterY + baselineOffset).roundToInt())) {
          content.place(0, 0)
          touchTarget.place(0, 0)
          mark.place((touchTarget.width - mark.width) / 2, markTop)
        }
      }
    }
  }

  Layout(
    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).testTag("share-row-$id").selectableClick(onSelect, enabled = enabled),
    measurePolicy = measurePolicy,
    content = {
      Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        // Leaves room for the 64dp touch strip, with the text starting just past the mark.
        Spacer(modifier = Modifier.width(52.dp))
        Column(
          modifier = Modifier.weight(1f),
          horizontalAlignment = if (role == ChatShareRole.User) Alignment.End else Alignment.Start,
        ) {
          if (lead != null) {
            Box(modifier = Modifier.height((22 * fontScale).dp), contentAlignment = Alignment.CenterStart) {
              Text(text = lead, color = themedColor("#5F6673", "#CFCFCF"), fontSize = 13.sp)
            }
            Spacer(modifier = Modifier.height(12.dp))
          }
          if (role == ChatShareRole.User) {
            ShareUserBubble(message, onItemClick)
          } else if (blocks.isNotEmpty()) {
            // Holds measurement results reported by the blocks, reset when the row's id changes;
            // each report adds or replaces one entry by block key.
            val measuredBlocks = remember(id) { mutableStateOf<Map<String, Any>>(emptyMap()) }
            // The first block passes 0 and later ones 12. All other callbacks are empty lambdas or
            // null, so only onItemClick is forwarded from these blocks.
            blocks.forEachIndexed { index, block ->
              key(block.key) {
                ChatMessageBlockContent(
                  block,
                  if (index == 0) 0 else 12,
                  onItemClick,
                  { _, _ -> },
                  { _, _ -> },
                  { _, _ -> },
                  { _ -> },
                  { },
                  { },
                  { _, _ -> },
                  { },
                  null,
                  { },
                  measuredBlocks.value,
                  { blockKey, measured -> measuredBlocks.value = measuredBlocks.value + (blockKey to measured) },
                )
              }
            }
          } else {
            // Fallback for non-user rows with no kept blocks, including all roles other than user
            // and assistant.
            Text(text = item.text, fontSize = 17.sp)
          }
          // Each attachment gets a small image icon when its kind is Image and a generic file icon
          // otherwise.
          item.attachments.forEach { attachment ->
            Row(verticalAlignment = (Alignment.CenterVertically), horizontalArrangement = (Arrangement.spacedBy(8.dp))) {
              Icon(
                imageVector = if (attachment.kind == ChatShareAttachmentKind.Image) Icons.Outlined.Image else Icons.AutoMirrored.Outlined.InsertDriveFile,
                contentDescription = null,
                modifier = Modifier.size(13.dp),
                tint = themedColor("#5F6673", "#CFCFCF"),
              )
              Text(text = attachment.title, color = themedColor("#5F6673", "#CFCFCF"), fontSize = 13.sp)
            }
          }
        }
      }
      Box(
        modifier = Modifier.width(64.dp).testTag("share-select-$id").selectableClick(onSelect, enabled = enabled)
          .semantics {
            contentDescription = item.text
            this.selected = selected
          },
      )
      ShareSelectionMark(selected, modifier = Modifier.testTag("share-mark-$id"))
    },
  )
}

@Composable
private fun ShareSelectionMark(selected: Boolean, modifier: Modifier) {
  val borderColor = themedColor("#C7C7CC", "#48484A")
  // Selected draws a filled circle with a white check whose points are fractions of the canvas
  // size; unselected draws a ring whose radius is pulled in by half the stroke so the stroke stays
  // inside the bounds. At 2x density the ring's radius is 24 − 1.5 = 22.5px.
  Canvas(modifier = modifier.size(24.dp)) {
    if (selected) {
      drawCircle(Color(0xFF0088FE))
      val check = Path().apply {
        moveTo(size.width * 0.28f, size.height * 0.52f)
        lineTo(size.width * 0.44f, size.height * 0.67f)
        lineTo(size.width * 0.72f, size.height * 0.36f)
      }
      drawPath(check, Color.White, style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round))
    } else {
      val strokeWidth = 1.5.dp.toPx()
      drawCircle(borderColor, radius = size.minDimension / 2f - strokeWidth / 2f, style = Stroke(width = strokeWidth))
    }
  }
}

@Composable
private fun ShareUserBubble(message: ChatMessage, onItemClick: (String) -> Unit) {
  val attachments = message.references
  // Parsing is remembered per message, so it reruns only when a different message object arrives.
  val display = remember(message) { SkillPromptParser.parseSkillMessage(message.content, message.htmlContent, attachments) }
  Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.End) {
    // The bubble appears only when there is visible text, a skill, or at least one image or file
    // attachment; otherwise the column stays empty.
    if (display.text.isNotBlank() || display.skill != null || imageAttachments(attachments).isNotEmpty() || fileAttachments(attachments).isNotEmpty()) {
      Box(
        modifier = Modifier.widthIn(max = 640.dp).heightIn(min = 48.dp)
          .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 2.dp, bottomEnd = 16.dp, bottomStart = 16.dp))
          .background(themedColor("#0088FE", "#0088FE"))
          .padding(horizontal = 11.dp, vertical = 8.dp),
      ) {
        UserMessageContent(
          display.text,
          display.skill,
          imageAttachments(attachments),
          fileAttachments(attachments),
          onLinkClick = onItemClick,
        )
      }
    }
  }
}

/**
 * composed gives each use its own remembered interaction source. The null indication means taps
 * show no ripple, and enabled false makes the element ignore taps.
 */
internal fun Modifier.selectableClick(onClick: () -> Unit, enabled: Boolean): Modifier = composed {
  val interactionSource = remember { MutableInteractionSource() }
  Modifier.clickable(interactionSource = interactionSource, indication = null, enabled = enabled, onClick = onClick)
}
