/*
 * Builds the Compose card that asks whether to continue in task mode. It has a heading, two
 * icon-led explanation rows and two equal-width buttons that call the caller's onChatOnly and
 * onConfirm callbacks. Each body row hands its text column's max width to
 * ChatBrowserTaskConfirmationBodyText, which measures the text at that width and reserves that
 * height. Both buttons share one enabled flag. The file also holds an intro that routes its text
 * through ChatMessageBody, which renders each segment as markdown or plain Text, and a helper that
 * appends a cubic curve to a Path from Offsets.
 */
package com.bravador.ai.chat

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.ResourceIds
import com.bravador.ai.themedColor

/**
 * Shared base for the title, buttons and body rows: letter spacing is zero, font padding is off,
 * and line height is centered and untrimmed, so each caller's lineHeight or fontSize sets how tall
 * a line sits.
 */
val BaseTextStyle: TextStyle = TextStyle(letterSpacing = 0.sp, platformStyle = PlatformTextStyle(includeFontPadding = false), lineHeightStyle = LineHeightStyle(alignment = LineHeightStyle.Alignment.Center, trim = LineHeightStyle.Trim.None))

@Composable
fun ChatBrowserTaskConfirmationBodyRow(
    text: String,
    @DrawableRes iconRes: Int,
    color: Color,
    italic: Boolean = false,
) {
    // Density converts the 15.67sp icon band to dp here, and the row's maxWidth to pixels in the
    // body text.
    val density = androidx.compose.ui.platform.LocalDensity.current
    val measurer = androidx.compose.ui.text.rememberTextMeasurer()
    // TextStyle compares by value, so this copy, rebuilt on every recomposition, still matches the
    // remember key in ChatBrowserTaskConfirmationBodyText when nothing changed.
    val textStyle = BaseTextStyle.copy(color = color, fontSize = 13.sp, fontWeight = androidx.compose.ui.text.font.FontWeight(380))
    androidx.compose.foundation.layout.Row(
        modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
        verticalAlignment = androidx.compose.ui.Alignment.Top,
    ) {
        // The icon column is 14dp wide and at least 15.67sp tall, so the 12dp icon centers in a
        // band at the row's top instead of across several lines of wrapped text.
        Box(
            modifier = androidx.compose.ui.Modifier
                .width(14.dp)
                .heightIn(min = with(density) { 15.67f.sp.toDp() }),
            contentAlignment = androidx.compose.ui.Alignment.Center,
        ) {
            androidx.compose.material3.Icon(
                painter = androidx.compose.ui.res.painterResource(iconRes),
                contentDescription = null,
                modifier = androidx.compose.ui.Modifier.size(12.dp),
                tint = color,
            )
        }
        // BoxWithConstraints exposes maxWidth, which is the row width left after the 14dp icon
        // column and the 8dp gap; that width is what the text is measured against.
        androidx.compose.foundation.layout.BoxWithConstraints(
            modifier = androidx.compose.ui.Modifier.weight(1f),
        ) {
            ChatBrowserTaskConfirmationBodyText(maxWidth, textStyle, density, text, measurer, italic)
        }
    }
}

@Composable
fun ChatBrowserTaskConfirmationButton(
    modifier: androidx.compose.ui.Modifier,
    text: String,
    contentColor: Color,
    backgroundColor: Color,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // A remembered interaction source lets the button read its own pressed state; with indication
    // set to null, the alpha change below is the only press feedback.
    val interactionSource = remember { androidx.compose.foundation.interaction.MutableInteractionSource() }
    val pressed = interactionSource.collectIsPressedAsState().value

    // The outer box gives at least a 48dp tall touch target and carries the click, while the
    // visible inner box is at least 42dp, so the margin around the fill is still tappable.
    Box(
        modifier = modifier
            .heightIn(min = 48.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = androidx.compose.ui.semantics.Role.Button,
                onClick = onClick,
            ),
        contentAlignment = androidx.compose.ui.Alignment.Center,
    ) {
        Box(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .heightIn(min = 42.dp)
                .alpha(
                    when {
                        // Disabled is checked first, so a disabled button stays at 0.5 alpha even
                        // while pressed.
                        !enabled -> 0.5f
                        pressed -> 0.75f
                        else -> 1f
                    },
                )
                .clip(ConfirmationContinuousCornerShape(14.dp))
                .background(backgroundColor),
            contentAlignment = androidx.compose.ui.Alignment.Center,
        ) {
            Text(
                text = text,
                color = contentColor,
                fontSize = 15.sp,
                fontWeight = FontWeight(400),
                lineHeight = 17.9f.sp,
                style = BaseTextStyle,
            )
        }
    }
}

@Composable
fun ChatBrowserTaskConfirmationCard(
    enabled: Boolean,
    onChatOnly: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Each color is a pair of hex strings given to themedColor; titleColor is also the content
    // color of the first button.
    val titleColor = themedColor("#202124", "#FFFFFF")
    val bodyColor = themedColor("#8A8A8E", "#CFCFCF")

    Column(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .clip(ConfirmationContinuousCornerShape(18.dp))
            .background(themedColor("#FFFFFF", "#010102"))
            .padding(horizontal = 14.dp, vertical = 22.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
        horizontalAlignment = androidx.compose.ui.Alignment.Start,
    ) {
        Text(
            text = "是否启动任务模式来继续？",
            modifier = androidx.compose.ui.Modifier
                .semantics { heading() }
                // Keeps the title at least one line tall.
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    // For example, a 40px title with a 61px minimum gives a height of 61 and an
                    // offset of (61 - 40) / 2 = 10, with integer division rounding down; a title
                    // taller than the minimum keeps its own height and an offset of 0.
                    val height = maxOf(placeable.height, 20.33f.sp.roundToPx())
                    layout(placeable.width, height) {
                        placeable.placeRelative(0, (height - placeable.height) / 2)
                    }
                },
            color = titleColor,
            fontSize = 17.sp,
            fontWeight = FontWeight(500),
            lineHeight = 20.33f.sp,
            style = BaseTextStyle,
        )
        // Body rows start 18dp below the title and are 12dp apart.
        Column(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .padding(top = 18.dp),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(12.dp),
            horizontalAlignment = androidx.compose.ui.Alignment.Start,
        ) {
            ChatBrowserTaskConfirmationBodyRow(
                text = "任务模式下会消耗更多模型用量",
                iconRes = ResourceIds.chat_task_confirmation_usage,
                color = bodyColor,
                italic = false,
            )
            // Only this second row passes italic = true.
            ChatBrowserTaskConfirmationBodyRow(
                text = "当前对话将保持任务模式，输入框底部可切换",
                iconRes = ResourceIds.chat_task_confirmation_mode,
                color = bodyColor,
                italic = true,
            )
        }
        // Both buttons have weight 1f, so they split the width left after the 8dp gap equally.
        Row(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .padding(top = 22.dp),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
            verticalAlignment = androidx.compose.ui.Alignment.Top,
        ) {
            // The first button calls onChatOnly and the second calls onConfirm; one enabled flag
            // disables or enables both together.
            ChatBrowserTaskConfirmationButton(
                modifier = androidx.compose.ui.Modifier.weight(1f),
                text = "直接回答",
                contentColor = titleColor,
                backgroundColor = themedColor("#EBEBED", "#303236"),
                enabled = enabled,
                onClick = onChatOnly,
            )
            ChatBrowserTaskConfirmationButton(
                modifier = androidx.compose.ui.Modifier.weight(1f),
                text = "以任务模式执行",
                contentColor = androidx.compose.ui.graphics.Color.White,
                backgroundColor = themedColor("#171717", "#0088FE"),
                enabled = enabled,
                onClick = onConfirm,
            )
        }
    }
}

@Composable
fun ChatBrowserTaskConfirmationIntro(text: String) {
    // The segment uses a fixed id and Primary tone, and passes false positionally as its fourth
    // argument; the {} passed as onOpenWebUrl ignores any URL it receives.
    ChatMessageBody(
        ChatMessageBodySegment(
            id = "task-confirmation-intro",
            text = text,
            tone = ChatMessageBodyTone.Primary,
            false,
        ),
        {},
    )
}

/**
 * Unpacks the three Offsets into Path.cubicTo, which adds a cubic Bézier from the path's current
 * point, through both control points, to end.
 */
fun appendCubicTo(path: Path, control1: Offset, control2: Offset, end: Offset) {
    path.cubicTo(
        control1.x,
        control1.y,
        control2.x,
        control2.y,
        end.x,
        end.y,
    )
}

/** A confirmation body line: [text] in [textStyle] (italic when asked), as tall as it measures at the row's [maxWidth]. */
@Composable
fun ChatBrowserTaskConfirmationBodyText(
    maxWidth: androidx.compose.ui.unit.Dp,
    textStyle: TextStyle,
    density: androidx.compose.ui.unit.Density,
    text: String,
    measurer: androidx.compose.ui.text.TextMeasurer,
    italic: Boolean,
) {
    // The italic choice is made once here, so the measured height and the drawn Text come from the
    // same style.
    val style = if (italic) textStyle.copy(fontStyle = androidx.compose.ui.text.font.FontStyle.Italic) else textStyle
    val widthPx = with(density) { maxWidth.roundToPx() }
    // Measured once per text, style and pixel width; a change in any of the three re-measures. The
    // height becomes the Text's minimum, so the line never renders shorter than its measured
    // layout.
    val height = remember(text, style, widthPx) {
        measurer.measure(text, style, constraints = androidx.compose.ui.unit.Constraints(maxWidth = widthPx)).size.height
    }
    Text(text = text, style = style, modifier = androidx.compose.ui.Modifier.width(maxWidth).heightIn(min = with(density) { height.toDp() }))
}

/** One body segment of a message: its text in the segment's tone, as markdown unless it says otherwise. */
@Composable
fun ChatMessageBody(segment: ChatMessageBodySegment, onOpenWebUrl: (String) -> Unit) {
    // Any tone other than Primary falls to the second color pair.
    val color = if (segment.tone == ChatMessageBodyTone.Primary) themedColor("#121212", "#FFFFFF") else themedColor("#5F6673", "#CFCFCF")
    if (segment.rendersMarkdown) {
        com.bravador.ai.chat.rendering.ui.ReplyRowMarkdown(segment.id, segment.text, segment.showsThinkingIndicator, color, onOpenWebUrl)
    } else {
        // The plain branch draws at 15sp and does not use showsThinkingIndicator or onOpenWebUrl.
        Text(segment.text, color = color, fontSize = 15.sp)
    }
}
