package com.bravador.ai

/**
 * A home deep link as the root content takes it in: whether it starts the lch experience, and the
 * package of the app that may skip the privacy consent for this launch (none when null or blank).
 */
data class HomeDeepLinkLaunchRequest(
    val isLchExperience: Boolean,
    val privacyConsentBypassPackageName: String?,
)
