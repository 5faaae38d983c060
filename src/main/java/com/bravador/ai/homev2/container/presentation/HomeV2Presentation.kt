/*
 * Composables that wire the home v2 screen's shared state holders into a rename overlay, an inbox
 * dialog and a settings screen, plus a factory that remembers the inbox state. Each callback is
 * built inside remember, keyed on the state objects or lambdas it captures, so the same instance
 * survives recomposition until one of those keys changes. The inbox path runs in order:
 * rememberHomeV2InboxState builds an InboxState, and HomeV2InboxPresentation both starts an effect
 * on it and shows the dialog while its dialogVisible flag is true.
 */
package com.bravador.ai.homev2.container.presentation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.state2.ChoiceState
import app.state2.HomeScreenState
import app.state2.ProfileState
import app.state2.SearchState
import com.bravador.ai.AppDispatchers
import com.bravador.ai.AppUiUtils
import com.bravador.ai.auth.SuspendCall
import com.bravador.ai.chat.ChatFontSizePreference
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.rendering.ui.ChatRenderLambda
import com.bravador.ai.home.AppearanceMode
import com.bravador.ai.inbox.InboxApi
import com.bravador.ai.inbox.InboxStore
import com.bravador.ai.user.UserInfoApi

@Composable
fun BoxScope.HomeV2HistoryRenameOverlay(
    searchState: SearchState,
    chatHostRegistry: ChatHostRegistry,
    accessToken: String,
    onRequestLogin: () -> Unit,
) {
    // The overlay exists only while searchState.error holds a value; when it is null the function
    // returns before composing anything.
    val renameSession = searchState.error.value ?: return
    val inputText = searchState.inputText

    // Each remember key set lists exactly what its callback captures, so a changed session, token
    // or registry yields a fresh callback instead of a stale one.
    AppUiUtils.p(
        title = inputText.value,
        null,
        onTitleChange = remember(inputText) { RenameTextCallback(inputText) },
        onDismiss = remember(searchState.error, inputText) { RenameDismissAction(searchState.error, inputText) },
        onConfirm = remember(chatHostRegistry, accessToken, renameSession, onRequestLogin, inputText, searchState.error) {
            // The confirm action captures both inputText and searchState.error, the same two
            // states the dismiss action receives.
            ChatRenderLambda(
                chatHostRegistry = chatHostRegistry,
                accessToken = accessToken,
                renameSession = renameSession,
                onRequestLogin = onRequestLogin,
                inputText = inputText,
                error = searchState.error,
            )
        },
    )
}

@Composable
fun HomeV2InboxPresentation(
    state: InboxState,
    userId: String,
    accessToken: String,
    onRequestLogin: () -> Unit,
) {
    // Passing the lifecycle lets the effect react to lifecycle changes of the hosting owner.
    val lifecycleOwner = LocalLifecycleOwner.current.lifecycle
    // The effect restarts when state or the lifecycle changes and is cancelled when this
    // composable leaves composition; accessToken is not a key, so a new token alone does not
    // restart it.
    LaunchedEffect(state, lifecycleOwner) {
        HomeV2InboxPresentationEffect(
            state = state,
            accessToken = accessToken,
            lifecycle = lifecycleOwner,
        )
    }
    val dialogVisible = state.dialogVisible
    // dialogVisible is backed by mutableStateOf, so flipping it recomposes this function and adds
    // or removes the dialog.
    if (dialogVisible) {
        Dialog(
            onDismissRequest = remember(state) { HideSheetAction(state) },
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false,
            ),
        ) {
            InboxDialogContent(
                state = state,
                userId = userId,
                accessToken = accessToken,
                onRequestLogin = onRequestLogin,
            )
        }
    }
}

@Composable
fun BoxScope.HomeV2SettingsPresentation(
    homeScreenState: HomeScreenState,
    profileState: ProfileState,
    choiceState: ChoiceState,
    accessToken: String,
    userInfoApi: UserInfoApi,
    appearanceMode: AppearanceMode,
    onAppearanceModeChange: (AppearanceMode) -> Unit,
    chatFontSizePreference: ChatFontSizePreference,
    onChatFontSizePreferenceChange: (ChatFontSizePreference) -> Unit,
    streamTtsEnabled: Boolean,
    setStreamTtsEnabled: (Boolean) -> Unit,
    onRequestLogin: () -> Unit,
    openWebPreviewInApp: (String) -> Unit,
    onOpenInviteRewards: () -> Unit,
    openDesktopDownloadInApp: () -> Unit,
    openChatSession: (String) -> Unit,
    onConfirmMeituanUnbind: () -> Unit,
) {
    AppDispatchers.SettingsProfileScreen(
        sheetVisible = homeScreenState.tabState.value.isSettingsRoute(),
        currentPage = profileState.currentPage,
        previousPage = profileState.previousPage.value,
        usageTab = profileState.usageTab.value,
        accessToken = accessToken,
        userInfoApi = userInfoApi,
        userProfile = profileState.profile.value,
        onUserProfileChange = remember(profileState.profile) { SettingsProfileCallback(profileState.profile) },
        onNavigate = remember(homeScreenState.tabState) { SettingsTabCallback(homeScreenState.tabState) },
        appearanceMode = appearanceMode,
        onAppearanceModeChange = onAppearanceModeChange,
        chatFontSizePreference = chatFontSizePreference,
        onChatFontSizePreferenceChange = onChatFontSizePreferenceChange,
        streamTtsEnabled = streamTtsEnabled,
        setStreamTtsEnabled = setStreamTtsEnabled,
        onOpenUsageFromMember = onRequestLogin,
        onOpenUsageWeek = onRequestLogin,
        onRequestPurchaseInfoInline = remember(openWebPreviewInApp) { SettingsActionCallback(openWebPreviewInApp) },
        onRequestDesktopClient = openDesktopDownloadInApp,
        onOpenWebViewer = openWebPreviewInApp,
        onOpenInviteRewards = onOpenInviteRewards,
        onOpenChatSession = remember(homeScreenState.tabState, openChatSession) {
            SettingsChatCallback(homeScreenState.tabState, openChatSession)
        },
        onConfirmMeituanUnbind = onConfirmMeituanUnbind,
        onConsumePendingMeituanDraft = remember(choiceState.draft, choiceState.count) {
            SettingsDraftAction(choiceState.draft, choiceState.count)
        },
    )
}

@Composable
fun rememberHomeV2InboxState(
    userId: String,
    accessToken: String,
    call: SuspendCall,
): InboxState {
    // InboxApi is recreated only when the call instance changes.
    val inboxApi = remember(call) { InboxApi(call) }
    // userId is a key though the store never receives it, so a user change still discards the old
    // store and resets dialogVisible to false.
    return remember(userId, accessToken, inboxApi) {
        InboxState(
            InboxStore(
                api = inboxApi,
                loginToken = accessToken,
            ),
        )
    }
}
