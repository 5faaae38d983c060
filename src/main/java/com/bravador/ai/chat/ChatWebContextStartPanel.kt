/*
 * Renders the starting suggestions for chatting about the current web page.
 * `ChatWebContextStartPanel` either hands everything to
 * `ChatPageSuggestions.ChatPageQuestionSuggestions` or draws its own heading plus a column of
 * rows. For the rows, the raw prompt strings go through
 * `ChatWebContextSuggestions.buildSuggestions`, which returns items carrying `text` and `icon`.
 * Each row is drawn by `ChatWebContextStartSuggestion`, whose leading badge comes from
 * `ChatWebContextStartSuggestionIcon`. A tap reports only the suggestion's `text` back through
 * `onSuggestionClick`. Colours throughout are light/dark pairs given to `themedColor`.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.constants.AppConstants
import com.bravador.ai.ResourceIds
import com.bravador.ai.themedColor

/**
 * The default `suggestions` expression runs on every call that omits the argument, so
 * `pickPoolSuggestions` is invoked again on each recomposition of such a caller.
 */
@Composable
fun ChatWebContextStartPanel(
    onSuggestionClick: (String) -> Unit,
    modifier: Modifier,
    suggestions: List<String> =
        ChatWebContextSuggestions.pickPoolSuggestions(AppConstants.summaryPrompts),
    maxWidth: Dp = 760.dp,
    fillHeight: Boolean = true,
    enabled: Boolean = true,
    useQuestionLayout: Boolean = false,
) {
    // The question layout takes the raw strings and the modifier only; `maxWidth` and `fillHeight`
    // have no effect on this path.
    if (useQuestionLayout) {
        ChatPageSuggestions.ChatPageQuestionSuggestions(
            suggestions = suggestions,
            enabled = enabled,
            onSuggestionClick = onSuggestionClick,
            modifier = modifier,
        )
        // The early return keeps the default layout from also being composed below the question
        // layout.
        return
    }
    // With `fillHeight` the box takes the whole available area, and `BottomCenter` then pins the
    // suggestions to the bottom. Without it, the box is only as tall as its content.
    Box(
        modifier = if (fillHeight) modifier.fillMaxSize() else modifier.fillMaxWidth(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // `widthIn` before `fillMaxWidth` caps the fill. On a 1000dp-wide box the column is 760dp
        // and centred; on a 400dp box it is 400dp.
        Column(
            modifier = Modifier
                .widthIn(max = maxWidth)
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "可以基于当前网页",
                modifier = Modifier.padding(bottom = 4.dp),
                color = themedColor("#202124", "#FFFFFF"),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 22.sp,
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Building happens here rather than upstream, so callers pass plain strings and
                // never choose icons themselves.
                ChatWebContextSuggestions.buildSuggestions(suggestions).forEach { suggestion ->
                    ChatWebContextStartSuggestion(
                        suggestion = suggestion,
                        onClick = { onSuggestionClick(suggestion.text) },
                        enabled = enabled,
                    )
                }
            }
        }
    }
}

/**
 * A single tappable row. The whole row area, not just the `Surface`, receives clicks.
 */
@Composable
internal fun ChatWebContextStartSuggestion(
    suggestion: ChatWebContextStartSuggestion,
    onClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    // One shape is shared by the clip and the `Surface`, so the click ripple follows the same
    // rounded outline as the border.
    val shape = RoundedCornerShape(20.dp)
    // `clip` must precede `clickable`, or the ripple would spill past the rounded corners.
    // `defaultMinSize` keeps rows at least 48dp tall even for one short line.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp)
            .clip(shape)
            .clickable(
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The alpha copy forces the border fully opaque whatever alpha `themedColor` returns.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = shape,
            color = themedColor("#FFFFFF", "#242424"),
            border = BorderStroke(1.dp, themedColor("#DDE1EA", "#474747").copy(alpha = 1f)),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // `weight(1f)` on the text gives it all width left after the 28dp icon and 8dp
                // gap, so long text wraps instead of pushing the row wider.
                ChatWebContextStartSuggestionIcon(suggestion.icon)
                Text(
                    text = suggestion.text,
                    color = themedColor("#202124", "#F2F2F2"),
                    fontSize = 15.sp,
                    lineHeight = 20.sp,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

/**
 * Both `when` blocks are exhaustive over the enum, so a new icon value needs a style and a
 * resource added in each.
 */
@Composable
fun ChatWebContextStartSuggestionIcon(
    icon: ChatWebContextSuggestionIcon,
    modifier: Modifier = Modifier,
) {
    val style = when (icon) {
        ChatWebContextSuggestionIcon.Summary -> ChatWebContextSuggestionIconStyle(
            color = "#5B84C9",
            backgroundColor = "#EEF4FF",
            darkColor = "#8EB2EB",
            darkBackgroundColor = "#1B2940",
        )
        ChatWebContextSuggestionIcon.KeyPoints -> ChatWebContextSuggestionIconStyle(
            color = "#559873",
            backgroundColor = "#EEF8F2",
            darkColor = "#81BD99",
            darkBackgroundColor = "#1B3023",
        )
        ChatWebContextSuggestionIcon.Explain -> ChatWebContextSuggestionIconStyle(
            color = "#9871C1",
            backgroundColor = "#F6F0FC",
            darkColor = "#C2A0E5",
            darkBackgroundColor = "#302440",
        )
    }
    // The drawable is picked independently of the colour style; the two are tied only through the
    // shared enum value.
    val iconRes = when (icon) {
        ChatWebContextSuggestionIcon.Summary -> ResourceIds.tab_thought_file_text
        ChatWebContextSuggestionIcon.KeyPoints -> ResourceIds.tab_thought_search
        ChatWebContextSuggestionIcon.Explain -> ResourceIds.ic_lucide_sparkles
    }
    // A 28dp circular badge filled with the style's background colour, with the 16dp glyph centred
    // inside it.
    Box(
        modifier = modifier
            .size(28.dp)
            .clip(CircleShape)
            .background(
                themedColor(
                    style.backgroundColor,
                    style.darkBackgroundColor,
                ),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // `contentDescription` is null, so accessibility services skip the icon and rely on the
        // row text beside it. The tint recolours the drawable to the style colour.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(
                themedColor(
                    style.color,
                    style.darkColor,
                ),
            ),
        )
    }
}
