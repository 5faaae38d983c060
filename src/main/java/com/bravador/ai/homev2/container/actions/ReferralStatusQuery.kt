/*
 * Exposes ReferralTracker's availability check as an untyped two-argument function, casting its
 * arguments to a session and an environment string.
 */
package com.bravador.ai.homev2.container.actions

import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.referral.ReferralTracker

internal class ReferralStatusQuery : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val session = p1 as SessionSnapshot
        val environment = p2 as String
        return ReferralTracker.isReferralAvailable(session.userId, session.accessToken, environment)
    }
}
