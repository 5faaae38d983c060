/*
 * Builds the skills page of the home screen by stacking four layers in one Box: the page layout
 * with its page and chat content, the input overlay, the skill sheet while one is requested, and a
 * tap-to-close dimming layer. The host class only holds state, controllers and callbacks handed in
 * by its creator and passes them on; its only method reads a few of those states during
 * composition to choose what to show. Because Box draws later children above earlier ones, the
 * order of these layers decides what sits on top. Each event handler for the sheet is kept with
 * remember, so it is rebuilt only when the objects it wraps change.
 */
package com.bravador.ai.homev2.container

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import com.bravador.ai.HomeBrowserRepositories
import com.bravador.ai.auth.SuspendCall
import com.bravador.ai.chat.ChatApi
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.ChatPreferences
import com.bravador.ai.chat.skills.ChatSkillsApi
import com.bravador.ai.hexColor
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.container.actions.HomeBrowserActions
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions
import com.bravador.ai.homev2.container.actions.SettingsNavigator
import com.bravador.ai.homev2.container.actions.SheetChatActions
import com.bravador.ai.homev2.container.effects.HomeV2BrowserSyncActions
import com.bravador.ai.homev2.container.presentation.InboxState
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputController
import com.bravador.ai.homev2.input.HomeV2InputOverlay
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent
import com.bravador.ai.homev2.layout.HomeV2PageLayout
import com.bravador.ai.savings.SavingsApi
import com.bravador.ai.user.UserProfile
import pagestate.HomeV2InputPhase
import pagestate.SkillSheetRequest

// Content of the skills page navigation host: the page layout, the input overlay,
// the skill sheet while one is requested, and the dimming layer on top.
class HomeV2SkillsNavigationHost(
    val inputComponent: HomeV2LiveInputComponent,
    val scrimAlpha: State<Any?>,
    val drawerActions: HomeV2DrawerActions,
    val pageState: State<Any?>,
    val isProcessing: State<Boolean>,
    val controller: HomeV2Controller,
    val appSession: HomeBrowserRepositories,
    val referrer: String,
    val navigationState: HomeV2Callback,
    val presenter: InboxState,
    val browserActions: HomeBrowserActions,
    val effectHandler: HomeV2BrowserSyncActions,
    val inputController: HomeV2InputController,
    val browserAdapter: HomeV2LiveBrowserPort,
    val pageTitle: String,
    val authManager: SuspendCall,
    val tabTitle: String,
    val isEnabled: Boolean,
    val secondaryBrowserAdapter: HomeV2LiveBrowserPort,
    val progressState: MutableState<Any?>,
    val historyEntriesState: MutableState<Any?>,
    val focusManager: FocusManager,
    val overlayState: MutableState<Any?>,
    val urlState: MutableState<Any?>,
    val scrollState: MutableState<Any?>,
    val menuState: MutableState<Any?>,
    val chatController: ChatController,
    val greetingState: MutableState<Any?>,
    val settingsNavigator: SettingsNavigator,
    val sheetState: MutableState<Any?>,
    val retryState: MutableState<Any?>,
    val scope: kotlinx.coroutines.CoroutineScope,
    val titleState: MutableState<Any?>,
    val tabCountState: MutableState<Any?>,
    val toolState: MutableState<Any?>,
    val onBack: () -> Unit,
    val homeUiState: MutableState<HomeUiState>,
    val contentState: State<Any?>,
    val inputTextState: MutableState<Any?>,
    val suggestionState: MutableState<Any?>,
    val keyboardState: MutableState<Any?>,
    val pinState: MutableState<Any?>,
    val draftState: MutableState<Any?>,
    val offsetState: State<Any?>,
    val pageRoute: String,
    val chatApi: ChatApi,
    val skillsRepository: ChatSkillsApi,
    val sheetChatActions: SheetChatActions,
    val fallbackUrl: String,
    val savingsApi: SavingsApi,
    val chatAdapter: HomeV2LiveChatPort,
    val errorState: MutableState<Any?>,
    val bookmarkState: MutableState<Any?>,
    val readyState: State<Any?>,
    val enabledState: State<Any?>,
    val isLoggedIn: Boolean,
    val noticeActions: HomeV2NoticeActions,
    val cornerRadius: Dp,
    val skillToggleState: MutableState<Any?>,
    val preferences: SharedPreferences,
    val chatPreferences: ChatPreferences,
    val browserState: MutableState<Any?>,
    val zoomState: MutableState<Any?>,
    val selectedTabState: MutableState<Any?>,
    val visibilityState: MutableState<Any?>,
    val modelState: MutableState<Any?>,
    val promptState: State<Any?>,
    val onRefresh: () -> Unit,
    val mediaState: MutableState<Any?>,
    val downloadProgressMap: SnapshotStateMap<String, Any?>,
    val startTimeState: MutableLongState,
    val userState: MutableState<UserProfile?>,
    val themeState: MutableState<Any?>,
    val alertState: MutableState<Any?>,
    val appContext: Context,
    val searchState: MutableState<Any?>,
    val webViewState: MutableState<Any?>,
    val dialogState: MutableState<Any?>,
    val elevation: Float,
    val chatHostRegistry: ChatHostRegistry,
    val isStreaming: Boolean,
    val webTabManager: HomeWebBrowserSettingsStore,
    val onboardingState: MutableState<Any?>,
    val skillSheetState: MutableState<SkillSheetRequest?>,
    val showDrawerScrim: State<Boolean>
) {

    // Written as an operator extension on BoxScope, so a caller invokes the host inside a Box
    // content block, and every layer emitted here becomes a child of that Box.
    @Composable
    operator fun BoxScope.invoke() {
        // One fill-size modifier for the page layout, so it covers the whole Box under the
        // overlay, the sheet and the scrim.
        val modifier = Modifier.fillMaxSize()
        // True when the page state holds a HomeV2InputPhase or when processing is running; for
        // example a non-input phase with isProcessing true still gives true. Both values are read
        // here, so a change to either recomposes this block.
        val isInputActive = pageState.value is HomeV2InputPhase || isProcessing.value
        // Receives the modifier, the flag, the page content, a null argument, the input state, and
        // the chat content as the trailing block.
        HomeV2PageLayout(
            modifier,
            isInputActive,
            {
                // The page content gets the same pageState and isProcessing states that produced
                // the flag, along with the browser, drawer and input collaborators.
                HomeV2PageContent(
                    controller, appSession, referrer, navigationState, presenter, drawerActions, browserActions,
                    effectHandler, inputController, browserAdapter, pageTitle, authManager, tabTitle, isEnabled,
                    secondaryBrowserAdapter, progressState, historyEntriesState, focusManager, overlayState, urlState,
                    scrollState, menuState, chatController, greetingState, settingsNavigator, sheetState, retryState,
                    scope, titleState, tabCountState, toolState, onBack, isProcessing, homeUiState, contentState,
                    inputTextState, suggestionState, keyboardState, pinState, draftState, pageState, offsetState,
                    pageRoute
                )
            },
            null,
            inputComponent.inputState
        ) {
            // The chat content shares many of the same objects as the page content, such as the
            // controllers, the browser adapters, homeUiState and the scope, so both work on one
            // set of state.
            HomeV2ChatContent(
                navigationState, browserAdapter, inputComponent, chatApi, skillsRepository, referrer, onBack,
                sheetChatActions, browserActions, fallbackUrl, savingsApi, chatAdapter, errorState, controller,
                homeUiState, inputController, bookmarkState, pageState, readyState, enabledState, isLoggedIn,
                noticeActions, cornerRadius, skillToggleState, preferences, chatPreferences, browserState, zoomState,
                focusManager, overlayState, selectedTabState, visibilityState, modelState, promptState, tabTitle,
                chatController, onRefresh, mediaState, downloadProgressMap, startTimeState, userState, contentState,
                offsetState, themeState, alertState, isProcessing, appContext, drawerActions, isEnabled, searchState,
                webViewState, dialogState, inputTextState, scope, elevation, chatHostRegistry, isStreaming,
                appSession, pageTitle, webTabManager, progressState, secondaryBrowserAdapter, onboardingState
            )
        }
        // Emitted after the page layout, so it is drawn above it; it reads the same inputState
        // that the layout was given.
        HomeV2InputOverlay(inputComponent.inputState)

        // Skill sheet, shown while a request is pending.
        val sheetRequest = skillSheetState.value
        // The sheet stays in composition only while a request is set; once skillSheetState becomes
        // null, the sheet and every handler remembered in this block are dropped.
        if (sheetRequest != null) {
            // Read during composition, so a new user profile recomposes the sheet with that value.
            val user = userState.value
            // The toggle is reduced to a plain boolean here; the sheet changes it through
            // onPreferenceChange below, not by writing to the state.
            val isSkillToggleOn = isStateEnabled(skillToggleState)
            // The sheet gets the session flow itself, not a collected value, so it can observe
            // later session changes.
            val sessionFlow = inputComponent.session.stateFlow
            // Bound to this chatController instance, so skill actions from the sheet go to the
            // same controller the chat content uses.
            val onSkillAction = chatController::handleSkillAction
            // Keyed on every object it writes through, so a new preferences store or a new state
            // object yields a handler that uses it rather than an old one.
            val onPreferenceChange = remember(skillToggleState, preferences, chatPreferences, browserState, zoomState) {
                { value: Any? ->
                    updateSkillPreference(skillToggleState, preferences, chatPreferences, browserState, zoomState, value)
                }
            }
            // Two handlers built over the same sheetChatActions that differ only in the integer
            // argument; both are rebuilt together when sheetChatActions changes.
            val firstSheetChatCallback = remember(sheetChatActions) { SheetChatActionCallback(sheetChatActions, 5) }
            val secondSheetChatCallback = remember(sheetChatActions) { SheetChatActionCallback(sheetChatActions, 6) }
            // Gets skillSheetState itself, not just the current request, so it can act on the
            // sheet state that controls this block.
            val firstControllerCallback = remember(controller, skillSheetState, browserActions) {
                SheetControllerCallback(controller, browserActions, skillSheetState, 0)
            }
            // Built like the first controller handler with the same keys and differs only in its
            // integer argument.
            val secondControllerCallback = remember(controller, skillSheetState, browserActions) {
                SheetControllerCallback(controller, browserActions, skillSheetState, 1)
            }
            // Keyed on the controller and sheet state, so it holds the same instance across
            // recompositions until either one changes.
            val controllerAction = remember(controller, skillSheetState) {
                SheetControllerAction(controller, skillSheetState)
            }
            // Also holds the coroutine scope, so it is rebuilt when the scope changes as well as
            // when the controller or sheet state changes.
            val scopedCallback = remember(controller, skillSheetState, scope) {
                SheetScopedCallback(controller, scope, skillSheetState)
            }
            // The sheet comes after the overlay, so it is drawn above both the page and the input
            // overlay.
            SkillSheet(
                sheetRequest, controller, chatAdapter, chatApi, skillsRepository, referrer, user, isSkillToggleOn,
                onPreferenceChange, onBack, firstSheetChatCallback, secondSheetChatCallback, firstControllerCallback,
                secondControllerCallback, controllerAction, scopedCallback, sessionFlow, onSkillAction, tabTitle
            )
        }

        // Dimming layer over the page; a tap on it goes to the drawer actions.
        if (showDrawerScrim.value && !homeUiState.value.isSheetVisible() && !homeUiState.value.isDialogVisible()) {
            // Reached only when the drawer scrim flag is set and home UI shows neither a sheet nor
            // a dialog; for example a flag set to true while a dialog is visible shows no scrim.
            val scrimColor = hexColor("#000000")
            // Composed last, so it covers every layer above and takes taps meant for them;
            // graphicsLayer comes before background, so the remembered layer block applies to the
            // drawn color. With indication set to null a tap shows no visual feedback and only
            // calls closeDrawer.
            Box(
                Modifier
                    .fillMaxSize()
                    .graphicsLayer(remember(scrimAlpha) { StateLayerBlock(scrimAlpha, 4) })
                    .background(scrimColor)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = drawerActions::closeDrawer
                    )
            )
        }
    }

}
