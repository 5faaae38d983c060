package com.bravador.ai.homev2.container

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.HomeWebBrowserRecreationState
import com.bravador.ai.auth.SessionTokenRefresher
import com.bravador.ai.auth.TokenRefreshHandler
import com.bravador.ai.browser.data.BrowserSyncTrigger
import com.bravador.ai.chat.ChatFontSizePreference
import com.bravador.ai.deeplink.ExternalDeepLinkAction
import com.bravador.ai.home.AppearanceMode
import com.bravador.ai.upgrade.AppUpgradeUiState

/**
 * The home destination for a signed-in session. It takes the session, its token refreshers, the
 * shell's settings and the pending deep-link action, and gives back changes through the callbacks.
 *
 * The dual-mode chat/web home (HomeV2RootContent, HomeV2Controller and the rest of homev2) is not
 * in the build yet; until it is, this draws the home frame: the signed-in account and sign-out.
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
    val background = if (isDarkMode) Color(0xFF010102) else Color.White
    val foreground = if (isDarkMode) Color.White else Color(0xFF111111)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .statusBarsPadding()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(text = "Bravador AI", fontSize = 22.sp, fontWeight = FontWeight.SemiBold, color = foreground)
        Text(text = "已登录：$userId", fontSize = 14.sp, color = foreground)
        TextButton(onClick = onSignOut) { Text("退出登录") }
    }
}
