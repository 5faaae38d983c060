/*
 * Renders the retained home chrome inside a Box. It first reads the active browser tab, the home
 * mode and the chat state to work out the header's flags, then draws HomeV2Header pinned to the
 * top centre. The header's drawer, submit, exit and sidebar-mode callbacks pass the captured state
 * holders on to drawerActions, submitBrowserInput, exitChat and setSidebarMode, and its measured
 * size is reported to browserPort. Last, the live input component is drawn under composition
 * locals that supply reduce-motion, browser loading state and a bundle of browser and download
 * callbacks. The active tab comes from liveBrowserPort, while loading state, reload and size
 * reports go through browserPort.
 */
package com.bravador.ai.homev2.container

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.ChatPreferences2
import com.bravador.ai.chat.ChatState
import com.bravador.ai.chat.ReduceMotionLocal
import com.bravador.ai.chat.multichat.MultiChatMessageSemanticsPolicy
import com.bravador.ai.chat.multichat.MultiChatModelProfileStore
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent
import com.bravador.ai.HomeBrowserRepositories
import com.bravador.ai.homev2.input.HomeV2Callbacks
import com.bravador.ai.homev2.input.LocalBrowserLoadingState
import com.bravador.ai.homev2.input.LocalBrowserSearchState
import app.home.state.BrowserAction
import app.home.state.ChatAction
import kotlinx.coroutines.CoroutineScope

// Content of the retained home chrome: the header plus the input locals for the live input component.
class HomeV2RetainedChromeContent(
    val context: Context,
    val leadingWidth: Dp,
    val drawerActions: HomeV2DrawerActions,
    val browserPort: HomeV2LiveBrowserPort,
    val chromeVisible: Boolean,
    val noticeState: MutableState<Boolean>,
    val chatState: State<ChatState>,
    val noticeActions: HomeV2NoticeActions,
    val controller: HomeV2Controller,
    val inputState: MutableState<Any?>,
    val selectionState: MutableState<Any?>,
    val panelState: MutableState<Any?>,
    val sheetState: MutableState<Any?>,
    val pendingState: MutableState<Any?>,
    val coroutineScope: CoroutineScope,
    val offsetPx: Float,
    val chatController: ChatController,
    val sessionKey: String,
    val onDismiss: () -> Unit,
    val hostRegistry: ChatHostRegistry,
    val sidebarModeState: MutableState<Boolean>,
    val preferences: SharedPreferences,
    val chatPreferences: ChatPreferences2,
    val layoutState: MutableState<Any?>,
    val layoutPhaseState: MutableState<Any?>,
    val reduceMotion: Boolean,
    val repositories: HomeBrowserRepositories,
    val browserKey: String,
    val settingsStore: HomeWebBrowserSettingsStore,
    val overlayVisibleState: MutableState<Any?>,
    val liveBrowserPort: HomeV2LiveBrowserPort,
    val homeMode: State<Any?>,
    val itemsState: MutableState<List<Any?>>,
    val inputComponent: HomeV2LiveInputComponent,
) {
        /**
         * As an operator on a composable, this lets the caller write `content(scope)` from a
         * BoxScope. Reading homeMode, chatState, sidebarModeState and itemsState here means the
         * chrome recomposes when any of them changes.
         */
        @Composable
        operator fun invoke(scope: BoxScope) {
            // activeTab() can return null, so the next line checks for that before calling
            // isNewTab().
            val tab = getBrowserHomeState(liveBrowserPort).activeTab()
            // The start page shows when no tab is active or the active tab is a new tab. For
            // example, with no tabs open this is true without ever calling isNewTab().
            val showStartPage = tab == null || tab.isNewTab()
            // Browser mode is decided by the runtime type of the home mode value, not by comparing
            // it to a fixed value.
            val isBrowserMode = homeMode.value is BrowserAction
            // Both conditions must hold. MultiModel chat mode while the home mode is a
            // BrowserAction still gives false.
            val isMultiChat = chatState.value.mode == ChatMode.MultiModel && homeMode.value is ChatAction
            // Only the presence of a chat background is passed on. Any non-null value makes this
            // true.
            val chatChromeBackground = MultiChatModelProfileStore.get(context).chatBackground.value != null
            val composerFeedback = MultiChatMessageSemanticsPolicy.chatTitle(chatState.value)
            // The leading width applies only in chat mode. In browser mode, or any other
            // non-ChatAction mode, the header gets null.
            val composerLeadingWidth = if (homeMode.value is ChatAction) leadingWidth else null
            // The arguments are positional, so their order must match HomeV2Header's parameter
            // list, including the four callback lambdas.
            HomeV2Header(
                isBrowserMode,
                isMultiChat,
                composerFeedback,
                chromeVisible,
                sidebarModeState.value,
                { drawerActions.onDrawer() },
                {
                    // The lambda captures the state holders themselves, not their values, so
                    // submitBrowserInput sees whatever they hold at click time.
                    submitBrowserInput(noticeActions, noticeState, chatState, controller, coroutineScope, inputState,
                        selectionState, panelState, sheetState, pendingState, drawerActions, offsetPx)
                },
                { exitChat(controller, chatController, sessionKey, onDismiss, hostRegistry, pendingState) },
                { mode -> setSidebarMode(sidebarModeState, preferences, chatPreferences, layoutState, layoutPhaseState, mode) },
                with(scope) { Modifier.align(Alignment.TopCenter) }
                    .onSizeChanged { size -> browserPort.onChromeSizeChanged(size) },
                showStartPage,
                chatChromeBackground,
                reduceMotion,
                composerLeadingWidth,
            )
            // The locals reach only inputComponent.Content below. HomeV2Callbacks is rebuilt on
            // every recomposition with the list held in itemsState at that moment, and download
            // and history actions go to settingsStore under browserKey.
            CompositionLocalProvider(
                ReduceMotionLocal provides reduceMotion,
                LocalBrowserLoadingState provides browserPort.loadingState,
                LocalBrowserSearchState provides HomeV2Callbacks(
                    { browserPort.reload() },
                    { repositories.refresh(browserKey, settingsStore) },
                    itemsState.value,
                    { settingsStore.clearDownloads() },
                    { id -> settingsStore.markDownloadOpened(id) },
                    { overlayVisibleState.value = true },
                    { settingsStore.clearHistory(browserKey) },
                    { item -> settingsStore.removeHistoryEntry(browserKey, item) },
                ),
            ) {
                // The input component gets the same BoxScope as the header, so it can place itself
                // within the same Box.
                inputComponent.Content(scope, browserPort)
            }
        }
}
