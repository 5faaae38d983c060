/*
 * Resolves the pending video-search route when an access result arrives for a route id. The
 * pending route is cleared only when the ids match, and an error message is set on the input state
 * only when access was denied.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.VideoSearchBrowserRoute
import com.bravador.ai.homev2.input.HomeV2InputState

internal class SearchRouteHandler(
    private val routeState: MutableState<VideoSearchBrowserRoute?>,
    private val inputStore: HomeV2InputState,
) : Function2<String, Boolean, Unit> {
    override fun invoke(routeId: String, accessGranted: Boolean) {
        val route = routeState.value
        // A result for any other id, or one that arrives when no route is pending, is ignored, so
        // a late answer cannot clear a newer request.
        if (route?.id == routeId) {
            routeState.value = null
            if (!accessGranted) {
                inputStore.setError("当前暂时无法搜索影视")
            }
        }
    }
}
