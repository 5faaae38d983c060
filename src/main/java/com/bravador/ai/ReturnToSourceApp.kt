/*
 * Consumes a return context and opens its URL as a browsable view intent from the application
 * context; if the launch fails, it posts a toast event on the coordinator's state.
 */
package com.bravador.ai

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bravador.ai.deeplink.ExternalDeepLinkCoordinator
import com.bravador.ai.deeplink.ExternalDeepLinkToastEvent
import com.bravador.ai.deeplink.ExternalReturnContext

internal suspend fun returnToSourceApp(
    externalDeepLinkCoordinator: ExternalDeepLinkCoordinator,
    returnContext: ExternalReturnContext,
    context: Context
) {
    // If the coordinator declines to consume this context, nothing is launched and no toast is
    // shown.
    if (!externalDeepLinkCoordinator.consumeReturnContext(returnContext)) return
    // Any exception from parsing the URL or starting the activity becomes false.
    val opened = runCatching {
        context.applicationContext.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(returnContext.url)).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                // Needed because the intent is started from the application context, not an
                // activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        )
        true
    }.getOrDefault(false)

    if (!opened) {
        val stateFlow = externalDeepLinkCoordinator.stateFlow
        stateFlow.value = stateFlow.value.copy(toastEvent = ExternalDeepLinkToastEvent("暂时无法返回来源应用"))
    }
}
