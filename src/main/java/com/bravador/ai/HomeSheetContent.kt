/*
 * Renders one of two bottom-sheet bodies from a single holder: web navigation controls for mode 0
 * or the app upgrade sheet for mode 1. Each public constructor fixes the mode and stores its
 * arguments in shared untyped slots. As a result, the last slot holds a menu callback in one mode
 * and a download state in the other. Content casts the slots back according to mode.
 */
package com.bravador.ai

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.bravador.ai.upgrade.AppUpgradeDownloadState
import com.bravador.ai.upgrade.AppUpgradePresentation
import com.bravador.ai.upgrade.AppUpgradeSheetContent

// mode 0：网页标签网格底栏内容；mode 1：升级弹窗内容。
internal class HomeSheetContent private constructor(
    private val mode: Int,
    private val navigationUiState: Any,
    private val webPageActionsVisible: Boolean,
    private val onBack: () -> Unit,
    private val onForward: () -> Unit,
    private val height: Dp,
    private val bottomSafeAreaVisible: () -> Unit,
    private val androidBottomSheetVisible: Any,
) {
    /**
     * In this mode 0 constructor, the trailing lambda becomes the dock menu button's action.
     */
    constructor(
        navigationUiState: WebBrowserNavigationState,
        webPageActionsVisible: Boolean,
        onBack: () -> Unit,
        onForward: () -> Unit,
        height: Dp,
        bottomSafeAreaVisible: () -> Unit,
        androidBottomSheetVisible: () -> Unit,
    ) : this(
        0,
        navigationUiState,
        webPageActionsVisible,
        onBack,
        onForward,
        height,
        bottomSafeAreaVisible,
        androidBottomSheetVisible,
    )

    /**
     * In this mode 1 constructor, presentation occupies the navigation slot and downloadState the
     * last slot. Its parameter order differs from the stored order, so arguments are rearranged in
     * the delegation.
     */
    constructor(
        presentation: AppUpgradePresentation,
        onBack: () -> Unit,
        onForward: () -> Unit,
        height: Dp,
        downloadState: AppUpgradeDownloadState,
        webPageActionsVisible: Boolean,
        bottomSafeAreaVisible: () -> Unit,
    ) : this(
        1,
        presentation,
        webPageActionsVisible,
        onBack,
        onForward,
        height,
        bottomSafeAreaVisible,
        downloadState,
    )

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content() {
        when (mode) {
            0 -> {
                val state = navigationUiState as WebBrowserNavigationState
                // Back and forward are enabled from the navigation state's flags, and the
                // remaining arguments are fixed.
                AppUiUtils.NavigationButtons(
                    state.canGoBack,
                    state.canGoForward,
                    webPageActionsVisible,
                    onBack,
                    onForward,
                    null,
                    false,
                )
                AppUiUtils.DockActionButton(
                    height,
                    webPageActionsVisible,
                    false,
                    bottomSafeAreaVisible,
                    null,
                    false,
                    BottomBarLambdas.dockIcon,
                )
                AppUiUtils.DockMenuButton(null, androidBottomSheetVisible as () -> Unit, webPageActionsVisible)
            }
            else -> AppUpgradeSheetContent(
                navigationUiState as AppUpgradePresentation,
                onBack,
                onForward,
                Modifier.height(height),
                androidBottomSheetVisible as AppUpgradeDownloadState,
                webPageActionsVisible,
                bottomSafeAreaVisible,
            )
        }
    }
}
