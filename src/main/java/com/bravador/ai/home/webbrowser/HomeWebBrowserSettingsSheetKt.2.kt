package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor

@Composable
fun HomeWebBrowserSettingsItemRow(
    label: String? = null,
    icon: @Composable (() -> Unit)? = null,
    title: String,
    subtitle: String,
    hint: String,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    selected: Boolean? = null,

    titleWeight: Int,

    subtitleSize: Int = 12,

    subtitleWeight: Int = 300,
    subtitleColor: Color? = null,

    minHeight: Int,

    labelWidth: Int = 24,

    labelSize: Int = 16,

    hintSize: Int = 12,

    hintPaddingEnd: Int = 8,
    showChevron: Boolean = false,
    tint: Color? = null,
    highlighted: Boolean,
    modifier: Modifier = Modifier,
) {
    // A tint overrides the title, subtitle, hint and label colours.
    val titleColor = tint ?: themedColor(light = "#111217", dark = "#F7F8F8")
    val secondaryColor = tint ?: themedColor(light = "#7D8490", dark = "#8A8F98")
    // Modifier order matters. The highlight clip comes before the click handler, so the press
    // ripple stays inside the rounded shape. Padding comes last, so the background and touch area
    // include the padded space.
    val rowModifier =
        modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = minHeight.dp)
            .then(
                if (highlighted) {
                    Modifier
                        .clip(RoundedCornerShape(18.dp))
                        .background(themedColor(light = "#F5F6F8", dark = "#424242"))
                } else {
                    Modifier
                },
            )
            .then(
                if (onLongClick == null) {
                    Modifier.clickable(onClick = onClick)
                } else {
                    Modifier.combinedClickable(onClick = onClick, onLongClick = onLongClick)
                },
            )
            .padding(horizontal = 14.dp, vertical = 10.dp)

    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null selected adds no mark and reserves no width. Passing false still reserves the 24
        // dp slot, so unselected rows stay aligned with selected ones.
        selected?.let { isSelected ->
            Box(
                modifier = Modifier.width(24.dp),
                contentAlignment = Alignment.Center,
            ) {
                HomeWebBrowserSettingsSelectionMark(
                    selected = isSelected,
                    modifier = Modifier.size(19.dp),
                )
            }
        }
        label?.let { labelText ->
            Text(
                text = labelText,
                modifier = Modifier.width(labelWidth.dp),
                color = tint ?: themedColor(light = "#4E5562", dark = "#D0D6E0"),
                fontSize = labelSize.sp,
                textAlign = TextAlign.Center,
            )
        }
        // The icon shares labelWidth with the label. Both can appear side by side.
        icon?.let { iconContent ->
            Box(
                modifier = Modifier.width(labelWidth.dp),
                contentAlignment = Alignment.Center,
            ) {
                iconContent()
            }
        }
        // weight(1f) takes the remaining width, which pushes the hint and chevron to the end. The
        // title stays on one ellipsized line.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = title,
                color = titleColor,
                fontSize = 15.sp,
                fontWeight = FontWeight(titleWeight),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank subtitle is dropped entirely, so a title-only row has no gap for it.
            if (subtitle.isNotBlank()) {
                Text(
                    text = subtitle,
                    color = subtitleColor ?: secondaryColor,
                    fontSize = subtitleSize.sp,
                    fontWeight = FontWeight(subtitleWeight),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        if (hint.isNotBlank()) {
            Text(
                text = hint,
                modifier = Modifier.padding(start = 8.dp, end = hintPaddingEnd.dp),
                color = secondaryColor,
                fontSize = hintSize.sp,
                fontWeight = FontWeight.Light,
                lineHeight = hintSize.sp,
            )
        }
        if (showChevron) {
            HomeWebBrowserSettingsChevron(
                modifier =
                    Modifier
                        .padding(horizontal = 8.dp)
                        .width(12.dp)
                        .height(18.dp),
            )
        }
    }
}
