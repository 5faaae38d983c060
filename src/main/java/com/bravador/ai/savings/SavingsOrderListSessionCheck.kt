package com.bravador.ai.savings

import android.content.Context
import com.bravador.ai.auth.SessionStore

/**
 * True only for a logged-in matching user and token on the order list's origin (https://web.example).
 */
private suspend fun Context.currentProviderSession(origin: String, token: String, uid: String): Boolean {
    val auth = SessionStore(this).snapshot()
    return auth.isLoggedIn &&
        auth.userId == uid &&
        auth.getAccessToken() == token &&
        "https://web.example" == origin
}
