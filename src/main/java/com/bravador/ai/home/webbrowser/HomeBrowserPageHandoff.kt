/*
 * Waits, within timeoutMs, for a page to mount, asks it to confirm its visual state, then checks
 * across two frames that it is still current and mounted. A timeout or any failed check gives
 * false.
 */
package com.bravador.ai.home.webbrowser

import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun <T> awaitHomeBrowserPageHandoff(
    timeoutMs: Long,
    mountedPage: () -> T?,
    isCurrent: () -> Boolean,
    awaitFrame: suspend () -> Unit,
    requestVisualState: suspend (T) -> Boolean,
    isStillMounted: (T) -> Boolean,
): Boolean = withTimeoutOrNull(timeoutMs) {
    var page = mountedPage()
    // Polls once per frame and stops early if the caller stops being current, which leaves page
    // null.
    while (page == null && isCurrent()) {
        awaitFrame()
        page = mountedPage()
    }
    val mountedPageToPause = page ?: return@withTimeoutOrNull false
    if (!isCurrent()) return@withTimeoutOrNull false

    if (!requestVisualState(mountedPageToPause)) return@withTimeoutOrNull false
    if (!isCurrent() || !isStillMounted(mountedPageToPause)) return@withTimeoutOrNull false

    // Let two frames pass before confirming the page is still current and mounted.
    awaitFrame()
    awaitFrame()
    isCurrent() && isStillMounted(mountedPageToPause)
} ?: false
