/*
 * Renders the home chat screen as a composable lambda. Each invocation reads the current session,
 * input, mode and sheet state, then derives display flags and padding from them. It hands these,
 * together with a set of callbacks, to HomeV2ChatContent. Callbacks are built inside remember
 * blocks keyed on the objects they capture, so they are recreated only when those objects change.
 * The constructor's values are fixed per instance, and changing data reaches the UI only through
 * the State holders read here.
 */
package com.bravador.ai.homev2.container

import android.content.SharedPreferences
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.home.state.ChatTarget
import com.bravador.ai.blockNavigationWhen
import com.bravador.ai.chat.ChatApi
import com.bravador.ai.chat.ChatComposerHostPresentation
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.ChatPreferences2
import com.bravador.ai.chat.skills.ChatSkillsApi
import com.bravador.ai.home.HomeSheetState
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.container.actions.HomeBrowserActions
import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions
import com.bravador.ai.homev2.container.actions.SettingsNavigator
import com.bravador.ai.homev2.content.HomeV2ChatContent
import com.bravador.ai.homev2.content.HomeV2ChatInputModel
import com.bravador.ai.homev2.contracts.HomeV2InputPhase
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent
import com.bravador.ai.user.UserProfile
import com.bravador.ai.withStatusBarsPadding

class HomeV2RootContent(
    private val chatAdapter: HomeV2LiveChatPort,
    private val chatId: String,
    private val input: HomeV2InputState,
    private val controller: HomeV2Controller,
    private val inputEnabled: Boolean,
    private val inputUiState: HomeV2LiveInputComponent,
    private val actions: HomeV2NoticeActions,
    private val navActions: HomeBrowserActions,
    private val bottomInset: Dp?,
    private val draftText: String,
    private val onSend: () -> Any,
    private val focusState: MutableState<Boolean>,
    private val preferences: SharedPreferences,
    private val composerHost: ChatPreferences2,
    private val showMenu: MutableState<Boolean>,
    private val showPicker: MutableState<Boolean>,
    private val focusManager: FocusManager,
    private val showDialog: MutableState<Boolean>,
    private val showSheet: MutableState<Boolean>,
    private val phaseState: State<HomeV2InputPhase>,
    private val attachments: MutableState<Any?>,
    private val selection: MutableState<Any?>,
    private val loadingState: State<Boolean>,
    private val title: String,
    private val pageSession: ChatHostRegistry,
    private val onCancel: () -> Any,
    private val navigator: SettingsNavigator,
    private val scrollState: MutableState<Boolean>,
    private val stateMap: SnapshotStateMap<String, Any?>,
    private val skillHost: ChatApi,
    private val skillRegistry: ChatSkillsApi,
    private val elapsedMillis: MutableLongState,
    private val userState: MutableState<UserProfile?>,
    private val modeState: State<Boolean>,
    private val homeState: MutableState<HomeSheetState>,
    private val phaseFlow: State<HomeV2InputPhase>,
    private val onSwitch: MutableState<Any?>,
    private val onReset: MutableState<Any?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // If there is no session for chatId, hasPendingLayout is false.
        val snapshotImpl = chatAdapter.sessions[ChatTarget(chatId)]
        val hasPendingLayout = snapshotImpl != null && snapshotImpl.pendingLayout
        val promptReady = input.promptReady
        // These method references are remembered per controller and input, so the same instances
        // are passed down on each recomposition.
        val onModeChange = remember(controller) { controller::switchMode }
        val onClearIntent = remember(input) { input::clearIntent }
        val onControllerAction = remember(controller, ChatTarget(chatId), input) {
            ControllerChatAction(10, controller, chatId, input, false)
        }
        // Kind 5 takes the else branch of HomeV2ActionCallback: it sets the draft, switches to
        // Chat mode, then submits a web question.
        val onSubmitDraft = remember(input, controller) { HomeV2ActionCallback(input, controller, 5) }
        // Kind 2 starts a chat from the selected prompt intent.
        val onPromptSelected = remember(input, controller) { HomeV2ActionCallback(input, controller, 2) }
        // Kind 4 stores the chosen runtime task as the intent and switches to Chat mode.
        val onIntentSelected = remember(input, controller) { HomeV2ActionCallback(input, controller, 4) }
        // Kind 1 clears this chat's pending-layout flag and refreshes its state.
        val onClearPending = remember(chatAdapter, ChatTarget(chatId)) { HomeV2ClearFlagAction(chatAdapter, chatId, 1) }
        // Arguments are positional and several share a function type. Swapping two of them would
        // still compile but would wire the wrong action.
        val inputModel = HomeV2ChatInputModel(
            hasPendingLayout,
            onControllerAction,
            onModeChange,
            onSubmitDraft,
            onPromptSelected,
            onIntentSelected,
            onClearIntent,
            onClearPending,
            inputEnabled,
            promptReady,
        )
        // Reading these state values during composition makes this content recompose when the
        // input revision, elapsed time or user profile changes.
        val inputRevision = inputUiState.inputRevision.intValue
        val elapsed = elapsedMillis.longValue
        val chatSession = chatAdapter.sessionFor(chatId)
        val user = userState.value
        // Only allowed while input is enabled, chat mode is active and the home sheet is settled closed.
        var overlayAllowed = false
        if (inputEnabled && modeState.value) {
            // Example: with input enabled and chat mode on, a sheet that is still opening leaves
            // overlayAllowed false, just as an open sheet does.
            if (!homeState.value.isOpen() && !homeState.value.isOpening()) {
                overlayAllowed = true
            }
        }
        // Both flags are the negation of modeState, so they always hold the same value. They are
        // still passed as separate arguments.
        val modeCheck = !modeState.value
        val hiddenCheck = !modeState.value
        val presentation = ChatComposerHostPresentation.Home
        val checked = readMutableChecked(focusState)
        val onNoticeShown = remember(actions) { actions::onNoticeShown }
        val onNoticeDismiss = remember(actions) { actions::dismissNotice }
        val onNoticeAction = remember(actions) { actions::onNoticeAction }
        val onOpenUrl = remember(navActions) { navActions::openUrl }
        val onOpenInNewTab = remember(navActions) { navActions::openInNewTab }
        // Example: a bottomInset of 16.dp gives 64.dp of input padding. A null inset gives null
        // padding.
        val inputBottomPadding = if (bottomInset != null) {
            48.dp + bottomInset
        } else {
            null
        }
        // Status bar padding is applied only when no bottom inset is supplied, so a null inset
        // means both null input padding and status bar padding.
        val statusBarModifier = if (bottomInset == null) withStatusBarsPadding(Modifier) else Modifier
        // fillMaxSize comes first, then the status bar modifier. Navigation is blocked whenever
        // the current phase reports blocksNavigation.
        val contentModifier = blockNavigationWhen(Modifier.fillMaxSize().then(statusBarModifier), phaseFlow.value.blocksNavigation)
        // The fixed integer key identifies this remembered composable lambda, which wraps the
        // input slot content.
        val contentLambda = rememberComposableLambda(-1155286636, true, ContentSlotLambda(inputUiState, 1))
        // The key list matches all five constructor arguments, so the toggle is rebuilt whenever
        // any of them changes.
        val onComposerOption = remember(focusState, preferences, composerHost, showMenu, showPicker) {
            ComposerOptionToggle(focusState, preferences, composerHost, showMenu, showPicker)
        }
        val onComposerOptionDismiss = remember(composerHost, showMenu, showPicker) {
            ComposerOptionDismiss(composerHost, showMenu, showPicker)
        }
        // The submit handler is rebuilt when any key changes. The constant true key never triggers
        // a rebuild.
        val onComposerSubmit = remember(
            inputUiState,
            focusManager,
            showDialog,
            showSheet,
            phaseState,
            attachments,
            selection,
            loadingState,
            title,
            true,
            pageSession,
            draftText,
            onSend,
        ) {
            ComposerSubmitHandler(
                inputUiState,
                focusManager,
                pageSession,
                draftText,
                showDialog,
                phaseState,
                showSheet,
                attachments,
                selection,
                onSwitch,
                onReset,
                loadingState,
                title,
                onSend,
            )
        }
        // Settings and skills use the same navigator with different kind values.
        val onOpenSettings = remember(navigator) { NavigatorAction(navigator, 2) }
        val onOpenSkills = remember(navigator) { NavigatorAction(navigator, 3) }
        val onScrollChange = remember(scrollState) { StateUpdateAction(scrollState, 5) }
        // The updater is rebuilt only when a different stateMap instance is supplied.
        val onItemStateChange = remember(stateMap) { StateMapUpdater(stateMap) }
        // The leading arguments are positional, including a constant true, and must stay in the
        // order HomeV2ChatContent declares. The rest are named.
        HomeV2ChatContent(
            inputModel,
            inputRevision,
            elapsed,
            inputBottomPadding,
            contentLambda,
            true,
            draftText,
            onSend,
            contentModifier,
            overlayAllowed,
            inputEnabled,
            modeCheck,
            hiddenCheck,
            checked,
            onComposerOption,
            onComposerOptionDismiss,
            presentation,
            onSubmit = onComposerSubmit,
            onCancel = onCancel,
            onOpenSettings = onOpenSettings,
            onOpenSkills = onOpenSkills,
            onScrollChange = onScrollChange,
            onItemStateChange = onItemStateChange,
            chatSession = chatSession,
            skillHost = skillHost,
            skillRegistry = skillRegistry,
            onNoticeShown = onNoticeShown,
            onNoticeDismiss = onNoticeDismiss,
            onNoticeAction = onNoticeAction,
            onOpenUrl = onOpenUrl,
            onOpenInNewTab = onOpenInNewTab,
            user = user,
            title = title,
        )
    }
}
