package config

/**
 * Crash-reporting settings handed to SentryOptionsConfigurer: the DSN and release of the build.
 */
data class AppConfig(
    val dsn: String,
    val release: String,
)
