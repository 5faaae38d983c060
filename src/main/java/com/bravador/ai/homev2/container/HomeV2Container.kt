package com.bravador.ai.homev2.container

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.activity.compose.LocalActivity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.home.state.BrowserAction
import app.home.state.ChatAction
import app.home.state.SourceStore
import com.bravador.ai.HomeWebBrowserRecreationState
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.auth.SessionTokenRefresher
import com.bravador.ai.auth.TokenRefreshHandler
import com.bravador.ai.browser.data.BrowserSyncTrigger
import com.bravador.ai.chat.ChatApi
import com.bravador.ai.chat.ChatFontSizePreference
import com.bravador.ai.chat.ChatReference
import com.bravador.ai.deeplink.ExternalDeepLinkAction
import com.bravador.ai.home.AppearanceMode
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.container.effects.HomeV2PageQuestionRetention
import com.bravador.ai.homev2.contracts.HomeV2InputMode
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.upgrade.AppUpgradeUiState

/**
 * The home destination for a signed-in session. It takes the session, its token refreshers, the
 * shell's settings and the pending deep-link action, and gives back changes through the callbacks.
 *
 * It builds the dual-mode home: the input state, the chat port (one ChatController per chat over
 * ChatApi), the browser port, and the HomeV2Controller that switches between a chat and a web tab.
 * The start mode is the last one used (prefs bravador_chat, chat_composer_web_browse_mode_enabled).
 * The composed surface (HomeV2SurfaceContent, HomeV2RootContent) is not in the build yet; until it
 * is, this draws the mode switch, the shown content and the composer over the controller, with the
 * drawer's history list, the "+" sheet, the preview layers and the benefits card's member rows.
 */
@Composable
internal fun HomeV2Container(
    userId: String,
    accessToken: String,
    syncAccessToken: String,
    sessionTokenRefresher: SessionTokenRefresher,
    tokenRefreshHandler: TokenRefreshHandler,
    browserSyncTrigger: BrowserSyncTrigger,
    webBrowserRecreationState: HomeWebBrowserRecreationState,
    isDarkMode: Boolean,
    appearanceMode: AppearanceMode,
    chatFontSizePreference: ChatFontSizePreference,
    homeSectionIndex: Int,
    homeTabIndex: Int,
    upgradeState: AppUpgradeUiState,
    pendingExternalDeepLinkAction: ExternalDeepLinkAction?,
    onUpgradeStateChange: (AppUpgradeUiState) -> Unit,
    onExternalDeepLinkActionConsumed: (String) -> Unit,
    onAppearanceModeChange: (AppearanceMode) -> Unit,
    onChatFontSizeChange: (ChatFontSizePreference) -> Unit,
    onOpenDebugScreen: () -> Unit,
    onSignOut: () -> Unit,
    onUpgradeRequest: (Any?) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The ports read the newest token and sign-out without being rebuilt on every change.
    val latestAccessToken = rememberUpdatedState(accessToken)
    val latestOnSignOut = rememberUpdatedState(onSignOut)
    val chatApi = remember(sessionTokenRefresher) { ChatApi(tokenRefreshHandler = sessionTokenRefresher) }
    // The page-question store lives in the activity's ViewModel store, per account.
    val activity = LocalActivity.current
    val pageQuestionSessions = remember(activity, userId) {
        (activity as? ViewModelStoreOwner)
            ?.let { ViewModelProvider(it)[HomeV2PageQuestionRetention::class.java].forAccount(userId, false) }
            ?: SourceStore()
    }
    val inputState = remember(userId) { HomeV2InputState() }
    val chatPort = remember(userId, chatApi, pageQuestionSessions) {
        HomeV2LiveChatPort(chatApi, scope, userId, { latestAccessToken.value }, { latestOnSignOut.value() }, pageQuestionSessions)
    }
    // No tab restore runs here (HomeV2BrowserRestoreTask is not in the build): the seeded tab is the loaded state.
    val browserPort = remember(userId) { HomeV2LiveBrowserPort({ context }).also { it.restoreComplete = true } }
    val controller = remember(inputState, browserPort, chatPort) {
        val prefs = context.getSharedPreferences("bravador_chat", Context.MODE_PRIVATE)
        val webModeEnabled = prefs.all["chat_composer_web_browse_mode_enabled"] as? Boolean ?: false
        HomeV2Controller(
            inputState,
            browserPort,
            chatPort,
            scope,
            if (webModeEnabled) HomeV2InputMode.Web else HomeV2InputMode.Chat,
            { mode ->
                prefs.edit().putBoolean("chat_composer_web_browse_mode_enabled", mode == HomeV2InputMode.Web).apply()
            },
            pageQuestionSessions = pageQuestionSessions,
        )
    }
    DisposableEffect(controller) { onDispose { controller.deactivate(false) } }

    val background = if (isDarkMode) Color(0xFF010102) else Color.White
    val foreground = if (isDarkMode) Color.White else Color(0xFF111111)
    val content by controller.content.collectAsState()
    val draft by inputState.uiState.collectAsState()
    val address by inputState.draftText.collectAsState()
    val error by inputState.error.collectAsState()
    val plusSheetVisible = remember { mutableStateOf(false) }
    val previews = remember(userId) { HomeV2Previews() }
    val drawerOpen = remember { mutableStateOf(false) }
    Box(modifier = Modifier.fillMaxSize()) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .statusBarsPadding()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(text = "Bravador AI", fontSize = 22.sp, fontWeight = FontWeight.SemiBold, color = foreground)
        Row {
            TextButton(onClick = { drawerOpen.value = true }, modifier = Modifier.semantics { contentDescription = "打开侧边栏" }) { Text("≡") }
            TextButton(onClick = { controller.switchMode(HomeV2InputMode.Chat) }) { Text("对话") }
            TextButton(onClick = { controller.switchMode(HomeV2InputMode.Web) }) { Text("网页") }
        }
        Column(modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState())) {
            when (val shown = content) {
                is ChatAction -> {
                    val chat = chatPort.entries[shown.target]?.controller
                    val messages = chat?.uiState?.collectAsState()?.value?.messages.orEmpty()
                    messages.forEach { message ->
                        Text(text = message.content, color = foreground)
                        // A reply's pictures open the image preview, its links the web preview.
                        replyPictures(message.content, message.references.filterIsInstance<ChatReference>()).forEach { picture ->
                            Text(text = picture.title, color = Color(0xFF1A73E8), modifier = Modifier.clickable {
                                if (chat != null) previews.openImage(scope, chat, accessToken, picture, onSignOut)
                            })
                        }
                        replyLinks(message.content).forEach { (label, url) ->
                            Text(text = label, color = Color(0xFF1A73E8), modifier = Modifier.clickable { previews.openAppLink(url) })
                        }
                    }
                }
                is BrowserAction -> {
                    val tabs by browserPort.tabItemsView.collectAsState()
                    tabs.firstOrNull { it.target == shown.target }?.let { Text(text = it.title, color = foreground) }
                }
            }
        }
        error?.let { Text(text = it, color = Color(0xFFD93025)) }
        previews.notice.value?.let { Text(text = it, color = foreground) }
        if (content is BrowserAction) {
            OutlinedTextField(
                value = address.text,
                onValueChange = inputState::setSingleLineDraft,
                placeholder = { Text("搜索或输入网址") },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
            )
            TextButton(onClick = { controller.navigate(address.text) }) { Text("前往") }
        } else {
            OutlinedTextField(
                value = draft.composer.text,
                onValueChange = inputState::updateDraftFromInput,
                modifier = Modifier.fillMaxWidth(),
            )
            Row {
                TextButton(onClick = {
                    AnalyzeTracker.trackChatPlusClicked()
                    plusSheetVisible.value = true
                    AnalyzeTracker.trackChatPlusSheetExposed()
                }) { Text("+") }
                TextButton(onClick = { controller.submit() }) { Text("发送") }
            }
        }
        HomeV2BenefitsCardHost(userId, accessToken, controller)
        Text(text = "已登录：$userId", fontSize = 14.sp, color = foreground)
        TextButton(onClick = onSignOut) { Text("退出登录") }
    }
    HomeV2PlusSheetHost(plusSheetVisible, inputState, controller, chatApi, accessToken, onSignOut)
    HomeV2PreviewLayers(previews, userId, accessToken, { (content as? ChatAction)?.let { chatPort.entries[it.target]?.controller } }, onSignOut)
    HomeV2HistoryDrawer(drawerOpen, chatApi, chatPort, controller, accessToken, onSignOut)
    }
}
