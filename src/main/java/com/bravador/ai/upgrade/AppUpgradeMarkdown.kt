package com.bravador.ai.upgrade

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.hexColor
import com.bravador.ai.themedColor

/**
 * Built once when the file loads and shared by every call.
 */
private val markdownParser = j6.a_2(
    j6.a_2().apply {
        a(
            listOf(
                a6.a_2(),
                c6.b_2(0),
                c6.b_2(1),
            ),
        )
    },
)

@Composable
fun AppUpgradeMarkdownContent(
    markdown: String,
    color: Color,
    modifier: Modifier,
) {
    // Keyed on the text, so parsing reruns only when the markdown changes, not on every
    // recomposition.
    val document = remember(markdown) { markdownParser.b(markdown) }
    document.AppUpgradeMarkdownBlocks(color, modifier)
}

@Composable
private fun AppUpgradeMarkdownBlock(
    node: i6.t,
    color: Color,
) {
    when (node) {
        is i6.k_2 -> {
            Text(
                text = buildAnnotatedString(node),
                color = color,
                fontSize = when (node.g) {
                    1 -> 20.sp
                    2 -> 18.sp
                    else -> 16.sp
                },
                fontWeight = FontWeight.SemiBold,
                lineHeight = when (node.g) {
                    1 -> 26.sp
                    2 -> 24.sp
                    else -> 22.sp
                },
            )
        }

        is i6.v -> {
            Text(
                text = buildAnnotatedString(node),
                color = color,
                fontSize = 14.sp,
                lineHeight = 21.7.sp,
            )
        }

        is i6.c_2 -> AppUpgradeMarkdownList(node, color, null)
        is i6.u -> AppUpgradeMarkdownList(node, color, node.h)

        is i6.b_2 -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .clip(RoundedCornerShape(6.dp))
                    .background(hexColor("#FAFAFB"))
                ,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Box(
                    modifier = Modifier
                        .width(2.dp)
                        .fillMaxHeight()
                        .background(hexColor("#E1E3E8"))
                    ,
                )
                // Children are drawn in a fixed grey that replaces the color passed in.
                node.AppUpgradeMarkdownBlocks(
                    color = hexColor("#5F6673"),
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                )
            }
        }

        is i6.i -> AppUpgradeMarkdownCodeBlock(node.l, color)
        is i6.o_2 -> AppUpgradeMarkdownCodeBlock(node.g, color)

        is i6.a0_2 -> {
            HorizontalDivider( color = MaterialTheme.colorScheme.outlineVariant)
        }

        is e6.a_2 -> AppUpgradeMarkdownTable(node, color)

        is i6.l -> {
            Text(
                text = node.g,
                color = color,
                fontSize = 14.sp,
                lineHeight = 21.7.sp,
            )
        }

        else -> {
            // b is where childNodes begins, so a node without children emits nothing rather than
            // an empty Column.
            if (node.b != null) {
                node.AppUpgradeMarkdownBlocks(color)
            }
        }
    }
}

@Composable
private fun i6.t.AppUpgradeMarkdownBlocks(
    color: Color,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        childNodes().forEach { AppUpgradeMarkdownBlock(it, color) }
    }
}

@Composable
private fun AppUpgradeMarkdownCodeBlock(
    code: String,
    color: Color,
) {
    Text(
        text = code.trim(),
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.surfaceContainerHighest)
            .padding(10.dp),
        color = color,
        fontFamily = FontFamily.Monospace,
        fontSize = 12.sp,
        lineHeight = 18.sp,
    )
}

@Composable
private fun AppUpgradeMarkdownList(
    list: i6.t,
    color: Color,
    start: Int?,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Only i6.s_2 children become items; other child types are not rendered.
        list.childNodes()
            .filterIsInstance<i6.s_2>()
            .forEachIndexed { index, node ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = start?.plus(index)?.toString()?.plus(".") ?: "•",
                        modifier = Modifier.width(24.dp),
                        color = color,
                        fontSize = 14.sp,
                        lineHeight = 21.7.sp,
                    )
                    // Takes the width left after the 24 dp marker column.
                    node.AppUpgradeMarkdownBlocks(
                        color = color,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
    }
}

@Composable
private fun AppUpgradeMarkdownTable(
    table: e6.a_2,
    color: Color,
) {
    // Rows are gathered at any depth and flattened into one list in document order.
    val rows = table.descendants().filterIsInstance<e6.e>().toList()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.outlineVariant,
                shape = RoundedCornerShape(8.dp),
            )
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        rows.forEachIndexed { index, row ->
            val isHeader = row.childNodes()
                .filterIsInstance<e6.c_2>()
                .any { it.g }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        if (isHeader) {
                            MaterialTheme.colorScheme.surfaceContainerHighest
                        } else {
                            Color.Transparent
                        },
                    ),
                verticalAlignment = Alignment.Top,
            ) {
                row.childNodes()
                    .filterIsInstance<e6.c_2>()
                    .forEach { cell ->
                        Text(
                            text = buildAnnotatedString(cell),
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 8.dp, vertical = 6.dp),
                            color = color,
                            fontSize = 13.sp,
                            lineHeight = 18.sp,
                            fontWeight = if (cell.g) FontWeight.SemiBold else FontWeight.Normal,
                        )
                    }
            }
            // Dividers go only between rows: 3 rows give 2 dividers, and an empty table draws
            // none.
            if (index < rows.size - 1) {
                HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            }
        }
    }
}

fun buildAnnotatedString(node: i6.t): AnnotatedString =
    buildAnnotatedString { appendNode(node) }

private fun AnnotatedString.Builder.appendNode(node: i6.t) {
    when (node) {
        is i6.z -> append(node.g)
        is i6.d_2 -> withStyle(
            SpanStyle(
                fontFamily = FontFamily.Monospace,
                background = hexColor("#ECEEF3"),
            ),
        ) { append(node.g) }

        is i6.h -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
            node.childNodes().forEach { appendNode(it) }
        }

        is i6.y_2 -> withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
            node.childNodes().forEach { appendNode(it) }
        }

        is c6.a_2 -> withStyle(SpanStyle(textDecoration = TextDecoration.LineThrough)) {
            node.childNodes().forEach { appendNode(it) }
        }

        is i6.p -> {
            // The "URL" annotation covers exactly the link text; the matching pop() below must
            // stay after withStyle, or the annotation would run over all text appended later.
            pushStringAnnotation("URL", node.g)
            withStyle(
                SpanStyle(
                    color = themedColor("#0A66C2", "#78B7FF"),
                    textDecoration = TextDecoration.Underline,
                ),
            ) {
                node.childNodes().forEach { appendNode(it) }
            }
            pop()
        }

        is i6.n -> node.childNodes().forEach { appendNode(it) }
        is i6.w_2 -> append(' ')
        is i6.j_2 -> append('\n')
        is i6.m_2 -> append(node.g)
        else -> node.childNodes().forEach { appendNode(it) }
    }
}

// Direct children of this node, in document order: empty when b is null; each next element is
// the previous one's e, stopping at the first null.
fun i6.t.childNodes(): Sequence<i6.t> = sequence {
    var child = b
    while (child != null) {
        // The next sibling is read before yielding, so traversal continues even if the consumer
        // changes this child's links while the sequence is suspended.
        val next = child.e
        yield(child)
        child = next
    }
}

// All nodes below this one, depth first (a pre-order walk).
private fun i6.t.descendants(): Sequence<i6.t> = sequence {
    for (child in childNodes()) {
        yield(child)
        yieldAll(child.descendants())
    }
}
