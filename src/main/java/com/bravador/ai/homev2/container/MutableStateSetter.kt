/*
 * A single function object that writes an untyped value into a Compose MutableState, with the
 * integer kind choosing the cast and any side effect. Callers must pick the kind that matches the
 * state's value type, because a mismatched value fails with ClassCastException at the cast.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyticsTracker
import com.bravador.ai.chat.ChatImagePreviewState
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.HomeWebBrowserDirectMediaRoute
import com.bravador.ai.referral.CouponReferralWebOwner

@Suppress("UNCHECKED_CAST")
class MutableStateSetter(
    state: MutableState<*>,
    private val kind: Int,
) : (Any?) -> Unit {
    private val state = state as MutableState<Any?>

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val update = value as HomeWebBrowserDirectMediaRoute
                // Only the first route is kept: while one is already set, later calls are ignored
                // and log nothing, so the event is logged once per change from null.
                if (state.value == null) {
                    state.value = update
                    AnalyticsTracker.logEvent(
                        event = "direct_media_playback",
                        screenName = "home_web_browser",
                        eventLabel = "native_player"
                    )
                }
            }
            1 -> state.value = value as List<String>
            2 -> state.value = value as List<HomeWebBrowserTab>
            3 -> setFlag(state as MutableState<Boolean>, value as Boolean)
            4 -> state.value = value as ChatImagePreviewState
            5 -> state.value = (value as Boolean) == true
            6 -> state.value = value as CouponReferralWebOwner?
            7 -> state.value = (value as Boolean) == true
            else -> state.value = value as String
        }
    }
}
