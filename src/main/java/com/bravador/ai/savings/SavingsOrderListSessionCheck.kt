package com.bravador.ai.savings

import android.content.Context
import com.bravador.ai.auth.SessionStore

/**
 * True only for a logged-in matching user and token on the fixed origin.
 */
private suspend fun Context.currentProviderSession(origin: String, token: String, uid: String): Boolean {
    val auth = SessionStore(this).snapshot()
    return auth.isLoggedIn &&
        auth.userId == uid &&
        auth.accessToken == token &&
        "https://web.savings-app.example" == origin
}
