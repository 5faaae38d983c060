/*
 * Starts a coupon referral session for one user. It binds the shared ReferralTracker, resets its
 * per-user state under a lock and captures the tracker generation. If the app is open and both
 * credentials are present, it runs a task on each emitted task version: wait for login, load
 * access from the API, then push the result into the tracker. A periodic claim report runs
 * alongside. Each step rechecks that user, token and origin still match, so results from a
 * superseded session are dropped.
 */
package com.bravador.ai.referral

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.runCouponReferralSession(
    context: Context,
    userId: String,
    accessToken: String,
    origin: String,
    foreground: MutableState<Boolean>,
    taskVersion: State<Int>,
    api: CouponReferralApi,
    currentUser: State<String>,
    currentToken: State<String>,
    currentOrigin: State<String>,
    invitation: MutableState<CouponReferralInvitation?>,
    reportRunning: MutableState<Boolean>
) {
    ReferralTracker.bind(context = context, userId = userId)
    // The generation read under the same lock becomes activityCheck, which every refreshAccess
    // call below receives.
    val activityCheck = synchronized(ReferralTracker) {
        // Only reset the tracker state when it is already bound to this user.
        if (ReferralTracker.currentUserId == userId) {
            ReferralTracker.generation += 1
            // Eligibility is set only when both credentials are non-blank and the origin
            // normalizes to a non-null value; otherwise it is cleared to null.
            ReferralTracker.eligibility = if (userId.isNotBlank() && accessToken.isNotBlank()) {
                val info = CouponReferralUtil.normalizeUrl(origin)
                if (info != null) {
                    CouponReferralEligibility(userId, accessToken, info)
                } else null
            } else null
            ReferralTracker.inviteCode.value = null
            ReferralTracker.inviteUrl.value = null
            ReferralTracker.loginPromptFlow.value = false
            ReferralTracker.sharePromptFlow.value = false
            ReferralTracker.pendingInvitation.value = null
        }
        ReferralTracker.generation
    }

    if (!isOpen(foreground) || userId.isBlank() || accessToken.isBlank()) return

    // snapshotFlow re-reads taskVersion whenever it changes, so a change from 3 to 4 emits 4 and
    // drives another task run.
    val versionFlow = snapshotFlow { currentVersion(taskVersion) }
    CouponReferralUtil.runCouponReferralTaskSession(
        versions = versionFlow,
        task = {
            val loaderVersion = ReferralVersion.version.value
            try {
                CouponReferralLogin.awaitLogin()
                // Rechecked after the login wait, because credentials or origin may have changed
                // while suspended.
                if (currentUser.value != userId || currentToken.value != accessToken || currentOrigin.value != origin) return@runCouponReferralTaskSession
                // Captured before loading, so the access is saved only if no version bump happened
                // during the API call.
                val startVersion = ReferralVersion.version.value
                val access = api.loadAccess(accessToken, userId)
                if (currentUser.value != userId || currentToken.value != accessToken || currentOrigin.value != origin) return@runCouponReferralTaskSession
                val acceptedRules = ReferralTracker.refreshAccess(
                    userId = userId,
                    generation = activityCheck,
                    visible = access.visible,
                    token = accessToken,
                    origin = origin,
                    allowGeneratedEntry = access.canShare,
                    inviterActivityId = if (access.needsGuide) access.activityId else null
                )
                if (acceptedRules && ReferralVersion.version.value == startVersion) ReferralTracker.saveAccess(access)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (currentUser.value != userId || currentToken.value != accessToken || currentOrigin.value != origin) return@runCouponReferralTaskSession
                // On failure the tracker is refreshed as hidden and unshareable. The prompt is
                // cancelled only if the version is still the one seen when this task began.
                if (ReferralTracker.refreshAccess(userId, activityCheck, false, accessToken, origin, false, null)) {
                    invitation.value = null
                    if (ReferralVersion.version.value == loaderVersion) ReferralTracker.cancelPrompt()
                }
            }
        },
        periodic = {
            reportClaim(accessToken, api, userId, reportRunning, currentUser, currentToken)
        }
    )
}

private fun currentVersion(state: State<Int>): Int = state.value
