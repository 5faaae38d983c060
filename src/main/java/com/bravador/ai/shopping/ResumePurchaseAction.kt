/*
 * Opens a purchase target from JdPurchaseAuthorizationActivity and reduces the outcome to
 * "purchase", "shopping" or null. Each helper's cancel check combines the shared BooleanRef with
 * activity.isFinishing, so setting the ref or finishing the activity stops the open.
 */
package com.bravador.ai.shopping

import com.bravador.ai.savings.SavingsMiniProgramDestination
import kotlin.jvm.internal.Ref

internal fun openWithFallback(
    activity: JdPurchaseAuthorizationActivity,
    isCancelled: Ref.BooleanRef,
    url: String,
): String? {
    openBrowser(
        context = activity,
        url = url,
        isCancelled = { isCancelled.value || activity.isFinishing },
    ).onSuccess {
        // This return leaves openWithFallback, so the openUrl fallback runs only when openBrowser
        // fails.
        return if (it == JdPurchaseAuthorizationActivity.RESULT_SHOPPING) {
            "purchase"
        } else {
            "shopping"
        }
    }

    // The fallback is skipped on a finishing or paused activity; null is returned either way.
    if (!activity.isFinishing && activity.isResumed) {
        openUrl(activity, url)
    }
    return null
}

internal fun tryDeepLink(
    activity: JdPurchaseAuthorizationActivity,
    isCancelled: Ref.BooleanRef,
    destination: SavingsMiniProgramDestination,
): String? {
    val result = openDeepLink(
        context = activity,
        destination = destination,
        isCancelled = { isCancelled.value || activity.isFinishing },
    )
    // A failed deep link gives null and tries nothing else.
    return result.fold(
        onSuccess = { mode -> if (mode == JdPurchaseAuthorizationActivity.RESULT_SHOPPING) "purchase" else "shopping" },
        onFailure = { null },
    )
}

/**
 * Only a successful RESULT_SHOPPING while the activity is still resumed yields "shopping"; every
 * other outcome gives null.
 */
internal fun openBrowserResult(
    activity: JdPurchaseAuthorizationActivity,
    isCancelled: Ref.BooleanRef,
    url: String,
): String? = if (openBrowser(
        context = activity,
        url = url,
        isCancelled = { isCancelled.value || activity.isFinishing },
    ).fold(onSuccess = { it == JdPurchaseAuthorizationActivity.RESULT_SHOPPING }, onFailure = { false }) &&
    !activity.isFinishing && activity.isResumed
) {
    "shopping"
} else {
    null
}
