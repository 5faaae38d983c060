/*
 * Shows a 48dp tap target with the current search engine's icon, and tapping it opens a popup that
 * lists engines just below an anchor rectangle. The engine starts from services.searchEngine() and
 * is then held locally. Picking an entry updates that local value and closes the popup. While the
 * popup is open, the composable reports its visibility to the HomeV2InputState controller. It sets
 * that flag back to false when the effect is disposed, so the flag cannot stay set after the menu
 * leaves composition.
 */
package com.bravador.ai.homev2.input

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.bravador.ai.ResourceIds
import com.bravador.ai.home.HomeWebBrowserSearchEngine
import kotlin.math.roundToInt

@Composable
internal fun HomeV2SearchEngineMenu(
    services: HomeServices,
    enabled: Boolean,
    controller: HomeV2InputState,
) {
    var menuOpen by remember { mutableStateOf(false) }
    // The effect is keyed on menuOpen, so each toggle first disposes the old effect, which reports
    // false, and then reports the new value. When the menu leaves composition, only the dispose
    // step runs.
    DisposableEffect(controller, menuOpen) {
        controller.setPopupVisible(menuOpen)
        onDispose { controller.setPopupVisible(false) }
    }
    val currentEngine = services.searchEngine()
    // Keyed on the engine's ordinal, so when services report a different engine the local pick is
    // replaced by it. Otherwise a pick made in the popup survives recomposition.
    var searchEngine by remember(currentEngine.ordinal) { mutableStateOf(currentEngine) }
    val menuController = LocalHomeV2Input.current
    val density = LocalDensity.current
    // Offsets are converted to pixels with the current density. For example, at density 2.0, 12dp
    // becomes 24px and 16dp becomes 32px.
    val menuOffsetX = with(density) { 12.dp.roundToPx() }
    val menuOffsetY = with(density) { 16.dp.roundToPx() }
    var anchorBounds by remember { mutableStateOf<Rect?>(null) }
    // The provider reads the anchor and the offsets as captured closure values, so it must be
    // rebuilt whenever any of them changes.
    val popupPositionProvider = remember(anchorBounds, menuOffsetX, menuOffsetY) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchor: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize,
            ): IntOffset {
                // Prefer the bounds recorded when the menu was opened.
                val bounds = anchorBounds ?: return IntOffset(
                    x = anchor.left + menuOffsetX,
                    y = anchor.bottom + menuOffsetY,
                )
                // Example: bounds with left 10.4 and bottom 99.6 at density 2.0 round to 10 and
                // 100, which gives x = 34 and y = 132.
                return IntOffset(
                    x = bounds.left.roundToInt() + menuOffsetX,
                    y = bounds.bottom.roundToInt() + menuOffsetY,
                )
            }
        }
    }
    // With focusable set to false, the popup does not take input focus from the rest of the
    // window. The properties never change, so they are remembered once.
    val popupProps = remember {
        PopupProperties(
            focusable = false,
            excludeFromSystemGesture = false,
        )
    }

    Box(contentAlignment = Alignment.TopStart) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .clickable(
                    interactionSource = null,
                    indication = null,
                    enabled = enabled,
                    role = Role.Button,
                ) {
                    // The anchor is copied from the LocalHomeV2Input value at tap time, so the
                    // popup stays where that anchor was when it opened. A null copy makes the
                    // provider fall back to the Popup's own anchor.
                    anchorBounds = menuController.anchorBounds
                    menuOpen = true
                },
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(id = searchEngineIconRes(searchEngine)),
                contentDescription = "\u641c\u7d22\u5f15\u64ce",
                modifier = Modifier.size(20.dp),
                tint = Color.Unspecified,
            )
        }
        // Both a dismiss request and a selection clear menuOpen, and that in turn makes the
        // DisposableEffect report the popup as hidden.
        if (menuOpen) {
            Popup(
                popupPositionProvider = popupPositionProvider,
                onDismissRequest = { menuOpen = false },
                properties = popupProps,
            ) {
                HomeV2SearchEngineMenuContent(
                    services = services,
                    selected = searchEngine,
                    onSelect = { engine ->
                        searchEngine = engine
                        menuOpen = false
                    },
                )
            }
        }
    }
}

/**
 * The when covers all three engine values, so adding an engine to the enum stops compilation here
 * until it gets an icon.
 */
internal fun searchEngineIconRes(engine: HomeWebBrowserSearchEngine): Int =
    when (engine) {
        HomeWebBrowserSearchEngine.Bing -> ResourceIds.web_search_engine_bing
        HomeWebBrowserSearchEngine.Baidu -> ResourceIds.web_search_engine_baidu
        HomeWebBrowserSearchEngine.Google -> ResourceIds.web_search_engine_google
    }
