package com.bravador.ai.home

import com.bravador.ai.analytics.ClientIdValidator

/**
 * Adapts ClientIdValidator.sanitize (the lch value checked and trimmed, or null) to a (String?) -> String? function value.
 */
internal class HomeDeepLinkPolicyAttributionChannel2 : (String?) -> String? {
    override fun invoke(p1: String?): String? = ClientIdValidator.sanitize(p1)
}
