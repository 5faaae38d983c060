/*
 * Renders chat LaTeX as block or inline composables whose box size lives in Compose state and is
 * corrected after measurement. The starting size comes from the formula cache supplied through
 * formulaCacheLocal, or else from an estimate: fallbackLatexMaxHeight for blocks, measureLatex for
 * inline. A measured size waits in measuredSize, and a LaunchedEffect applies it only while
 * selectableLocal is false, so a box under active selection is not resized. Applying a change
 * writes the cache and calls the onRendered callback taken from onRenderedLocal.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import com.bravador.ai.spFromScaled
import kotlin.math.abs
import kotlin.math.max

/**
 * Null means there is no cache, so sizes are estimated whenever the remembered state is rebuilt
 * and measurements are not stored.
 */
internal val formulaCacheLocal = compositionLocalOf<ChatSourceCache?> { null }
/**
 * The default is a no-op, so size changes notify nobody unless a provider supplies a callback.
 */
internal val onRenderedLocal = compositionLocalOf<() -> Unit> { {} }
/**
 * When true, pending measured sizes are held back instead of applied; the default is false.
 */
internal val selectableLocal = compositionLocalOf<Boolean> { false }

@Composable internal fun renderLatexBlock(formula: String, label: String?) {
    val fontScale = LocalChatFontScale.current
    val cache = formulaCacheLocal.current
    val onRendered = onRenderedLocal.current
    val selectable = selectableLocal.current
    // The lookup uses the trimmed formula; on a miss this is null and the height falls back to the
    // line-count estimate below.
    val initialSize = remember(formula, cache) { cache?.recentEntries?.get(formula.trim()) }
    val renderedSize = remember(formula, cache) {
        mutableStateOf(initialSize?.heightDp ?: fallbackLatexMaxHeight(formula))
    }
    val measuredSize = remember(formula) { mutableStateOf<ChatMarkdownFormulaSize?>(null) }
    val selected = remember(formula) { mutableStateOf(false) }
    // Random but remembered per formula, so the ID stays stable across recompositions and changes
    // only when the formula text changes.
    val selectionID = remember(formula) { "formula-block-${java.util.UUID.randomUUID()}" }
    // Keyed on both values, so a size held back while selectable is applied as soon as selectable
    // turns false.
    androidx.compose.runtime.LaunchedEffect(selectable, measuredSize.value) {
        val pendingSize = measuredSize.value
        if (!selectable && pendingSize != null) {
            onFormulaSizeChanged(cache, formula, onRendered, renderedSize, measuredSize, pendingSize)
        }
    }
    val onContentHeightChange =
        ChatContentHeightChangeHandler(selectable, cache, formula, selected, renderedSize, measuredSize, onRendered)
    val heightModifier = ChatComposables2.selectableFormulaModifier(
        Modifier.height(renderedSize.value.dp).clipToBounds(),
        selectionID,
        selected.value,
    )

    val rootModifier = Modifier
        .padding(top = 2.dp, bottom = 12.dp)
        .fillMaxWidth()
        .composedChatSelectionBlankTap()
        .then(chatSelectableFormulaModifier())

    if (label == null) {
        Box(modifier = rootModifier, contentAlignment = Alignment.Center) {
            renderLatex(formula, ChatLatexDisplayMode.Block, heightModifier.fillMaxWidth(), initialSize, onContentHeightChange)
        }
    } else {
        Row(
            modifier = rootModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = label,
                modifier = Modifier.padding(end = 8.dp),
                color = LocalContentColor.current,
                fontSize = fontScale.spFromScaled(17),
                lineHeight = fontScale.spFromScaled(28),
            )
            renderLatex(formula, ChatLatexDisplayMode.Block, heightModifier.weight(1f), initialSize, onContentHeightChange)
        }
    }
}

private fun onFormulaSizeChanged(
    cache: ChatSourceCache?, formula: String, onRendered: () -> Unit, renderedSize: MutableState<Int>,
    measuredSize: MutableState<ChatMarkdownFormulaSize?>, formulaSize: ChatMarkdownFormulaSize,
) {
    val newHeight = formulaSize.heightDp
    // The size is stored even when the change falls below the threshold, so the cache always holds
    // the latest measurement.
    cache?.store(formula, formulaSize)
    // Small height differences are ignored to avoid relayout jitter.
    if (abs(renderedSize.value - newHeight) >= 3) {
        // For example, rendered 96 and measured 98 differ by 2, so the measurement is dropped;
        // measured 100 differs by 4 and becomes the new height.
        renderedSize.value = newHeight
        measuredSize.value = null
        onRendered()
    } else {
        // Clearing the pending value lets the next measurement retrigger the effect; the run
        // caused by the null value does nothing.
        measuredSize.value = null
    }
}

@Composable
internal fun renderLatexInline(formula: String) {
    val cache = formulaCacheLocal.current
    val onRendered = onRenderedLocal.current
    val selectable = selectableLocal.current
    // Inline boxes fix both width and height, so the initial value is a full size from the cache
    // or from measureLatex.
    val size = remember(formula, cache) {
        mutableStateOf(cache?.lookup(formula) ?: measureLatex(formula))
    }
    val measuredSize = remember(formula) { mutableStateOf<ChatMarkdownFormulaSize?>(null) }
    val selected = remember(formula) { mutableStateOf(false) }
    val formulaKey = remember(formula) { "formula-inline-${java.util.UUID.randomUUID()}" }
    androidx.compose.runtime.LaunchedEffect(selectable, measuredSize.value) {
        val pendingSize = measuredSize.value
        if (!selectable && pendingSize != null) {
            updateFormulaSize(cache, formula, onRendered, size, measuredSize, pendingSize)
        }
    }
    val onContentHeightChange =
        ChatContentHeightChangeHandler(selectable, selected, size, measuredSize, cache, formula, onRendered)

    renderLatex(
        formula = formula,
        displayMode = ChatLatexDisplayMode.Inline,
        modifier = ChatComposables2.selectableFormulaModifier(
            Modifier.width(size.value.widthDp.dp).height(size.value.heightDp.dp).clipToBounds(),
            formulaKey,
            selected.value,
        ),
        onContentHeightChange = onContentHeightChange,
    )
}

private fun updateFormulaSize(
    cache: ChatSourceCache?, formula: String, onRendered: () -> Unit,
    size: MutableState<ChatMarkdownFormulaSize>, measuredSize: MutableState<ChatMarkdownFormulaSize?>,
    formulaSize: ChatMarkdownFormulaSize,
) {
    // Exact equality skips the cache write and the onRendered call; unlike blocks, there is no
    // small-difference tolerance here.
    if (size.value == formulaSize) {
        measuredSize.value = null
        return
    }
    size.value = formulaSize
    measuredSize.value = null
    if (cache != null) {
        // The key is trimmed, matching the trimmed lookups made elsewhere.
        cache.putBounded(cache.sizeEntries, formula.trim(), formulaSize) { formulaSize }
    }
    onRendered()
}

@Composable private fun renderLatex(
    formula: String,
    displayMode: ChatLatexDisplayMode,
    modifier: Modifier,
    displaySize: ChatMarkdownFormulaSize? = null,
    onContentHeightChange: (Int, Int, Boolean) -> Unit,
) {
    // Keying by mode and formula gives a changed formula a fresh composition group, so state
    // remembered inside renderLatexFormula is not carried over.
    key(displayMode, formula) {
        renderLatexFormula(formula, displayMode, modifier, displaySize, onContentHeightChange)
    }
}

private fun fallbackLatexMaxHeight(formula: String): Int {
    // Count "\\" row separators, skipping both characters of each pair.
    var breakCount = 0
    var index = 0
    while (index + 1 < formula.length) {
        if (formula[index] == '\\' && formula[index + 1] == '\\') {
            breakCount++
            index += 2
        } else {
            index++
        }
    }
    // Example: a one-line formula with two backslash pairs gives breakCount 2 and rowCount 3, plus
    // one counted line, so estimatedLines is 3 and the height is 48 + 2 * 24 = 96.
    val rowCount = breakCount + 1
    // Counts non-empty lines other than \begin{ and \end{ lines, so rows written one per line
    // still raise the estimate without separators.
    val lacksMultiline = formula.lineSequence().count { line ->
        val trimmed = line.trim()
        trimmed.isNotEmpty() && !trimmed.startsWith("\\begin{") && !trimmed.startsWith("\\end{")
    }
    val estimatedLines = max(rowCount, max(lacksMultiline, 1))
    // The result stays between 48 and 240; nine or more estimated lines all give 240.
    return (48 + ((estimatedLines - 1) * 24)).coerceIn(48, 240)
}
