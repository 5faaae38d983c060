/*
 * Pushes the login SMS page onto PageTracker and reports its view to AnalyzeTracker.
 */
package com.bravador.ai

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.analyze.PageTracker

internal fun trackLoginSmsScreen() {
    PageTracker.pushPage("login", "login_sms", "login_sms")
    AnalyzeTracker.trackLoginPageViewed("login_sms")
}
