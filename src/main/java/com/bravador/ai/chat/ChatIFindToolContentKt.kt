/*
 * Renders the card for a tool result in a chat: a header with an optional badge and a title, then
 * the tool's inputs, a metadata summary, code candidates or tables, and a status line. All colours
 * come from themedColor light/dark pairs. ChatIFindToolContent is the entry point. It reads a
 * ChatIFindToolPresentation and picks which private pieces to show from its kind, its state and
 * which fields are present. Every sideways-scrolling row or table goes through
 * ifindHorizontalScroll, which gives each container its own remembered key and a flag for whether
 * it can currently scroll. ChatIFindFinancialDisclaimer is internal and is not called from this
 * card.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.ResourceIds
import com.bravador.ai.themedColor
import java.util.UUID

/**
 * Pill-shaped single-line label on a themed background, shared by the code candidate and input
 * summary rows; monospace is switched on only for the candidate chips.
 */
@Composable
private fun ChatIFindChip(
    text: String,
    monospace: Boolean
) {
    Text(
        text = text,
        modifier = Modifier
            .clip(CircleShape)
            .background(themedColor(lightHex = "#FFFFFF", darkHex = "#303030"))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = themedColor(lightHex = "#202124", darkHex = "#FFFFFF"),
        fontSize = 11.sp,
        lineHeight = 18.sp,
        fontFamily = if (monospace) FontFamily.Monospace else null,
        maxLines = 1
    )
}

@Composable
private fun ChatIFindCodeCandidates(candidates: List<ChatIFindCodeCandidate>) {
    // An empty list shows a one-line "no matching securities" message instead of an empty row, and
    // the early return keeps the Row out of the tree.
    if (candidates.isEmpty()) {
        ChatIFindSupportingText("未找到匹配证券")
        return
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .ifindHorizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Blank parts are dropped before joining with two spaces, so a candidate with code "A" and
        // a blank name shows just "A", and one with both parts blank yields an empty chip.
        candidates.forEach { candidate ->
            val label = listOf(candidate.code, candidate.name)
                .filter { it.isNotBlank() }
                .joinToString("  ")
            ChatIFindChip(text = label, monospace = true)
        }
    }
}

@Composable
internal fun ChatIFindFinancialDisclaimer(modifier: Modifier = Modifier) {
    // Both themes use the same hex, so the accent stays orange in dark mode; the row background
    // uses it at 8% alpha.
    val orange = themedColor(lightHex = "#E58522", darkHex = "#E58522")
    val density = LocalDensity.current
    // Centers the 14dp icon on the first 18sp text line.
    val iconTopOffset = with(density) {
        // Converts the 18sp line height and the 14dp icon to pixels, halves the difference and
        // converts back; at density 2 with font scale 1 that is (36 - 28) / 2 = 4px, a 2dp top
        // padding. Coercing at zero keeps a small font scale from producing a negative padding,
        // which padding does not accept.
        with(density) { 18.sp.toPx() }
            .minus(14.dp.toPx())
            .div(2f)
            .coerceAtLeast(0f)
            .toDp()
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(orange.copy(alpha = 0.08f))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Top alignment plus the computed offset keeps the icon level with the first text line
        // even when the disclaimer wraps onto several lines.
        Image(
            painter = painterResource(ResourceIds.chat_financial_disclaimer_shield_alert),
            contentDescription = null,
            modifier = Modifier
                .padding(top = iconTopOffset)
                .size(14.dp),
            colorFilter = ColorFilter.tint(orange)
        )
        // weight(1f) lets the text take the remaining width and wrap, rather than pushing the row
        // wider than the card.
        Text(
            text = "金融信息仅供参考，不构成任何投资建议。市场有风险，投资需谨慎。",
            modifier = Modifier.weight(1f),
            color = themedColor(lightHex = "#000000", darkHex = "#FFFFFF"),
            fontSize = 13.sp,
            fontWeight = FontWeight(350),
            lineHeight = 18.sp
        )
    }
}

@Composable
private fun ChatIFindFootnote(text: String) {
    // Small grey text, used only under tables to note truncated rows or columns.
    Text(
        text = text,
        color = themedColor(lightHex = "#8A90A0", darkHex = "#8D8D8D"),
        fontSize = 11.sp,
        lineHeight = 18.sp
    )
}

@Composable
private fun ChatIFindIcon() {
    // White square with the same dark text in both themes, so the badge looks identical in light
    // and dark mode.
    Box(
        modifier = Modifier
            .size(20.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "iF",
            color = themedColor(lightHex = "#111217", darkHex = "#111217"),
            fontSize = 11.sp,
            lineHeight = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
private fun ChatIFindInputSummary(items: List<ChatToolInputItem>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .ifindHorizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Each input item becomes one chip reading "key · value"; the row scrolls sideways instead
        // of wrapping when the chips overflow.
        items.forEach { item ->
            ChatIFindChip(text = "${item.key} · ${item.value}", monospace = false)
        }
    }
}

@Composable
private fun ChatIFindRawInput(rawInput: String) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "入参",
            color = themedColor(lightHex = "#202124", darkHex = "#FFFFFF"),
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium
        )
        // Height is capped at 80dp. verticalScroll sits before padding, so the padding scrolls
        // with the text rather than staying fixed at the edges.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 80.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(themedColor(lightHex = "#FFFFFF", darkHex = "#303030"))
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 12.dp, vertical = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = rawInput,
                color = themedColor(lightHex = "#202124", darkHex = "#FFFFFF"),
                fontSize = 13.sp,
                lineHeight = 20.sp,
                fontFamily = FontFamily.Monospace
            )
        }
    }
}

@Composable
private fun ChatIFindSearchMetadataResults(summary: String) {
    // Capped at 80dp tall and scrollable on both axes, each axis with its own scroll state, so
    // long or wide summaries stay inside the card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 80.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(themedColor(lightHex = "#FFFFFF", darkHex = "#303030"))
            .ifindHorizontalScroll(rememberScrollState())
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 12.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = summary,
            color = themedColor(lightHex = "#202124", darkHex = "#FFFFFF"),
            fontSize = 13.sp,
            lineHeight = 20.sp,
            fontFamily = FontFamily.Monospace
        )
    }
}

@Composable
private fun ChatIFindSupportingText(text: String) {
    Text(
        text = text,
        color = themedColor(lightHex = "#202124", darkHex = "#FFFFFF"),
        fontSize = 13.sp,
        lineHeight = 18.sp
    )
}

@Composable
private fun ChatIFindTableContent(table: ChatIFindTable) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The title line is drawn only when the table has one.
        table.title?.let { title ->
            Text(
                text = title,
                color = themedColor(lightHex = "#202124", darkHex = "#FFFFFF"),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        }

        val columns = table.columns
        // The clip comes before the scroll modifier, so rows scroll under the rounded corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .ifindHorizontalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopStart
        ) {
            // IntrinsicSize.Max sizes the column to its widest row, so each divider spans the full
            // table width rather than only the visible viewport.
            Column(
                modifier = Modifier.width(IntrinsicSize.Max),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header row comes from the column labels, one 160dp cell per column.
                ChatIFindTableRow(columns.map { it.label }, isHeader = true)
                // Rows are built by index across the columns, and shownRows sets the count. A
                // column shorter than that fills its gap with "—": with columns of 3 and 2 values
                // and shownRows 3, the last cell of the second column shows "—".
                repeat(table.shownRows) { row ->
                    HorizontalDivider(
                        color = themedColor(lightHex = "#DDE1EA", darkHex = "#5A5A5A")
                    )
                    ChatIFindTableRow(
                        values = columns.map { column ->
                            column.values.getOrNull(row) ?: "—"
                        },
                        isHeader = false
                    )
                }
            }
        }

        // The footnotes depend only on the flags; the row count in the message text is fixed and
        // is not read from shownRows.
        if (table.rowsTruncated) {
            ChatIFindFootnote("数据较多，仅展示前 5 行")
        }
        if (table.columnsTruncated) {
            ChatIFindFootnote("数据列较多，部分列未展示")
        }
    }
}

/**
 * Header and body rows differ only in background, text colour and weight.
 */
@Composable
private fun ChatIFindTableRow(values: List<String>, isHeader: Boolean) {
    Row(
        modifier = Modifier.background(
            themedColor(
                lightHex = if (isHeader) "#F5F6F7" else "#FFFFFF",
                darkHex = if (isHeader) "#424242" else "#303030"
            )
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Every cell is a fixed 160dp and ellipsized to one line, which keeps header and body
        // cells aligned without measuring their content.
        values.forEach { value ->
            Text(
                text = value,
                modifier = Modifier
                    .width(160.dp)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                color = themedColor(
                    lightHex = if (isHeader) "#5F6673" else "#202124",
                    darkHex = if (isHeader) "#CFCFCF" else "#FFFFFF"
                ),
                fontSize = 13.sp,
                fontWeight = if (isHeader) FontWeight.SemiBold else null,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
internal fun ChatIFindToolContent(
    presentation: ChatIFindToolPresentation,
    modifier: Modifier = Modifier
) {
    // Fields are read once here. The sections below appear in a fixed order: header, inputs,
    // metadata summary, code candidates, tables, then status text.
    val state = presentation.state
    val inputItems = presentation.inputItems
    val tables = presentation.tables
    val codeCandidates = presentation.codeCandidates
    val kind = presentation.kind
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(themedColor(lightHex = "#F3F3F4", darkHex = "#111113"))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            if (presentation.showsIcon) {
                ChatIFindIcon()
            }
            Text(
                text = presentation.title,
                color = themedColor(lightHex = "#202124", darkHex = "#FFFFFF"),
                fontSize = 15.sp,
                lineHeight = 22.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                fontWeight = FontWeight(350)
            )
        }

        // The SearchMetadata kind never shows inputs, and no input block appears when inputItems
        // is empty, even if rawInput is set.
        if (kind != ChatIFindToolKind.SearchMetadata && inputItems.isNotEmpty()) {
            if (presentation.usesRawInput) {
                // A null rawInput falls back to an empty string, which gives an empty box under
                // the label.
                ChatIFindRawInput(rawInput = presentation.rawInput.orEmpty())
            } else {
                ChatIFindInputSummary(items = inputItems)
            }
        }

        // Shown for any kind whenever the summary is non-null.
        presentation.searchMetadataSummary?.let { summary ->
            ChatIFindSearchMetadataResults(summary = summary)
        }

        // Candidates need both the GetThscode kind and the Content state; in any other state the
        // status line below is shown instead.
        if (kind == ChatIFindToolKind.GetThscode &&
            state == ChatIFindToolContentState.Content
        ) {
            ChatIFindCodeCandidates(candidates = codeCandidates)
        }

        // GetThscode never shows tables. Every other kind draws each table in order whatever the
        // state, so a Failed or Loading line can follow tables that were already drawn.
        if (kind != ChatIFindToolKind.GetThscode) {
            tables.forEach { table ->
                ChatIFindTableContent(table = table)
            }
        }

        // Exhaustive over the state: Content adds nothing, and each of the other three adds one
        // line at the bottom of the card.
        when (state) {
            ChatIFindToolContentState.Loading -> ChatIFindSupportingText("正在获取数据…")
            ChatIFindToolContentState.Empty -> ChatIFindSupportingText("未返回可展示的数据")
            ChatIFindToolContentState.Failed -> ChatIFindSupportingText("数据未能展示")
            ChatIFindToolContentState.Content -> Unit
        }
    }
}

/**
 * Wraps horizontalScroll and passes this container's key, plus whether it can move in either
 * direction, to scrollableRegion and scrollableRegionHint.
 */
@Composable
private fun Modifier.ifindHorizontalScroll(state: ScrollState): Modifier {
    // Unique key per scroll container, kept across recompositions.
    val scrollKey = remember { "ifind-scroll-" + UUID.randomUUID() }
    // derivedStateOf reports a change only when the boolean flips, not on every scroll offset
    // change. Keying remember on state rebuilds it when a different ScrollState is passed.
    val canScrollValue by remember(state) {
        derivedStateOf { state.canScrollForward || state.canScrollBackward }
    }
    // The region modifiers come before horizontalScroll, so they apply to the scrolling container
    // rather than to the scrolled content.
    return this
        .scrollableRegion(scrollKey, canScrollValue)
        .scrollableRegionHint(canScrollValue)
        .horizontalScroll(state)
}
