/*
 * Opens the coupon referral page after a coroutine refreshes the session; the receiver's pending
 * flag blocks repeat taps from the moment the checks pass until that coroutine ends, whatever its
 * outcome.
 */
package com.bravador.ai.homev2.container.actions

import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * 主页推广入口跳转动作。
 *
 * 点击时校验当前会话，并启动会话快照刷新。
 * 只有刷新确认仍然是同一个有效会话后才允许打开链接。
 */
internal class ReferralEntryOpenAction(private val receiver: HomeV2ReferralEntryActions) : () -> Unit {

    override fun invoke() {
        if (receiver.pending) {
            return
        }
        val sessionSnapshot = receiver.sessionProvider()
        // trimEnd drops any trailing slash so the appended path gets exactly one separator.
        val homeUrl = "https://web.app.example".trimEnd('/')
        if (!receiver.canOpenReferralEntry(
                sessionSnapshot = sessionSnapshot,
                homeUrl = homeUrl
            )
        ) {
            return
        }
        receiver.pending = true
        receiver.scope.launch {
            try {
                val refreshedSession = receiver.onSessionChanged()
                // Only a session still logged in with the same user id and access token as the
                // tap-time snapshot may open the link; any change cancels it.
                val sessionStillValid = refreshedSession.isLoggedIn &&
                    refreshedSession.userId == sessionSnapshot.userId &&
                    refreshedSession.accessToken == sessionSnapshot.accessToken
                if (
                    sessionStillValid &&
                    receiver.canOpenReferralEntry(
                        sessionSnapshot = sessionSnapshot,
                        homeUrl = homeUrl
                    )
                ) {
                    receiver.onAnimate("$homeUrl/activity/coupon-referral/app")
                }
            } catch (cause: CancellationException) {
                // Rethrown so cancellation of the scope propagates instead of being swallowed
                // below.
                throw cause
            } catch (_: Exception) {
                // 刷新失败时本次不打开跳转。
            } finally {
                receiver.pending = false
            }
        }
    }
}
