package crashreport

import config.AppConfig

/**
 * The crash reporter's settings for this build; BravadorApplication passes them to Sentry.
 */
object CrashReporting {
    val reporter = AppConfig(
        dsn = "https://SENTRY_PUBLIC_KEY@sentry.example/4",
        release = "com.bravador.ai@1.5.32+11005032",
    )
}
