/*
 * Holds three callbacks, picked by kind, that share one MutableState. Kind 0 submits a trimmed
 * query, kind 1 reacts to an open flag from a voice dismiss, and any other kind attaches a
 * location-permission lifecycle observer and removes it on dispose. The secondary constructor
 * builds kind 0, putting submitLocked in second and the query text in state.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import com.bravador.ai.shopping.ShoppingFeedLocationStore

class ShoppingEffectLambda(
    val first: Any,
    val second: Any,
    val state: MutableState<Any?>,
    val kind: Int,
) : (Any?) -> Any? {
    constructor(
        onQuerySubmit: (Any?, Any?) -> Any?,
        state: MutableState<Any?>,
        submitLocked: MutableState<Any?>,
    ) : this(onQuerySubmit, submitLocked, state, 0)

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val onQuerySubmit = first as (Any?, Any?) -> Any?
                val submitLocked = second as MutableState<Any?>
                val action = p1 as ShoppingComposerAction
                val query = (state.value as String).trim()
                val accepted = onQuerySubmit.invoke(action, query) as Boolean
                // The lock is set when onQuerySubmit returns false and cleared when it accepts the
                // query.
                submitLocked.value = !accepted
                return Unit
            }
            1 -> {
                val onRegisterVoiceDismiss = first as (Any?) -> Any?
                val onClose = second as () -> Any?
                val open = p1 as Boolean
                onRegisterVoiceDismiss.invoke(open)
                // onClose runs only when open is true and state also holds true.
                if (open && state.value as Boolean) {
                    onClose.invoke()
                }
                return Unit
            }
            else -> {
                val lifecycle = first as Lifecycle
                val locationStore = second as ShoppingFeedLocationStore
                val effectScope = p1 as DisposableEffectScope
                // state holds the loading value that pauses the observer.
                @Suppress("UNCHECKED_CAST")
                val observer = LocationPermissionObserver(
                    viewModel = locationStore,
                    loadingState = state as MutableState<Int?>,
                )
                lifecycle.addObserver(observer)
                // Returning the onDispose result removes the observer when the effect leaves
                // composition, so each addObserver call is paired with one removal.
                return effectScope.onDispose {
                    lifecycle.removeObserver(observer)
                }
            }
        }
    }
}
