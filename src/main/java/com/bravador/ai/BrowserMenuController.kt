/*
 * Reads and writes the browser sheet and tab menu through two shared holders: BrowserSheetState
 * for visibility, drag offsets, anchor and the open flag, and BrowserTabAnimationState for the
 * selected and pending tab, a timestamp and menu visibility. Every getter and setter goes straight
 * to a Compose state value, so any composable reading those holders sees the change.
 */
package com.bravador.ai

import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.logging.AppLogger
import kotlinx.coroutines.CoroutineScope

internal class BrowserMenuController(
    private val sheetState: BrowserSheetState,
    private val menuState: BrowserTabAnimationState,
    private val state: HomeWebBrowserState,
    homeWebBrowser: HomeWebBrowserTab,
    private val coroutineScope: CoroutineScope,
    private val isCompactApp: Boolean,
    computedMaxHeight: String,
    private val sheetWidth: Float,
    private val sheetHeight: Float,
    private val sheetMaxWidth: Float,
    private val sheetMaxHeight: Float,
) {
    /**
     * Reads the sheet's visible flag, not its open flag, so setOpen has no effect on this value.
     */
    val isOpen: Boolean
        get() = sheetState.visible.value

    /**
     * Zeroes both offsets and clears the anchor when resetAnchor is true, which is the default. It
     * then sets visible to false, so isOpen becomes false, while the separate open flag keeps its
     * value.
     */
    fun resetAll(reason: String = "unspecified", resetAnchor: Boolean = true) {
        // Current values are read before they are reset.
        isOpen
        offsetX
        offsetY
        setOffsetX(0f)
        setOffsetY(0f)
        if (resetAnchor) {
            setAnchor(null)
        }
        sheetState.visible.value = false
    }

    /**
     * Returns at once when the selected tab value is not a HomeWebBrowserZoomTransition, including
     * when it is null. It also does nothing while tabs are being managed or when the transition
     * comes from a larger frame.
     */
    fun clearAnchor(reason: String) {
        // The selected value is the tab's zoom transition.
        val transition = menuState.selectedTab.value as? HomeWebBrowserZoomTransition ?: return
        if (!state.isManagingTabs) {
            if (transition.isFromFrameLarger) return
            (menuState.timestamp.value as Number).toLong()
            // The timestamp is held as a Number and goes up by one, for example 4 to 5. This
            // happens before the selected and pending tabs are cleared.
            menuState.timestamp.value = (menuState.timestamp.value as Number).toLong() + 1L
            menuState.selectedTab.value = null
            menuState.pendingTab.value = null
        }
    }

    val offsetX: Float
        get() = sheetState.offsetX.value

    val offsetY: Float
        get() = sheetState.offsetY.value

    fun setOffsetX(value: Float) { sheetState.offsetX.value = value }
    fun setOffsetY(value: Float) { sheetState.offsetY.value = value }

    fun setAnchor(value: Float?) { sheetState.anchor.value = value }

    fun setOpen(value: Boolean) { sheetState.open.value = value }

    fun hideMenu() { menuState.visible.value = false }

    /** The chrome's debug lines; the message is built only when debug logging is on. */
    fun logBrowserChromeDebug(message: () -> String) = AppLogger.debug("BrowserChrome", message)
}
