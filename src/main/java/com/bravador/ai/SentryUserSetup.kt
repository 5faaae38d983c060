/*
 * Sets the Sentry user id from the session state, then, once the session has loaded, sets WebView
 * session cookies from the token and user id or clears them.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.webview.AndroidBravadorWebViewSession

fun configureSentryUser(
    current: SessionSnapshot?,
    sessionLoaded: MutableState<Boolean>
) {
    val restoring = sessionLoaded.value
    val loggedIn = current?.isLoggedIn == true
    val userId = current?.userId.orEmpty()
    // Before loading the id is restoring_user and logged out it is guest_user; a logged-in id of "
    // 42 " becomes "42", and a blank one falls back to restoring_user.
    val sentryUserId = when {
        !restoring -> "restoring_user"
        !loggedIn -> "guest_user"
        userId.trim().isNotEmpty() -> userId.trim()
        else -> "restoring_user"
    }
    val sentryUser = io.sentry.protocol.User().apply {
        id = sentryUserId
    }
    io.sentry.Sentry.setUser(sentryUser)

    if (!sessionLoaded.value) return
    if (current != null && current.isLoggedIn) {
        AndroidBravadorWebViewSession.setSessionCookies(current.getAccessToken(), current.userId)
    } else {
        AndroidBravadorWebViewSession.setSessionCookies("")
    }
}
