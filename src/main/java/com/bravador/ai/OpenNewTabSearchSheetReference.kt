/*
 * Opens the new-tab search from the current-page menu. It plays a tick and a quarter-strength
 * vibration, prepares a new tab, closes the menu, logs the use and then opens the search.
 */
package com.bravador.ai

import android.view.HapticFeedbackConstants
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.ChatGenerationHapticEvent

internal class OpenNewTabSearchSheetReference(
    private val receiver: HomeWebBrowserSearchActions,
) : () -> Unit {
    override fun invoke() {
        val surface = receiver.webView
        val browserState = receiver.browserState
        val context = receiver.context
        val event = ChatGenerationHapticEvent.Started
        // FLAG_IGNORE_VIEW_SETTING plays the tick even when the view has haptic feedback turned
        // off.
        surface.performHapticFeedback(
            HapticFeedbackConstants.CLOCK_TICK,
            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING,
        )
        // event is always Started here, so the Started values apply: 18 ms becomes 4 ms, and
        // amplitude 38 becomes 9.
        val baseDurationMillis = if (event == ChatGenerationHapticEvent.Started) 18L else 14L
        // Quarter strength, never below 1.
        val durationMillis = (baseDurationMillis * 0.25f).toLong().coerceAtLeast(1L)
        val baseAmplitude = if (event == ChatGenerationHapticEvent.Started) 38 else 24
        val amplitude = (baseAmplitude * 0.25f).toInt().coerceAtLeast(1)
        AppUiUtils.vibrate(context, durationMillis, amplitude)
        // The new tab is prepared and both menu flags are cleared before onOpenNewTabSearch runs.
        receiver.tabManager.prepareNewTab("unspecified", true)
        browserState.menuVisible.value = false
        browserState.menuExpanded.value = false
        AnalyzeTracker.trackWebFeatureUsed(
            actionId = "open_search_sheet",
            entryScene = "current_page_menu",
            targetPageType = "new_tab",
        )
        receiver.onOpenNewTabSearch()
    }
}
