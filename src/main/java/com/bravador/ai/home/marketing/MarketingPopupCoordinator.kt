/*
 * Builds a resolve request from app details and the locally handled popup ids, sends it through
 * MarketingPopupApi, and returns a popup only when the server supplied one that can still be
 * shown. A popup is dropped if this version was already dismissed or clicked, or if its action
 * type is not among the supported tool names sent in the request. Each instance resolves at most
 * once.
 */
package com.bravador.ai.home.marketing

import app.constants.AppConstants
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import util.trackEvent

public class MarketingPopupCoordinator internal constructor(
    private val api: MarketingPopupApi,
    internal val persistence: MarketingPopupPersistence,
) {
    /** Reports a popup event under the given name (dismissed, clicked). */
    internal val eventTracker: (String, ResolvedMarketingPopup) -> Unit = { name, popup -> trackEvent(name, popup, null) }
    private val delaySeries: suspend () -> Unit = { delay(500L) }
    private val mutex = Mutex()
    /**
     * Set before the request is built and cleared nowhere in this class, so any later call on the
     * same instance returns null, even when the first resolve failed.
     */
    private var resolving = false

    public suspend fun resolveOnce(
        platform: String,
        buildVariant: String,
        appVersion: String,
        appVersionCode: Long,
        locale: String,
    ): ResolvedMarketingPopup? {
        // The lock serializes the check-and-set of the flag so two concurrent callers can never
        // both observe `resolving == false`.
        if (!mutex.tryLock()) {
            // tryLock does not suspend, so a caller arriving while another resolve is in flight
            // gets null at once instead of waiting.
            return null
        }

        try {
            if (resolving) {
                return null
            }

            resolving = true

            val request = MarketingPopupResolveRequest(
                platform = platform,
                distributionChannel = buildVariant,
                versionName = appVersion,
                buildNumber = appVersionCode,
                locale = locale,
                supportedActions = AppConstants.toolNames,
                handledPopups = persistence.listPopupIds(),
            )
            val resolved = (api.resolve(request) as? MarketingPopupResolveSuccess)?.response ?: return null

            val payload = resolved.popup ?: return null
            if (persistence.isDismissedOrClicked(payload.version, payload.popupId)) {
                return null
            }
            if (payload.action.type !in AppConstants.toolNames) {
                return null
            }

            return ResolvedMarketingPopup(
                deliveryId = resolved.deliveryId,
                payload = payload,
            )
        } finally {
            mutex.unlock()
        }
    }
}
