/*
 * Holds the home screen's Compose snapshot state in one object: tab and drawer UI state, chat
 * session restoration, processing and error flags, and web browser sheet values. Composables that
 * read a field recompose when it is written. The holder does not enforce any relation between
 * fields.
 */
package app.state2

import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.chat.ChatSessionRestorationState
import com.bravador.ai.home.HomeContentSurface
import com.bravador.ai.home.HomeTab
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.home.webbrowser.HomeWebBrowserChatSheetExitSignal
import com.bravador.ai.home.webbrowser.HomeWebBrowserMagicRunSelection

internal class HomeScreenState(defaultTab: HomeTab) {
    val isSheetOpen = mutableStateOf(false)
    /**
     * Starts on the caller's default tab, with the drawer closed, an empty navigation stack and
     * the pager as the content surface.
     */
    val tabState = mutableStateOf(
        HomeUiState(
            selectedTab = defaultTab,
            isDrawerOpen = false,
            navigationStack = emptyList(),
            contentSurface = HomeContentSurface.Pager
        )
    )
    val chatSession = mutableStateOf(ChatSessionRestorationState())
    /**
     * Uses mutableLongStateOf, so the timestamp is held as a primitive long without boxing.
     */
    val lastUpdatedAt = mutableLongStateOf(0L)
    val retryCount = mutableStateOf(0)
    val isProcessing = mutableStateOf(false)
    val errorMessage = mutableStateOf<String?>(null)
    /**
     * The skill portal selection waiting for the tab that HomeBrowserActions.openSkillPortal opens.
     */
    val pendingUrl = mutableStateOf<HomeWebBrowserMagicRunSelection?>(null)
    val selectedUrl = mutableStateOf<String?>(null)
    val previewUrl = mutableStateOf<String?>(null)
    /**
     * The initial signal uses revision 0 with the user-dismissed reason.
     */
    val dismissReason = mutableStateOf(
        HomeWebBrowserChatSheetExitSignal(
            revision = 0L,
            reason = dismissReasonUserDismissed
        )
    )
    val pendingAction = mutableStateOf<String?>(null)
    val badgeCount = mutableStateOf(0)
}

/**
 * Private to this file; it is the reason that the initial dismiss signal carries.
 */
private const val dismissReasonUserDismissed = "user_dismissed"
