/*
 * Draws a model picker sheet anchored to the bottom of a BoxWithConstraints scope. A full-size tap
 * area behind the sheet calls onDismiss, while the sheet itself swallows taps. Inside the sheet, a
 * column stacks the selected-model header, the caller's header slot, either a spinner or the lazy
 * model list, and the footer. When thinkingOverlay is set, a dimmed layer covers the sheet and
 * sends taps to onThinkingDismiss, the overlay content is centred, list scrolling stops and the
 * column's semantics are cleared. invoke reads maxHeight and uses align, so it must run inside a
 * BoxWithConstraintsScope.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bravador.ai.themedColor
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.min

class ChatCompactModelSheetBody(val showHandle: Boolean, val darkTheme: Boolean, val onDismiss: () -> Unit, val maxHeightFraction: Float, val topOffset: Dp, val modifier: Modifier, val thinkingOverlay: (@Composable () -> Unit)?, val onThinkingDismiss: () -> Unit, val selectedModelName: String, val modelDescription: String, val modelSource: ModelInfo, val onModelSelected: (ModelInfo) -> Unit, val executionMode: ChatExecutionMode?, val header: @Composable () -> Unit, val loading: Boolean, val models: List<ModelInfo>, val showFreeTag: Boolean, val showDivider: Boolean, val modelCapabilities: Map<String, Any?>, val onFavoriteToggle: (ModelInfo) -> Unit, val onModelInfoClick: (ModelInfo) -> Unit, val searchQuery: String, val onSearchChange: (String) -> Unit, val onClearSearch: (String) -> Unit, val footer: @Composable () -> Unit) {
    @Composable
    fun BoxWithConstraintsScope.invoke() {
        // The scrim is drawn first so that every later sibling sits above it, and it appears only
        // when showHandle is true.
        if (showHandle) renderModelPickerScrim(darkTheme)
        // This dismiss area fills the whole scope under the sheet. It is keyed on onDismiss, so a
        // new lambda restarts gesture detection rather than calling a stale one.
        Box(Modifier.fillMaxSize().testTag("model-sheet-outside").pointerInput(onDismiss) { detectTapGestures(onTap = { onDismiss() }) })
        // Example: maxHeight 800dp, fraction 0.9 and topOffset 100dp give min(720dp, 700dp) =
        // 700dp. A topOffset larger than maxHeight is clamped to 0dp instead of a negative height.
        val sheetHeight = min(maxHeight * maxHeightFraction, max(0.dp, maxHeight - topOffset))
        // Only the top corners are rounded, so the bottom edge stays flush with the screen.
        val shape = RoundedCornerShape(32.dp, 32.dp, 0.dp, 0.dp)
        // taps on the sheet itself are consumed so they never reach the dismiss area behind it
        Box(Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(sheetHeight).clip(shape).background(themedColor("#FFFFFF", "#252525")).testTag("compact-model-sheet").pointerInput(Unit) { detectTapGestures() }) {
            // The caller's modifier is applied inside the full-size fill. While an overlay is
            // shown, the empty clearAndSetSemantics block hides the whole column from
            // accessibility, leaving only the overlay exposed.
            Column(Modifier.fillMaxSize().then(modifier).then(if (thinkingOverlay == null) Modifier else Modifier.clearAndSetSemantics { })) {
                // The settings action appears only when an execution mode exists. Tapping the
                // header re-selects modelSource through onModelSelected.
                renderModelHeader(selectedModelName, modelDescription, onHeaderClick = { onModelSelected(modelSource) }, onDismiss = onDismiss, showSettingsAction = executionMode != null)
                header()
                if (loading) {
                    // weight with fill = false lets this area shrink to its content but never grow
                    // past the space left, so the footer stays on screen.
                    Box(Modifier.fillMaxWidth().weight(1f, fill = false).testTag("model-sheet-loading-area"), contentAlignment = Alignment.Center) { CircularProgressIndicator(Modifier.testTag("model-sheet-loading")) }
                } else {
                    // The list content is rebuilt from the current inputs on each recomposition of
                    // this branch.
                    val listContent = ChatLazyListContent(executionMode, searchQuery, models, modelCapabilities, onFavoriteToggle, onModelInfoClick, onSearchChange, onClearSearch, onModelSelected, showFreeTag, showDivider)
                    // The list stays frozen under the overlay, so scrolling cannot move rows
                    // behind the thinking content.
                    val scrollEnabled = thinkingOverlay == null
                    // clipToBounds stops items from drawing over the header or footer while they
                    // scroll past the list's edges.
                    LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f, fill = false).clipToBounds().testTag("model-sheet-list"), contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), userScrollEnabled = scrollEnabled, content = listContent)
                }
                footer()
            }
            // The overlay is declared after the column, so it draws above it and gets hit-tested
            // first.
            thinkingOverlay?.let {
                // The dim layer matches the sheet's size. A tap anywhere on it outside the overlay
                // content calls onThinkingDismiss.
                Box(Modifier.matchParentSize().background(Color.Black.copy(alpha = 0.14f)).testTag("model-thinking-outside").pointerInput(onThinkingDismiss) { detectTapGestures(onTap = { onThinkingDismiss() }) })
                // The same caller modifier used by the column is applied here, so the overlay is
                // laid out with it too.
                Box(Modifier.matchParentSize().then(modifier).padding(horizontal = 24.dp), contentAlignment = Alignment.Center) {
                    // The empty tap detector consumes taps on the overlay content, so they never
                    // fall through to the dim layer and dismiss it.
                    Box(Modifier.pointerInput(Unit) { detectTapGestures() }) { it() }
                }
            }
        }
    }
}
