/*
 * Maps each home deep-link launch request onto Compose state flags and a revision counter.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.Flow

internal suspend fun homeDeepLinkCollector(homeDeepLinkRequests: Flow<HomeDeepLinkLaunchRequest>, isLchExperienceActive: MutableState<Boolean>, hasPendingLchCouponGuideLaunch: MutableState<Boolean>, sessionLoaded: MutableState<Boolean>, privacyConsentBypassedForLaunch: MutableState<Boolean>, homeDeepLinkRevision: MutableState<Int>) {
    // Only this line ever sets isLchExperienceActive, and only to true, while the pending guide
    // flag mirrors each request. A non-blank bypass package name sets the bypass flag. The
    // revision goes up by one, for example from 0 to 1, only after the session has loaded.
    homeDeepLinkRequests.collect { launchRequest -> if (launchRequest.isLchExperience) isLchExperienceActive.value = true; hasPendingLchCouponGuideLaunch.value = launchRequest.isLchExperience; launchRequest.privacyConsentBypassPackageName.isNullOrBlank().not().let { shouldBypassPrivacyConsent -> if (shouldBypassPrivacyConsent) AppUiUtils.writeFlag(privacyConsentBypassedForLaunch, true) }; if (AppUiUtils.readFlag(sessionLoaded)) homeDeepLinkRevision.value += 1 }
}
