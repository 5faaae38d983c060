/*
 * Runs the home screen's account actions: the drawer's daily sign-in and benefits refresh, the
 * profile refresh for the current token, and the check before creating a multi-chat. Each public
 * entry checks the token and the profile's user id, updates the shared UI state right away, then
 * launches the network work on coroutineScope through action classes that receive this instance.
 * Those classes get this instance, so the phase and busy flag set here are the ones they can read.
 * Missing login data leads to onRequestLogin instead of a request.
 */
package com.bravador.ai.homev2.container.actions

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.member.MemberApi
import com.bravador.ai.settings.DailySignInSettingsPhase
import com.bravador.ai.settings.DailySignInSettingsState
import com.bravador.ai.signin.DailySignInApi
import com.bravador.ai.user.UserInfoApi
import com.bravador.ai.user.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.state2.DailySignInStateHolder
import app.state2.ListState
import app.state2.ProfileState
import java.util.UUID

internal class HomeV2AccountActions(
    val accessToken: String,
    val userId: String,
    val userInfoState: ProfileState,
    val settingsState: DailySignInStateHolder,
    val multiChatAccessState: ListState,
    val coroutineScope: CoroutineScope,
    val multiChatMemberApi: MemberApi,
    val drawerDailySignInApi: DailySignInApi,
    val userInfoApi: UserInfoApi,
    val onRequestLogin: () -> Unit,
    val noticeActions: HomeV2NoticeActions
) {
    /**
     * Read from the profile state on every access, so each check sees the latest profile, not one
     * captured at construction.
     */
    val currentUser: UserProfile get() = userInfoState.profile.value
    /**
     * Needs both a non-blank token and a non-blank profile user id, otherwise login is requested.
     * Only the Error and Available phases act; any other phase, such as Signing, is ignored.
     */
    fun handleDrawerDailySignIn() {
        val accessToken = this.accessToken
        val fallbackUserId = currentUser.userId.orEmpty()
        if (accessToken.isBlank() || fallbackUserId.isBlank()) {
            onRequestLogin.invoke()
            return
        }
        when (settingsState.phase.value.phase) {
            // From Error the tap retries by reloading the benefits with the loading phase shown.
            DailySignInSettingsPhase.Error -> refreshDrawerBenefits(showLoading = true)
            DailySignInSettingsPhase.Available -> {
                val tokenSnapshot = accessToken.trim()
                val userIdSnapshot = fallbackUserId.trim()
                // Signing is set before the launch, so a second tap during the request falls into
                // the ignored branch instead of starting another request.
                setDailySignInSettings(settingsState.phase.value.withPhase(DailySignInSettingsPhase.Signing))
                // A fresh id per tap ties the analytics click event to the request that follows
                // it.
                val requestId = UUID.randomUUID().toString()
                AnalyzeTracker.trackDailySignInClicked("sidebar_benefits", requestId)
                coroutineScope.launch {
                    handleDrawerDailySignInRequest(
                        accessToken = tokenSnapshot,
                        fallbackUserId = userIdSnapshot,
                        requestId = requestId
                    )
                }
            }
            else -> Unit
        }
    }
    /**
     * With a blank token or user id, the member summary is cleared and the section is hidden with
     * a count of 0. Otherwise the member refresh and the sign-in state refresh run as two separate
     * coroutines with no order between them.
     */
    fun refreshDrawerBenefits(showLoading: Boolean) {
        val accessToken = this.accessToken.trim()
        val fallbackUserId = currentUser.userId.orEmpty().trim()
        if (accessToken.isBlank() || fallbackUserId.isBlank()) {
            settingsState.memberSummary.value = null
            setDailySignInSettings(DailySignInSettingsState(DailySignInSettingsPhase.Hidden, 0))
            return
        }
        // Without showLoading the current phase stays visible while the refresh runs.
        if (showLoading) {
            setDailySignInSettings(DailySignInSettingsState(DailySignInSettingsPhase.Loading, 0))
        }
        coroutineScope.launch {
            RefreshDrawerMemberAction(this@HomeV2AccountActions, fallbackUserId, accessToken, "https://web.app.example").invoke()
        }
        coroutineScope.launch {
            refreshDrawerBenefitsState(
                accessToken = accessToken,
                fallbackUserId = fallbackUserId,
                showLoading = showLoading
            )
        }
    }
    /**
     * Does nothing without a token. If the request's user id and the profile's user id are both
     * set and differ, the profile is first reset to the anonymous placeholder so the old user's
     * data is not shown while the fetch runs.
     */
    suspend fun refreshIdentityIfNeeded() {
        val requestToken = accessToken.trim()
        val requestUserId = userId.trim()
        if (requestToken.isBlank()) {
            return
        }
        if (requestUserId.isNotBlank() &&
            !currentUser.userId.isNullOrBlank() &&
            currentUser.userId != requestUserId
        ) {
            userInfoState.profile.value = UserProfile(
                "",
                "匿名Tabber",
                "",
                "",
                "tab_default_user_avatar_1.png",
                false
            )
        }
        val response = userInfoApi.fetchBaseInfo(requestToken)
        val latestUserId = userId.trim()
        // The response is applied only while the request's identity still matches.
        if ((requestUserId.isBlank() || latestUserId == requestUserId) &&
            (requestUserId.isNotBlank() || accessToken.trim() == requestToken)
        ) {
            // A 401 asks for login and leaves the profile as it is; a failed response or a success
            // with no value also leaves it unchanged.
            if (response.statusCode == 401) {
                onRequestLogin.invoke()
                return
            }
            if (response.isSuccess) {
                val profile = response.value
                if (profile != null) {
                    userInfoState.profile.value = profile
                }
            }
        }
    }
    /**
     * onDecision gets null on each early exit: the network gate refused, login data is missing
     * (login is also requested), or a check is already running. Otherwise the decision comes from
     * the launched request.
     */
    fun ensureMultiChatCreationAccess(
        onDecision: (Boolean?) -> Any?,
        onPremiumModelAccessRequired: (String) -> Unit,
        beginNetworkAction: () -> Boolean
    ) {
        if (!beginNetworkAction.invoke()) {
            onDecision.invoke(null)
            return
        }
        val accessToken = this.accessToken
        val fallbackUserId = currentUser.userId.orEmpty()
        if (accessToken.isBlank() || fallbackUserId.isBlank()) {
            onRequestLogin.invoke()
            onDecision.invoke(null)
            return
        }
        if (multiChatAccessState.isBusy.value) {
            onDecision.invoke(null)
            return
        }
        // This writes the busy flag, not a grant; setting it before the launch makes a concurrent
        // call take the busy exit above.
        setMultiChatAccessGranted(true)
        val userIdSnapshot = currentUser.userId.orEmpty()
        coroutineScope.launch {
            ensureAccessRequest(
                fallbackUserId = userIdSnapshot,
                beginNetworkAction = beginNetworkAction,
                onPremiumModelAccessRequired = onPremiumModelAccessRequired,
                onDecision = onDecision
            )
        }
    }
    /**
     * Replaces the whole phase state that the drawer's sign-in section reads.
     */
    fun setDailySignInSettings(state: DailySignInSettingsState) {
        settingsState.phase.value = state
    }
    /**
     * Writes multiChatAccessState.isBusy, the flag the busy check in ensureMultiChatCreationAccess
     * reads.
     */
    fun setMultiChatAccessGranted(value: Boolean) {
        multiChatAccessState.isBusy.value = value
    }
    /**
     * onResult runs only for a definite true or false: null decisions are dropped (CallbackAdapter's
     * kind 1, written out here: that adapter's file also holds the drawer actions' kind, which waits).
     */
    fun requestMultiChatCreationPremiumModelAccess(onResult: (Boolean) -> Unit) {
        // The network gate always returns true here, so only the login and busy checks can stop
        // the request; any premium-access message is shown through noticeActions.
        ensureMultiChatCreationAccess(
            onDecision = { decision -> decision?.let(onResult) },
            onPremiumModelAccessRequired = noticeActions::showNotice,
            beginNetworkAction = { true }
        )
    }
    // The request bodies are the action classes beside this one.
    private suspend fun handleDrawerDailySignInRequest(accessToken: String, fallbackUserId: String, requestId: String) =
        HandleDrawerDailySignInAction(this, accessToken, fallbackUserId, requestId).invoke()
    private suspend fun refreshDrawerBenefitsState(accessToken: String, fallbackUserId: String, showLoading: Boolean) =
        RefreshDrawerSignInAction(this, accessToken, fallbackUserId, showLoading).invoke()
    /**
     * The action receives a check of whether coroutineScope is still active and forwards its
     * decision to onDecision.
     */
    private suspend fun ensureAccessRequest(
        fallbackUserId: String,
        beginNetworkAction: () -> Boolean,
        onPremiumModelAccessRequired: (String) -> Unit,
        onDecision: (Boolean?) -> Any?,
    ) = RequestMultiChatPremiumAccessAction(this, fallbackUserId, { coroutineScope.isActive }, onPremiumModelAccessRequired) { onDecision(it) }.invoke()
}
