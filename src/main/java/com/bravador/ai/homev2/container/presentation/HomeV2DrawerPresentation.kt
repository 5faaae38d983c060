/*
 * Renders the home drawer, but only while the effects state asks for it, and builds everything the
 * shared HomeV2Drawer needs from the home's state holders. It reads referral eligibility, the
 * profile, sign-in and inbox state during composition. It wraps each callback in remember, keyed
 * on the values that callback captures, so the drawer gets the same instances across
 * recompositions until an input changes. The content sits in a fixed-width box that is moved by a
 * graphics layer. List position is written back into the caller's drawerHistoryPosition, and
 * rename state lives only while the drawer is composed.
 */
package com.bravador.ai.homev2.container.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.state2.DailySignInStateHolder
import app.state2.ProfileState
import app.state2.SearchState
import app.state2.StateFlagsHolder
import com.bravador.ai.HomeV2Drawer
import com.bravador.ai.blockInputWhen
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.ChatUiState
import com.bravador.ai.chat.multichat.MultiChatGraphicsLayer
import com.bravador.ai.home.AnimatedOffsetState
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.container.actions.HomeBrowserActions
import com.bravador.ai.homev2.container.actions.HomeV2AccountActions
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import com.bravador.ai.homev2.container.actions.SettingsNavigator
import com.bravador.ai.homev2.container.effects.HomeV2EffectsState
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.referral.ReferralTracker

/**
 * Home V2 drawer presentation.
 */
@Composable
internal fun HomeV2DrawerPresentation(
    inboxState: InboxState,
    effects: HomeV2EffectsState,
    stateFlags: StateFlagsHolder,
    searchState: SearchState,
    profileState: ProfileState,
    dailySignInState: DailySignInStateHolder,
    drawerActions: HomeV2DrawerActions,
    accountActions: HomeV2AccountActions,
    settingsNavigator: SettingsNavigator,
    browserActions: HomeBrowserActions,
    drawerWidth: Float,
    drawerHistoryPosition: AnimatedOffsetState,
    accessToken: String,
    userId: String,
    onCouponClick: (() -> Unit)?,
    onRequestLogin: () -> Unit,
    chatState: ChatUiState,
    sessionId: String,
    generatingV3RoomIds: Set<String>,
    chatHostRegistry: ChatHostRegistry,
    chatPort: HomeV2LiveChatPort,
    controller: HomeV2Controller,
    openChatSession: (ChatSession) -> Unit,
    openNewChat: () -> Unit,
    openMultiChatFromDrawer: () -> Unit,
    openSavingsFromDrawer: () -> Unit,
    openSearch: () -> Unit,
) {
    // The whole drawer is skipped while it is closed and still.
    if (!effects.shouldRenderDrawer.value) return
    // collectAsState is reached only after the early return, so the eligibility flow is collected
    // only while the drawer is rendered. Each new emission recomposes this function, and a null
    // value hides the coupon entry.
    val trackedReferral = ReferralTracker.eligibility.collectAsState().value
    // The coupon entry is offered only when the tracked referral matches this account
    // and the tracker still tracks it for the same session.
    val visibleCouponAction =
        if (trackedReferral != null &&
            trackedReferral.matches(userId, accessToken, "https://web.chatapp.example") &&
            ReferralTracker.isTrackedFor(userId, accessToken, "https://web.chatapp.example")
        ) onCouponClick else null
    // The layer shifts the drawer by its offset (px); it is rebuilt only for another offset state.
    val drawerGeometryLayer = remember(effects.drawerOffset) {
        MultiChatGraphicsLayer(effects.drawerOffset, 1)
    }
    // drawerWidth is read as dp, so 300f gives a 300 dp column. graphicsLayer changes only how the
    // box is drawn, not its layout, so the drawer keeps that width wherever the layer moves it.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .width(drawerWidth.dp)
            .graphicsLayer(drawerGeometryLayer)
            .blockInputWhen(!effects.drawerInputEnabled.value),
        contentAlignment = Alignment.TopStart,
    ) {
        // profile is read through .value here, so a profile change recomposes the box content.
        // With a blank userId the marker is false whatever the profile says.
        val profile = profileState.profile.value
        // Never show the student marker for a different/blank session.
        val studentSidebarIdentity =
            userId.isNotBlank() && profile.userId == userId && profile.isStudent
        // remember inside the else branch belongs to that branch only. When the coupon entry
        // disappears and later comes back, a new DrawerActionLambda is built instead of reusing
        // the old one.
        val openReferralCoupon = if (visibleCouponAction == null)
            null
        else
            remember(drawerActions, visibleCouponAction) {
                DrawerActionLambda(
                    drawerActions,
                    visibleCouponAction,
                    0,
                )
            }

        val drawerProfile = profileState.profile.value
        // Only sessionId is replaced, so the drawer sees this function's sessionId and not
        // whatever sessionId chatState carried.
        val drawerChatState = chatState.copy(
            sessionId = sessionId,
        )
        // The safe call yields null when there is no member summary, and null goes to the drawer
        // unchanged.
        val memberPlanName = dailySignInState.memberSummary.value?.reportedMemberLevel
        val signInSettings = dailySignInState.phase.value
        val unreadNoticeCount = inboxState.inbox.counts.total
        // Wrapping the bound references in remember keeps the same function instance until
        // drawerActions changes, so the drawer's parameters stay equal across recompositions.
        val onDrawerEvent = remember(drawerActions) { drawerActions::live }
        val toggleDrawer = remember(drawerActions) { drawerActions::closeDrawer }
        // These three values are read once per composition. They are the same fields that
        // onOpenThread writes back below.
        val historyIndex = drawerHistoryPosition.index
        val historyOffset = drawerHistoryPosition.offset
        val historyKey = drawerHistoryPosition.key
        val drawerModifier = Modifier.fillMaxSize()
        // The drawer's opening progress (0 hidden, 1 open).
        val onMainContentTransition = effects.drawerProgressState
        // DrawerActionLambda is built six times in this function, each with drawerActions, one
        // callback and a distinct integer from 0 to 5. The integer is the only thing that tells
        // them apart.
        val requestLoginFromDrawer = remember(drawerActions, onRequestLogin) {
            DrawerActionLambda(
                drawerActions,
                onRequestLogin,
                1,
            )
        }
        val newChatAction = remember(drawerActions, openNewChat) {
            DrawerActionLambda(
                drawerActions,
                openNewChat,
                2,
            )
        }
        val chatSessionAction = remember(drawerActions, openChatSession) {
            HomeV2Callback(
                0, drawerActions, openChatSession,
            )
        }
        val multiChatAction = remember(drawerActions, openMultiChatFromDrawer) {
            DrawerActionLambda(
                drawerActions,
                openMultiChatFromDrawer,
                3,
            )
        }
        val savingsAction = remember(drawerActions, openSavingsFromDrawer) {
            DrawerActionLambda(
                drawerActions,
                openSavingsFromDrawer,
                4,
            )
        }
        // The order of remember keys does not matter. The value is rebuilt whenever either key
        // changes.
        val searchAction = remember(openSearch, drawerActions) {
            DrawerActionLambda(
                drawerActions,
                openSearch,
                5,
            )
        }
        // DrawerClickAction is called here with three different argument shapes: an integer first,
        // the inbox state last, or the account actions last.
        val settingsAction = remember(drawerActions, settingsNavigator) {
            DrawerClickAction(
                1, drawerActions, settingsNavigator,
            )
        }
        // This wrapper and openRelaxSidebar both capture browserActions. Only this one also
        // captures onRequestLogin, so it is rebuilt when that callback changes.
        val studentVerificationAction = remember(drawerActions, onRequestLogin, browserActions) {
            RelaxSidebarAction(
                drawerActions, onRequestLogin, browserActions,
            )
        }
        val openInboxAction = remember(drawerActions, onRequestLogin, inboxState) {
            DrawerClickAction(
                drawerActions, onRequestLogin, inboxState,
            )
        }
        val membershipPlanAction = remember(drawerActions, onRequestLogin, settingsNavigator) {
            SettingsNavigationAction(
                drawerActions, onRequestLogin, settingsNavigator,
            )
        }
        val dailySignInAction = remember(drawerActions, accountActions) {
            DrawerClickAction(
                0, drawerActions, accountActions,
            )
        }
        val openRelaxSidebar = remember(drawerActions, browserActions) {
            RelaxSidebarAction(
                drawerActions, browserActions, 2,
            )
        }
        // The two AuthRequestCallback values capture the same registry, token and login callback
        // and differ only in their last integer. Both are rebuilt on a new access token, so
        // neither keeps an old token.
        val onRequestLoginAction = remember(chatHostRegistry, accessToken, onRequestLogin) {
            AuthRequestCallback(
                chatHostRegistry, accessToken, onRequestLogin, 0,
            )
        }
        val requestLoginAction = remember(accessToken, chatHostRegistry, onRequestLogin) {
            AuthRequestCallback(
                chatHostRegistry, accessToken, onRequestLogin, 1,
            )
        }
        // The chat being renamed and its title field.
        val renamingSession = remember { mutableStateOf<ChatSession?>(null) }
        // The rename holders are remembered with no keys. They are lost whenever
        // shouldRenderDrawer turns false and the box leaves composition.
        val renameTitle = remember { mutableStateOf("") }
        // Its keys are the two remembered holders, which never change, so this callback is built
        // once per composition of the box.
        val onDismissError = remember(renamingSession, renameTitle) {
            SessionStateCallback(
                0, renamingSession, renameTitle,
            )
        }
        // A deleted chat closes where the home shows it, with its page questions (HomeV2Callback kind 1).
        // This is rebuilt when any of the five captured inputs changes, including a new access
        // token or a different controller.
        val onRestoreSeed = remember(chatHostRegistry, accessToken, onRequestLogin, controller, chatPort) {
            { session: ChatSession ->
                chatHostRegistry.deleteSession(accessToken, session, onRequestLogin) { HomeV2Callback(1, controller, chatPort)(session.id) }
            }
        }
        // The drawer reports its list position through this callback. The fields are assigned in
        // the order index, offset, key, and a later composition reads them back into historyIndex,
        // historyOffset and historyKey.
        val onOpenThread = remember(drawerHistoryPosition) {
            { index: Int, offset: Int, key: String? ->
                drawerHistoryPosition.index = index
                drawerHistoryPosition.offset = offset
                // key is nullable, and a null report is stored as null.
                drawerHistoryPosition.key = key
            }
        }

        // Arguments are passed by position, so they must follow HomeV2Drawer's parameter order.
        // Several neighbours share a type, such as the DrawerActionLambda values, so swapping two
        // of them would still compile. stateFlags.isSaving is passed as it stands, not read here.
        HomeV2Drawer(
            onMainContentTransition,
            drawerProfile,
            drawerChatState,
            generatingV3RoomIds,
            drawerWidth,
            memberPlanName,
            signInSettings,
            unreadNoticeCount,
            requestLoginFromDrawer,
            newChatAction,
            chatSessionAction,
            multiChatAction,
            savingsAction,
            searchAction,
            settingsAction,
            studentVerificationAction,
            openInboxAction,
            membershipPlanAction,
            dailySignInAction,
            openRelaxSidebar,
            onDrawerEvent,
            toggleDrawer,
            onRequestLoginAction,
            requestLoginAction,
            onDismissError,
            onRestoreSeed,
            historyIndex,
            historyOffset,
            historyKey,
            onOpenThread,
            drawerModifier,
            stateFlags.isSaving,
            openReferralCoupon,
            studentSidebarIdentity,
        )
    }
}
