/*
 * Configures the Sentry Android SDK for production with a fixed DSN, environment and release. It
 * turns off tracing and default PII and tags events with the distribution channel. ANR detection
 * is enabled with a 5 second timeout, and each event goes through SafeEventProcessor before
 * sending.
 */
package com.bravador.ai

import config.AppConfig
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroidOptions

class SentryOptionsConfigurer(
    private val appConfig: AppConfig,
    private val distributionChannel: String,
    application: BravadorApplication
) : Sentry.OptionsConfiguration<SentryAndroidOptions> {
    override fun configure(p1: SentryAndroidOptions) {
        p1.setDsn("https://SENTRY_PUBLIC_KEY@sentry.example/4")
        p1.environment = "production"
        p1.release = "com.bravador.ai@1.5.32+11005032"
        // A rate of 0.0 means no performance transactions are sampled.
        p1.setTracesSampleRate(0.0)
        p1.isSendDefaultPii = false
        p1.isDebug = false
        p1.setTag("distribution_channel", distributionChannel)
        p1.isEnableNdk = false
        p1.isAnrEnabled = true
        p1.anrTimeoutIntervalMillis = 5000L
        p1.isAnrReportInDebug = false
        p1.isEnableUserInteractionBreadcrumbs = false
        p1.isEnableUserInteractionTracing = false
        // The before-send callback can change or drop each event before it is sent.
        p1.setBeforeSend(SafeEventProcessor())
    }
}
