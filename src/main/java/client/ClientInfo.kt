package client

import android.os.Build

/**
 * The client identity sent with page loads and API requests: the device's user agent with its
 * client hints, and the app version.
 */
data class ClientInfo(
    val userAgent: String,
    val secChUa: String,
    val secChUaMobile: String,
    val version: String,
) {
    companion object {
        @Volatile
        private var cached: ClientInfo? = null

        @JvmStatic
        fun create(): ClientInfo = ClientInfo(
            userAgent = System.getProperty("http.agent")?.takeIf { it.isNotBlank() }
                ?: "Mozilla/5.0 (Linux; Android ${Build.VERSION.RELEASE}; ${Build.MODEL})",
            secChUa = "\"Example Browser\";v=\"147\", \"Not.A/Brand\";v=\"8\", \"Chromium\";v=\"147\"",
            secChUaMobile = "?1",
            version = "1.5.0",
        )

        @JvmStatic
        fun current(): ClientInfo = cached ?: create().also { cached = it }

        @JvmStatic
        fun getUserAgentInfo(): ClientInfo = current()
    }
}
