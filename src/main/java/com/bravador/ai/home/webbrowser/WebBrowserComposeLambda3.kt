/*
 * Renders one of several pieces of web-browser sheet content, chosen by caseIndex, from two
 * captured values whose types depend on the case. invoke is called with a scope, a Composer and
 * change flags. It casts the captures (and, in the search-engine case, the scope) to the types
 * that case expects, builds a composable block and runs it at once with that composer. A capture
 * of the wrong type fails with ClassCastException as soon as invoke runs.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravador.ai.home.HomeWebBrowserSearchEngine
import com.bravador.ai.themedColor

import java.util.ArrayList
import java.util.Locale

/** Content lambdas of the web browser sheets; [caseIndex] selects which one runs. */
class WebBrowserComposeLambda3(
    val caseIndex: Int,
    val firstCapture: Any?,
    val secondCapture: Any?
) : Function3<Any?, Any?, Any?, Any> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any {
        // Each branch runs its composable content with this composer and flags 0: changed describes
        // scope and this lambda, not content, so content runs whenever this lambda does.
        // Any caseIndex other than 0 to 4 takes the recent-tab sections branch.
        when (caseIndex) {
            0 -> {
                // Case 0 reads activePanel.value inside the content block, so a change to that
                // state re-runs the text. When the value equals "details" it shows the fixed
                // literal; any other value shows doneText.
                val doneText = firstCapture as String
                val activePanel = secondCapture as MutableState<String>
                val content: @Composable () -> Unit = {
                    Text(text = if (activePanel.value == "details") "取消" else doneText)
                }
                @Suppress("UNCHECKED_CAST") (content as (Composer, Int) -> Unit)(composer as Composer, 0)
            }
            1 -> {
                // Case 1 hands onAction straight to the sync options card, laid out full width
                // with 30dp above it.
                val settings = firstCapture as WebBrowserSyncSettings
                val onAction = secondCapture as (Any?) -> Unit
                val content: @Composable () -> Unit = {
                    settings.syncOptionsCard(onAction, Modifier.fillMaxWidth().padding(top = 30.dp))
                }
                @Suppress("UNCHECKED_CAST") (content as (Composer, Int) -> Unit)(composer as Composer, 0)
            }
            2 -> {
                val selectedEngine = firstCapture as HomeWebBrowserSearchEngine
                val onAction = secondCapture as (Any?) -> Unit
                // Here the scope is the list item itself, so the row is marked selected only when
                // it equals the captured selectedEngine. remember is keyed on onAction and engine,
                // so the row keeps the same click lambda across recompositions until either key
                // changes.
                val engine = scope as HomeWebBrowserSearchEngine
                val content: @Composable () -> Unit = {
                    engine.searchEngineRow(engine == selectedEngine, remember(onAction, engine) { { onAction(engine) } })
                }
                @Suppress("UNCHECKED_CAST") (content as (Composer, Int) -> Unit)(composer as Composer, 0)
            }
            3 -> {
                // Case 3 shows a single row labelled by clearDataRangeLabel for the captured range
                // and passes onClick through unchanged.
                val value = firstCapture as HomeWebBrowserClearDataRange
                val onClick = secondCapture as () -> Unit
                val content: @Composable () -> Unit = {
                    clearTimeRow(clearDataRangeLabel(value), onClick)
                }
                @Suppress("UNCHECKED_CAST") (content as (Composer, Int) -> Unit)(composer as Composer, 0)
            }
            4 -> {
                val selectedRange = firstCapture as HomeWebBrowserClearDataRange
                val onAction = secondCapture as (Any?) -> Unit
                val content: @Composable () -> Unit = {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(18.dp))
                            .background(themedColor("#FFFFFF", "#303030")),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Every range entry gets a row in declaration order. A row is selected
                        // only when its entry equals selectedRange, and clicking it calls onAction
                        // with that entry, through a lambda remembered per onAction and range.
                        HomeWebBrowserClearDataRange.entries.forEachIndexed { index, range ->
                            clearTimeOptionRow(clearDataRangeLabel(range), selectedRange == range, remember(onAction, range) { { onAction(range) } })
                            // Separators go only between rows, never after the last one. With n
                            // entries there are n-1 separators; for example, 3 entries give
                            // separators after index 0 and index 1 only.
                            if (index < HomeWebBrowserClearDataRange.entries.lastIndex) {
                                clearTimeSeparator()
                            }
                        }
                    }
                }
                @Suppress("UNCHECKED_CAST") (content as (Composer, Int) -> Unit)(composer as Composer, 0)
            }
            else -> {
                // The list is cast only as a whole here. Each element is cast separately at the
                // section loop, so an element of another type fails only when composition reaches
                // it.
                val sections = firstCapture as ArrayList<*>
                val onAction = secondCapture as (Any?) -> Unit
                val content: @Composable () -> Unit = {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(18.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Each section becomes a header row, a 6dp gap and a card of its tabs,
                        // with 18dp between consecutive sections.
                        sections.forEach { item ->
                            val section = item as HomeWebBrowserRecentTabSection
                            Column {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 4.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // weight(1f) gives the title whatever width the sync-time text
                                    // leaves, so a long title is cut to one line with an ellipsis
                                    // while the time stays whole.
                                    Text(
                                        text = section.title,
                                        modifier = Modifier.weight(1f),
                                        color = themedColor("#111217", "#F7F8F8"),
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight(400),
                                        lineHeight = 23.sp,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                    // The text from formatSyncTime replaces %s, and the format
                                    // uses the device's default locale.
                                    Text(
                                        text = String.format(Locale.getDefault(), "同步时间 %s", formatSyncTime(section.syncTime)),
                                        color = themedColor("#7D8490", "#8A8F98"),
                                        fontSize = 12.sp,
                                        maxLines = 1
                                    )
                                }
                                Spacer(Modifier.height(6.dp))
                                // Only the section's tabs go to the card. The trailing block calls
                                // listCard with the same onAction for every section.
                                recentTabSectionCard(section.tabs) {
                                    listCard(onAction)
                                }
                            }
                        }
                    }
                }
                @Suppress("UNCHECKED_CAST") (content as (Composer, Int) -> Unit)(composer as Composer, 0)
            }
        }
        // Unit is returned because Function3 here declares Any as its result.
        return Unit
    }
}
