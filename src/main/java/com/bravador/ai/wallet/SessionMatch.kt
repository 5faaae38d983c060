package com.bravador.ai.wallet

import android.content.Context
import com.bravador.ai.auth.SessionStore

/** True when still logged in as the same user with the same token and the
 *  same origin. */
suspend fun isSessionMatch(context: Context, userId: String, token: String, origin: String): Boolean {
    val session = SessionStore(context).snapshot()
    // A change of login state, user or token ends the match.
    if (!session.isLoggedIn || session.userId != userId || session.getAccessToken() != token) return false
    // The fixed origin is compared with trailing slashes removed.
    if ("https://web.example".trimEnd('/') != origin) return false
    return true
}
