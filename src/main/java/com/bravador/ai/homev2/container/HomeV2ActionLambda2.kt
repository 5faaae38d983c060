/*
 * Packs six zero-argument actions into one class: mode selects the action, and the single captured
 * value is cast to the type that action needs. A value of the wrong type throws a
 * ClassCastException when the action is invoked.
 */
@file:Suppress("UNCHECKED_CAST")

package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.home.HomeWebBrowserSearchEngine
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.homev2.container.actions.HomeBrowserActions
import com.bravador.ai.homev2.controller.HomeV2Controller

class HomeV2ActionLambda2(
    val queryState: Any?,
    val mode: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (this.mode) {
            0 -> return DrawerGestureModifier.isDrawerAvailable(this.queryState as HomeV2Controller)
            1 -> return HomeWebBrowserSearchEngine.fromStorageValue(
                (this.queryState as HomeWebBrowserSettingsStore).loadSettings().searchEngine
            )

            // Each call returns a new state holder seeded with the string, not a shared one.
            2 -> return mutableStateOf(this.queryState as String)
            3 -> {
                (this.queryState as (() -> Any?)?)?.invoke()
                return Unit
            }

            // Trailing slashes are trimmed from the base address before the referral path is
            // appended, so exactly one slash joins them.
            4 -> {
                (this.queryState as HomeBrowserActions).openAppLink(
                    "https://web.company.example".trimEnd('/') + "/activity/coupon-referral/app",
                )
                return Unit
            }

            else -> {
                val mutableLongState = this.queryState as MutableLongState
                mutableLongState.longValue = mutableLongState.longValue + 1L
                return Unit
            }
        }
    }
}
