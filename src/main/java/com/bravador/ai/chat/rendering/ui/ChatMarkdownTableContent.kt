/*
 * Renders a Markdown table node inside a chat message, either whole or as one segment of a split
 * table, together with a toolbar, styled cells and small action buttons. ChatMarkdownTable builds
 * the header and body rows from the node and works out the column count, corner shape, colours,
 * pixel sizes and ids. It passes all of them to ChatMarkdownTableLayout, which can reuse column
 * widths through LocalTableStyle. The toolbar turns its string rows into CSV for saving and into
 * tab-separated text for the clipboard, and it shows every row in a dialog while its expanded flag
 * is set. Cells provide their colour and text style through composition locals, so the Text inside
 * them picks these up.
 */
package com.bravador.ai.chat.rendering.ui

import android.content.ClipData
import android.content.ClipboardManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.halilibo.richtext.markdown.node.AstTableCellAlignment
import com.halilibo.richtext.ui.RichTextScope
import com.bravador.ai.chat.LocalChatSourceCache
import com.bravador.ai.chat.LocalFontScale
import com.bravador.ai.chat.LocalSelectionNodeRanges
import com.bravador.ai.chat.clearChatSelectionOnBlankTap
import com.bravador.ai.spFromScaled
import com.bravador.ai.themedSpecColor
import markdown.MarkdownNode
import markdown.MarkdownTableBody
import markdown.MarkdownTableHead
import java.util.UUID

/**
 * The column widths measured for tables, by layout key; tables composed without a provider measure each time.
 */
internal val LocalTableStyle = compositionLocalOf<ChatMarkdownTableLayoutCache?> { null }

/**
 * Must run inside a RichTextScope. The scope is passed on as the renderer, so the layout can draw
 * cells with it.
 */
@Composable
internal fun RichTextScope.ChatMarkdownTable(
    astNode: MarkdownNode,
    segment: ChatMarkdownTableSegment,
) {
    val links = astNode.links
    val tableTextRows = segment.tableTextRows
    val isLast = segment.isLast
    val isFirst = segment.isFirst
    val sourceCache = LocalChatSourceCache.current
    val selectionNodeRanges = LocalSelectionNodeRanges.current
    val flattenedTextRows = remember(astNode, sourceCache, selectionNodeRanges) {
        val headerRows = tableRowNodes(astNode)
            .filter { it.links.parent?.type == MarkdownTableHead }
            .map { buildTableRow(it, true, selectionNodeRanges, sourceCache) }
            .toList()
        // Header rows come first and body rows after them. The list is rebuilt only when the
        // node, the source cache or the selection ranges change.
        headerRows + tableRowNodes(astNode)
            .filter { it.links.parent?.type == MarkdownTableBody }
            .map { buildTableRow(it, false, selectionNodeRanges, sourceCache) }
            .toList()
    }
    // An empty table composes nothing, not even its margins. This early return also guards the
    // maxOf call below, which throws on an empty list.
    if (flattenedTextRows.isEmpty()) return

    // The column count is the largest of the segment's declared count, the widest row and 1. For
    // example, a null count with rows of 2 and 3 cells gives 3. Rows that all have zero cells and
    // a null count give 1.
    val maxCellCount = (segment.columnCount ?: 0)
        .coerceAtLeast(flattenedTextRows.maxOf { it.cells.size })
        .coerceAtLeast(1)

    // Only the first segment rounds its top corners and only the last rounds its bottom corners,
    // so stacked segments read as one box. A table shown in a single segment rounds all four
    // corners.
    val containerShape = RoundedCornerShape(
        topStart = if (isFirst) 14.dp else 0.dp,
        topEnd = if (isFirst) 14.dp else 0.dp,
        bottomEnd = if (isLast) 14.dp else 0.dp,
        bottomStart = if (isLast) 14.dp else 0.dp,
    )
    // Each colour comes from themedSpecColor, which is given two hex specs.
    val toolbarBackground = themedSpecColor("#FFFFFF", "#303030")
    val headerBackground = themedSpecColor("#F2F2F3", "#424242")
    val innerBorder = themedSpecColor("#ECEDEF", "#5A5A5A")
    val outerBorder = themedSpecColor("#F1F2F3", "#5A5A5A")
    val clipBorder = themedSpecColor("#E5E6E8", "#5A5A5A")
    // Split segments carry their own text rows; otherwise they are read from the table node.
    val stableTableTextRows = remember(astNode, tableTextRows) {
        // The segment's own rows are used when it has any. Otherwise the code walks the node's
        // children through their next links and skips any child that has no first child.
        tableTextRows.ifEmpty {
            generateSequence(links.firstChild) { it.links.next }
                .filter { it.links.firstChild != null }
                .map { tableTextRow(it) }
                .toList()
        }
    }
    // Header text rows are only needed when the whole table is shown in one segment.
    val headerTextRows = remember(astNode, isFirst, isLast) {
        // For a split table this list stays empty.
        if (isFirst && isLast) {
            generateSequence(links.firstChild) { it.links.next }
                .filter { it.type == MarkdownTableHead }
                .map { tableTextRow(it) }
                .toList()
        } else {
            emptyList()
        }
    }
    val compositionDpi = LocalDensity.current
    val textScale = LocalFontScale.current
    // Border width and cell padding are turned into pixels with the current density, because the
    // layout is given pixel values.
    val borderWidthPx = with(compositionDpi) { 1.dp.toPx() }
    val cellPaddingPx = with(compositionDpi) { 14.dp.toPx() }
    // The measurer is remembered, so it is reused across recompositions to measure cell text.
    val textMeasurer = rememberTextMeasurer()
    // A fresh id is made per node and is used only when the segment supplies no table key or
    // gesture region key. In that case both ids share this one value.
    val rememberedTableId = remember(astNode) {
        "markdown-table-${UUID.randomUUID()}"
    }
    // A table id or gesture-region id supplied by the segment takes priority over the random one.
    val boundId = segment.tableKey ?: rememberedTableId
    val boundToolbarId = segment.gestureRegionKey ?: rememberedTableId
    val tableStyle = LocalTableStyle.current

    // The top margin is applied only on the first segment, and only when showTopMargin is set. The
    // bottom margin is applied only on the last segment.
    BoxWithConstraints(
        modifier = Modifier
            .padding(
                top = if (isFirst && segment.showTopMargin) 8.dp
            else 0.dp,
                bottom = if (isLast) 12.dp
            else 0.dp,
            )
            .fillMaxWidth()
            .clearChatSelectionOnBlankTap(),
        content = {
            ChatMarkdownTableLayout(
                density = compositionDpi,
                tableId = boundId,
                textScale = textScale,
                tableTextRows = stableTableTextRows,
                headerTextRows = headerTextRows,
                columnCount = maxCellCount,
                tableStyle = tableStyle,
                textMeasurer = textMeasurer,
                shape = containerShape,
                toolbarBackground = toolbarBackground,
                innerBorder = innerBorder,
                borderWidthPx = borderWidthPx,
                cellPaddingPx = cellPaddingPx,
                segment = segment,
                headerBackground = headerBackground,
                clipBorder = clipBorder,
                toolbarId = boundToolbarId,
                rows = flattenedTextRows,
                outerBorder = outerBorder,
                renderer = this@ChatMarkdownTable,
            )
        },
    )
}

/**
 * textColor is used only for the bottom divider, and isUserMessage only changes the font weight in
 * the expanded dialog.
 */
@Composable
internal fun ChatMarkdownTableToolbar(
    stableCsvRows: List<List<String>>,
    isUserMessage: Boolean,
    accentColor: Color,
    textColor: Color,
) {
    val context = LocalContext.current
    val isExpanded = remember { mutableStateOf(false) }
    // Every cell is wrapped in quotes with any inner quotes doubled, and rows are joined with
    // CRLF. For example, the cells a"b and c become "a""b","c".
    val csvText = remember(stableCsvRows) {
        stableCsvRows.joinToString(separator = "\r\n") { row ->
            row.joinToString(",") { cell -> "\"" + cell.replace("\"", "\"\"") + "\"" }
        }
    }
    // The document-creation contract is set to the text/csv type. A null uri, which happens when
    // the picker is cancelled, writes nothing.
    val launcher = rememberLauncherForActivityResult(
        contract =
            ActivityResultContracts.CreateDocument(
                "text/csv"
            ),
        onResult = { uri ->
            if (uri != null) {
                // If openOutputStream returns null, nothing is written. Otherwise use closes the
                // stream after the CSV bytes are written, and Kotlin's toByteArray encodes them as
                // UTF-8.
                context.contentResolver.openOutputStream(uri)?.use { it.write(csvText.toByteArray()) }
            }
        },
    )

    // A 44dp bar filled with the accent colour, with a 1dp line drawn along its bottom edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(accentColor)
            .drawBehind {
                drawLine(
                    color = textColor,
                    start = Offset(0f, size.height),
                    end = Offset(size.width, size.height),
                    strokeWidth = 1.dp.toPx(),
                )
            }
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The weight lets the title take all the width left over, which pushes the buttons to the
        // end of the bar.
        Text(
            text = "\u8868\u683c",
            modifier = Modifier.weight(1f),
            color = themedSpecColor("#000000", "#F2F2F3"),
            fontSize = 16.sp,
            fontWeight = FontWeight(400),
            lineHeight = 21.sp,
        )
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Copy does not use the CSV text. It places plain text on the clipboard, with cells
            // joined by tabs and rows by newlines, and no quoting.
            ChatMarkdownTableActionButton(
                action = ChatMarkdownTableAction.Copy,
                onClick = {
                    val clipboard = context.getSystemService(ClipboardManager::class.java)
                    clipboard?.setPrimaryClip(
                        ClipData.newPlainText(
                            "table",
                            stableCsvRows.joinToString("\n") { it.joinToString("\t") },
                        ),
                    )
                },
            )
            // Expand only sets the flag, and the dialog below reads that flag.
            ChatMarkdownTableActionButton(
                action = ChatMarkdownTableAction.Expand,
                onClick = { isExpanded.value = true },
            )
            // Starts the create-document flow with table.csv as the suggested file name. The write
            // happens in the launcher's result callback.
            ChatMarkdownTableActionButton(
                action = ChatMarkdownTableAction.Download,
                onClick = { launcher.launch("table.csv") },
            )
        }
    }

    // The dialog stays open while the flag is true, and dismissing it sets the flag back to false.
    if (isExpanded.value) {
        Dialog(onDismissRequest = { isExpanded.value = false }) {
            Column(
                modifier = Modifier
                    .background(accentColor)
                    .padding(16.dp),
            ) {
                stableCsvRows.forEach { row ->
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // Every cell has weight 1, so each row splits its width evenly among its
                        // own cells. Rows with different cell counts therefore get different
                        // column widths.
                        row.forEach { cell ->
                            Text(
                                text = cell,
                                modifier = Modifier.weight(1f),
                                fontWeight = if (isUserMessage) FontWeight(400) else FontWeight.Normal,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * topText marks header text. A null cell, or a cell with null text, renders as an empty string.
 */
@Composable
internal fun ChatMarkdownTableCell(
    renderer: RichTextScope,
    cell: TableCell?,
    topText: Boolean,
    modifier: Modifier,
) {
    val textScale = LocalFontScale.current
    val textColor = if (topText) themedSpecColor("#000000", "#CFCFCF")
    else themedSpecColor("#202124", "#FFFFFF")
    // The colour and style are set as composition locals rather than passed to Text, so the Text
    // below inherits them.
    CompositionLocalProvider(
        LocalContentColor provides textColor,
        LocalTextStyle provides TextStyle(
            color = textColor,
            fontSize = spFromScaled(textScale, 13),
            fontWeight = if (topText) {
                FontWeight(400)
            } else {
                FontWeight.Normal
            },
            textAlign = when (cell?.alignment) {
                AstTableCellAlignment.RIGHT -> TextAlign.Right
                AstTableCellAlignment.CENTER -> TextAlign.Center
                else -> {
                    if (topText) {
                        TextAlign.Center
                    } else {
                        TextAlign.Start
                    }
                }
            },
            lineHeight = spFromScaled(textScale, 20),
        ),
    ) {
        Text(text = cell?.text?.text.orEmpty(), modifier = modifier)
    }
}

/**
 * A 28dp clickable box with its indication turned off. The only press feedback is the icon's
 * alpha.
 */
@Composable
private fun ChatMarkdownTableActionButton(
    action: ChatMarkdownTableAction,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The pressed state is collected from the same interaction source that is passed to clickable.
    // While pressed, the icon's alpha drops to 0.72.
    val isPressed by interactionSource.collectIsPressedAsState()
    val tint = themedSpecColor("#202123", "#FFFFFF")
    Box(
        modifier = Modifier.size(28.dp).clip(RoundedCornerShape(8.dp))
            .semantics { contentDescription = action.accessibilityLabel }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The icon has no description of its own because the box already exposes the action's label. This
        // keeps screen readers from announcing the button twice.
        Icon(
            painter = painterResource(id = action.icon),
            contentDescription = null,
            modifier = Modifier
                .size(action.iconSizeDp.dp)
                .alpha(if (isPressed) 0.72f else 1f),
            tint = tint,
        )
    }
}
