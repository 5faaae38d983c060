/*
 * Builds the home surface inside a Box as stacked layers. The main panel goes in first, then a
 * browser layer that fills the parent, then the input feature host, and last the input overlay.
 * Children of a Box are drawn in order, so each later layer sits above the earlier ones. The
 * constructor holds every state holder and service the surface needs, and invoke hands each layer
 * its own slice of them through separate content objects. Reading sheetVisible, dialogVisible,
 * userState and searchState during composition makes the surface recompose when any of them
 * changes.
 */
package com.bravador.ai.homev2.container

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Dp
import com.bravador.ai.HomeBrowserRepositories
import com.bravador.ai.chat.ChatApi
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.ChatPreferences2
import com.bravador.ai.chat.skills.ChatSkillsApi
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.container.actions.HomeBrowserActions
import com.bravador.ai.homev2.container.actions.HomeV2AccountActions
import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions
import com.bravador.ai.homev2.container.actions.SettingsNavigator
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputFeatureHost
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent
import com.bravador.ai.savings.SavingsApi
import com.bravador.ai.user.UserProfile

class HomeV2SurfaceContent(
    private val content: InfoCardStyles,
    private val browserAdapter: HomeV2LiveBrowserPort,
    private val inputController: HomeV2LiveInputComponent,
    private val chatApi: ChatApi,
    private val skills: ChatSkillsApi,
    private val routeId: String,
    private val onDismiss: () -> Unit,
    private val actions: HomeV2AccountActions,
    private val navActions: HomeBrowserActions,
    private val query: String,
    private val savings: SavingsApi,
    private val chatAdapter: HomeV2LiveChatPort,
    private val submitState: MutableState<*>,
    private val controller: HomeV2Controller,
    private val sheetState: MutableState<*>,
    private val inputState: HomeV2InputState,
    private val panelState: MutableState<*>,
    private val layoutState: State<*>,
    private val insetsState: State<*>,
    private val offsetState: State<*>,
    private val enabled: Boolean,
    private val pageActions: HomeV2NoticeActions,
    private val bottomInset: Dp,
    private val searchState: MutableState<Boolean>,
    private val prefs: SharedPreferences,
    private val chatStore: ChatPreferences2,
    private val dialogState: MutableState<*>,
    private val confirmState: MutableState<*>,
    private val focusManager: FocusManager,
    private val dialogVisible: MutableState<Boolean>,
    private val commandState: MutableState<*>,
    private val capabilityState: MutableState<*>,
    private val promptState: MutableState<*>,
    private val progressState: State<*>,
    private val title: String,
    private val hostRegistry: ChatHostRegistry,
    private val onSelect: () -> Unit,
    private val selectionState: MutableState<*>,
    private val regionRects: SnapshotStateMap<String, Rect>,
    private val timestampState: MutableLongState,
    private val userState: MutableState<UserProfile?>,
    private val quotaState: State<*>,
    private val themeState: State<*>,
    private val packageState: MutableState<*>,
    private val installState: MutableState<*>,
    private val sheetVisible: State<Boolean>,
    private val context: Context,
    private val settingsNavigator: SettingsNavigator,
    private val browserLayerActive: Boolean,
    private val pageState: MutableState<*>,
    private val tabState: MutableState<*>,
    private val historyState: MutableState<*>,
    private val downloadState: MutableState<*>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val cornerRadius: Float,
    private val chatController: ChatController,
    private val browserLayerEnabled: Boolean,
    private val tabBrowserRepositories: HomeBrowserRepositories,
    private val sessionTitle: String,
    private val settingsStore: HomeWebBrowserSettingsStore,
    private val traceState: MutableState<*>,
    private val browserHost: HomeV2LiveBrowserPort,
    private val browserState: MutableState<*>,
) {

    // Takes the BoxScope explicitly because the browser layer's matchParentSize modifier and the
    // overlay extension can only be used inside a Box.
    @Composable
    operator fun invoke(surfaceScope: BoxScope) {
        // The content objects are built again on each composition of invoke. They only bundle
        // arguments, and the actual UI is emitted when they are invoked inside the layer lambdas.
        val mainPanelContent = HomeV2MainPanelContent(
            panelState, layoutState, insetsState, offsetState, chatAdapter, inputState, controller, enabled,
            inputController, pageActions, navActions, bottomInset, routeId, onDismiss, searchState, prefs, chatStore,
            dialogState, confirmState, focusManager, dialogVisible, commandState, capabilityState, promptState,
            progressState, title, hostRegistry, onSelect, actions, selectionState, regionRects, chatApi, skills,
            timestampState, userState, quotaState, sheetState, themeState, packageState, installState,
        )
        HomeV2ContentLayer(content, null) { mainPanelContent() }
        val browserAdapter = browserAdapter
        // The browser layer only reacts while no sheet, dialog or open browser page covers it.
        val layerVisible = !sheetVisible.value && !dialogVisible.value && !browserAdapter.isOpen()
        val layerEnabled = !browserAdapter.isDisabled()
        // Remembering the callback keyed on the adapter gives the layer the same instance across
        // recompositions, and a new one is built only when a different adapter is passed.
        val onBrowserAction = remember(browserAdapter) { BrowserAdapterAction(browserAdapter, 0) }
        val browserLayerContent = HomeV2BrowserLayerContent(
            context, bottomInset, settingsNavigator, browserAdapter, browserLayerActive, sheetState, offsetState,
            pageActions, controller, pageState, tabState, historyState, dialogVisible, downloadState, scope,
            cornerRadius, chatController, routeId, onDismiss, hostRegistry, searchState, prefs, chatStore,
            dialogState, confirmState, browserLayerEnabled, tabBrowserRepositories, sessionTitle, settingsStore,
            traceState, browserHost, layoutState, browserState, inputController,
        )
        // matchParentSize sizes the browser layer to the Box after the other children are
        // measured, so the layer covers the main panel without changing the Box's own size.
        HomeV2BrowserLayer(
            layerVisible,
            layerEnabled,
            onBrowserAction,
            with(surfaceScope) { Modifier.matchParentSize() },
        ) { browserLayerContent() }
        // Keying on inputController ties everything remembered in this block to that instance, so
        // passing a different controller discards the remembered callbacks and the host's state
        // and creates them again.
        key(inputController) {
            val user = userState.value
            val searchActive = searchState.value
            // Both account callbacks are remembered on actions alone, so they keep their identity
            // until the actions object changes.
            val onFirstAccountAction = remember(actions) { AccountActionCallback(actions, 0) }
            val onSecondAccountAction = remember(actions) { AccountActionCallback(actions, 1) }
            val onBrowserReference = remember(navActions) { BrowserActionReference(navActions) }
            // The key list covers every value the submit reference captures, so the reference is
            // rebuilt whenever any of them changes and never holds a stale state or route id.
            val onInputSubmit = remember(chatAdapter, submitState, controller, sheetState, inputState, routeId, onDismiss) {
                InputSubmitReference(chatAdapter, controller, inputState, routeId, onDismiss, submitState, sheetState)
            }
            HomeV2InputFeatureHost(
                inputController, chatApi, skills, routeId, user, searchActive, onDismiss, onFirstAccountAction,
                onSecondAccountAction, onBrowserReference, query, false, savings, onInputSubmit,
            )
        }
        surfaceScope.HomeV2InputOverlay(inputState)
    }
}
