package com.bravador.ai.analytics

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * Entry point of the app's analytics: events are queued from anywhere and sent to the Matomo
 * endpoint ([BASE_URL] + /matomo.php, site 1) once the user has accepted the privacy consent.
 */
object AnalyticsInitializer {
    const val BASE_URL = "https://analytics.service-host.example"
    private const val ENDPOINT_PATH = "/matomo.php"
    private const val SITE_ID = 1
    private const val AUTH_TOKEN = "MATOMO_AUTH_TOKEN_PLACEHOLDER"

    val eventDispatcher = EventDispatcher()

    @Volatile
    var channel: String = "official"
        private set

    fun init(application: Application, buildVariant: String) {
        channel = buildVariant
        eventDispatcher.attach(application)
    }

    fun getReporter(): EventDispatcher = eventDispatcher

    fun track(event: AnalyticsEvent) = eventDispatcher.report(event)

    fun record(event: AnalyticsEvent) = eventDispatcher.report(event)

    fun reporter(event: AnalyticsEvent) = eventDispatcher.report(event)

    fun logEvent(name: String) = eventDispatcher.report(AnalyticsEvent(moduleName = "app", name = name))

    /**
     * Queues events and sends them in order on one background thread. Nothing leaves the device
     * before [start] or before the stored privacy consent is accepted.
     */
    class EventDispatcher : AnalyticsReporter {
        private val queue = ArrayDeque<AnalyticsEvent>()
        private val executor = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "analytics-dispatch").apply { isDaemon = true }
        }
        @Volatile
        private var started = false
        @Volatile
        private var preferences: SharedPreferences? = null
        @Volatile
        private var deviceId: String? = null

        val pendingCount: Int
            get() = synchronized(queue) { queue.size }

        fun attach(context: Context) {
            val appContext = context.applicationContext
            preferences = appContext.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE)
            deviceId = DeviceIdProvider(appContext).getDeviceId()
        }

        fun start() {
            started = true
            flush()
        }

        private fun isAllowed(): Boolean =
            started || preferences?.getBoolean("privacy_consent_accepted", false) == true

        /** Queues the event and, once sending is allowed, sends the queue on. */
        override fun report(analyticsEvent: AnalyticsEvent) {
            synchronized(queue) { queue.addLast(analyticsEvent) }
            flush()
        }

        override fun flush() {
            if (!isAllowed()) return
            executor.execute { sendPending() }
        }

        /** Sends everything queued now and waits until it is sent. */
        fun flushImmediately() {
            if (!isAllowed()) return
            executor.submit { sendPending() }.get()
        }

        private fun sendPending() {
            while (true) {
                val event = synchronized(queue) { queue.removeFirstOrNull() } ?: return
                if (!send(event)) {
                    // Kept for the next flush; the order of the queue stays.
                    synchronized(queue) { queue.addFirst(event) }
                    return
                }
            }
        }

        private fun send(event: AnalyticsEvent): Boolean {
            val params = linkedMapOf(
                "idsite" to SITE_ID.toString(),
                "rec" to "1",
                "apiv" to "1",
                "url" to "app://com.bravador.ai/app/${event.moduleName}",
                "e_c" to event.moduleName,
                "e_a" to event.name,
                "e_n" to (event.subModuleName ?: event.type),
                "_id" to (event.visitorId ?: deviceId ?: ""),
                "uid" to (event.userId ?: ""),
                "cdt" to (event.timestampMillis / 1000).toString(),
                "dimension1" to channel,
                "token_auth" to AUTH_TOKEN,
            )
            event.content?.let { params["e_v_text"] = it }
            val query = params.entries.joinToString("&") { (key, value) ->
                key + "=" + URLEncoder.encode(value, "UTF-8")
            }
            return runCatching {
                val connection = URL(BASE_URL + ENDPOINT_PATH).openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "POST"
                    connection.connectTimeout = 10_000
                    connection.readTimeout = 10_000
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                    connection.outputStream.use { it.write(query.toByteArray()) }
                    connection.responseCode in 200..299
                } finally {
                    connection.disconnect()
                }
            }.getOrDefault(false)
        }
    }
}
