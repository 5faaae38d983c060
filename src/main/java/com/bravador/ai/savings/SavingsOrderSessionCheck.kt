package com.bravador.ai.savings

import android.content.Context
import com.bravador.ai.auth.SessionStore

// True only while the stored session still matches the one the order page was opened with.
internal suspend fun isSavingsOrderSessionValid(
    context: Context?,
    userId: String,
    token: String,
    origin: String,
): Boolean {
    // Requires a non-null context; a null one throws NullPointerException here.
    val snapshot = SessionStore(context!!).snapshot()
    // Origin must equal the order list's host (https://web.example), with any trailing slash removed.
    return snapshot.isLoggedIn &&
        snapshot.userId == userId &&
        snapshot.getAccessToken() == token &&
        "https://web.example" == origin.trimEnd('/')
}
