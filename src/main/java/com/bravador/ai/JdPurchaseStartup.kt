/*
 * Once the session has loaded, clears pending purchase state through invalidatePending for an
 * owner built from the user id and the JD environment.
 */
package com.bravador.ai

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.shopping.invalidatePending
import com.bravador.ai.shopping.JdPurchaseOwner

suspend fun authorizeJdPurchase(
    context: Context,
    current: SessionSnapshot?,
    sessionLoaded: MutableState<Boolean>,
    jdEnvironment: String
) {
    if (sessionLoaded.value) {
        invalidatePending(
            context,
            current?.takeIf { it.isLoggedIn }?.let {
                JdPurchaseOwner(it.userId, jdEnvironment)
            }
        )
    }
}
