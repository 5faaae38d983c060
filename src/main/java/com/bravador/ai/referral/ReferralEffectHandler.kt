/*
 * Serves as the body of a Compose DisposableEffect, chosen by kind. Kind 0 registers a clipboard
 * change listener through the Context held in owner, and any other kind registers a lifecycle
 * observer on the Lifecycle held in owner. Each registration is undone in onDispose, so leaving
 * composition or restarting the effect removes the old listener before a new one is added.
 */
package com.bravador.ai.referral

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle

class ReferralEffectHandler(
    private val owner: Any,
    private val second: Any,
    private val state: State<*>,
    private val kind: Int,
) : Function1<DisposableEffectScope, Any?> {
    /**
     * owner, second and state must have the types the kind expects, or the casts throw
     * ClassCastException.
     */
    override fun invoke(scope: DisposableEffectScope): Any? = when (kind) {
        0 -> {
            val manager = (owner as Context).getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val listener = ClipboardChangeListener(second as ClipboardInviteHandler, state)
            manager.addPrimaryClipChangedListener(listener)
            scope.onDispose { manager.removePrimaryClipChangedListener(listener) }
        }
        else -> {
            val observer = ReferralLifecycleObserver(state as MutableState<Int>, second as String)
            val lifecycle = owner as Lifecycle
            lifecycle.addObserver(observer)
            scope.onDispose { lifecycle.removeObserver(observer) }
        }
    }
}
