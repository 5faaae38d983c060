/*
 * Receives launch and later intents and sorts each into one of three routes: an external deep link
 * envelope, a home deep link request, or an external web URL request. Each request is handed to
 * the Compose content, either as an initial value or through a flow. Before routing, it stores any
 * valid attribution channel value from VIEW intents. It also marks privacy consent as accepted
 * when such a value is present in the intent or already stored. It keeps the splash screen up
 * until the content reports ready, and it enters picture-in-picture when the user leaves during
 * home video playback.
 */
package com.bravador.ai

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Rational
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModelProvider
import api.ApiClient
import com.bravador.ai.analytics.AnalyticsInitializer
import com.bravador.ai.analytics.ClientIdValidator
import com.bravador.ai.analytics.LastClientIdStore
import com.bravador.ai.auth.AuthApi
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.deeplink.ExternalDeepLinkEnvelope
import com.bravador.ai.deeplink.ExternalDeepLinkParser
import com.bravador.ai.home.extractAttributionChannel
import com.bravador.ai.logging.AppLogLevel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import com.bravador.ai.logging.AppLogger
import device.DeviceIds

class MainActivity : ComponentActivity() {

    private val sessionStore by lazy { SessionStore(applicationContext) }
    private val authApi by lazy { AuthApi() }
    /**
     * A shared flow with no replay drops values that arrive while nothing collects. The first
     * request therefore travels separately as initialExternalWebIntent, and extraBufferCapacity 1
     * lets tryEmit succeed without suspending.
     */
    private val externalWebIntentRequests = MutableSharedFlow<ExternalWebIntentRequest>(
        extraBufferCapacity = 1,
    )
    private val homeDeepLinkRequests = MutableSharedFlow<DeepLinkIntentRequest>(
        extraBufferCapacity = 1,
    )
    /**
     * Unlike the shared flows, a buffered channel holds envelopes until they are collected, and
     * receiveAsFlow hands each envelope to a single collector.
     */
    private val externalDeepLinkRequests = Channel<ExternalDeepLinkEnvelope>(Channel.BUFFERED)
    private val analyticsAttributionStore by lazy {
        LastClientIdStore(applicationContext)
    }
    /**
     * Obtained through ViewModelProvider, so the state outlives configuration-change recreation of
     * the activity.
     */
    private val homeWebBrowserRecreationState by lazy {
        ViewModelProvider(this)[HomeWebBrowserRecreationState::class.java]
    }
    /**
     * Set from the Compose content and read in onUserLeaveHint to decide on picture-in-picture.
     */
    private var isHomeVideoPlayerActive = false
    override fun onCreate(savedInstanceState: Bundle?) {
        // The androidx splash screen must be installed before super.onCreate.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        // Runs before the stored value is read below, so a valid channel value in this intent
        // already counts as persisted.
        persistHomeDeepLinkAttribution(intent)
        var keepSplash = true
        // The condition is polled while drawing; it stays true until the content calls
        // markSplashReady.
        splashScreen.setKeepOnScreenCondition { keepSplash }
        val initialExternalDeepLink = ExternalDeepLinkParser.parseIntent(intent)
        // A web URL request is considered only when the intent is not an external deep link.
        val initialExternalWebIntent = if (initialExternalDeepLink == null) {
            intent?.toExternalWebIntentRequest()
        } else {
            null
        }
        initialExternalWebIntent?.let(::logExternalWebIntentReceived)
        val initialDeepLink = intent?.toDeepLinkIntentRequest()
        val initialHasLchParameter = initialDeepLink?.hasLchParameter == true

        val currentPersistedLchValue = analyticsAttributionStore.getLastClientId()
        val isCurrentPersistedLchValid = ClientIdValidator.sanitize(currentPersistedLchValue) != null
        // Consent counts as available if the intent carries the lch parameter, or if the stored
        // value passes ClientIdValidator.sanitize.
        val isPrivacyConsentAvailable = if (initialHasLchParameter) true else isCurrentPersistedLchValid
        synchronizePrivacyConsentForLchExperience(isPrivacyConsentAvailable)

        if (initialExternalDeepLink != null) {
            // Swaps in a copy without action, data or delivery id, so code that later reads intent
            // no longer sees this deep link.
            intent = Intent(intent).apply {
                action = null
                data = null
                removeExtra("com.bravador.ai.extra.EXTERNAL_DEEP_LINK_DELIVERY_ID")
            }
        }

        // 初始化 ApiClient
        ApiClient.appContext.set(applicationContext.applicationContext)
        // Resets the cached client after setting the context.
        ApiClient.cachedInstance.set(null)
        DeviceIds.appContext = applicationContext

        OpenLinkUtils.initialize(window)

        // Sentry's test extras: a crash, or the main thread blocked long enough to be reported as an ANR.
        val isDebuggableBuild = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        // Both test extras work only in debuggable builds.
        if (isDebuggableBuild && intent?.getBooleanExtra("com.bravador.ai.extra.SENTRY_TEST_CRASH", false) == true) {
            throw IllegalStateException("Sentry test crash")
        }
        if (isDebuggableBuild && intent?.getBooleanExtra("com.bravador.ai.extra.SENTRY_TEST_ANR", false) == true) onCreateDelayed()

        // Initial requests go in as plain values and later ones as flows. markSplashReady lets the
        // splash condition above turn false.
        setContent {
            MainAppContent(
                sessionStore = sessionStore,
                authApi = authApi,
                window = window,
                initialExternalWebIntent = initialExternalWebIntent,
                externalWebIntentRequests = externalWebIntentRequests,
                initialDeepLinkRequest = initialDeepLink,
                homeDeepLinkRequests = homeDeepLinkRequests,
                isPrivacyConsentAvailable = isPrivacyConsentAvailable,
                homeWebBrowserRecreationState = homeWebBrowserRecreationState,
                initialExternalDeepLinkEnvelope = initialExternalDeepLink,
                externalDeepLinkRequests = externalDeepLinkRequests.receiveAsFlow(),
                markSplashReady = { keepSplash = false },
                onFinishActivity = ::finish,
                onFinishActivityAffinity = ::finishAffinity,
                setHomeVideoPlayerActive = { active -> isHomeVideoPlayerActive = active },
            )
        }
    }

    /**
     * Routes in a fixed order: an external deep link first, then a home deep link, then an
     * external web URL. Each of the first two returns early.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        persistHomeDeepLinkAttribution(intent)
        val externalDeepLinkEnvelope = ExternalDeepLinkParser.parseIntent(intent)
        if (externalDeepLinkEnvelope != null) {
            this.intent = Intent(intent).apply {
                action = null
                data = null
                removeExtra("com.bravador.ai.extra.EXTERNAL_DEEP_LINK_DELIVERY_ID")
            }
            // trySend does not suspend; the channel buffer keeps the envelope until the content
            // collects it.
            externalDeepLinkRequests.trySend(externalDeepLinkEnvelope)
            return
        }
        // Makes getIntent return this newest intent.
        setIntent(intent)
        val deepLinkRequest = intent.toDeepLinkIntentRequest()
        if (deepLinkRequest != null) {
            val isCurrentLchValid = ClientIdValidator.sanitize(
                analyticsAttributionStore.getLastClientId()
            ) != null
            // The same rule as in onCreate, recomputed because this intent may carry a new lch
            // parameter.
            val isPrivacyConsentAvailable = if (deepLinkRequest.hasLchParameter) {
                true
            } else {
                isCurrentLchValid
            }
            synchronizePrivacyConsentForLchExperience(isPrivacyConsentAvailable)
            // Re-emits the parsed flags with the freshly computed consent value as the third
            // argument.
            homeDeepLinkRequests.tryEmit(
                DeepLinkIntentRequest(
                    deepLinkRequest.hasLchParameter,
                    deepLinkRequest.hasValidLchAttribution,
                    isPrivacyConsentAvailable,
                ),
            )
            return
        }
        intent.toExternalWebIntentRequest()?.let { request ->
            logExternalWebIntentReceived(request)
            externalWebIntentRequests.tryEmit(request)
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Picture-in-picture needs API 26 (O) and is attempted only while the home video player is
        // active.
        if (!isHomeVideoPlayerActive || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // A failure to enter picture-in-picture is logged as a warning instead of propagating.
        runCatching {
            enterPictureInPictureMode(
                PictureInPictureParams.Builder()
                    .setAspectRatio(Rational(16, 9))
                    .build(),
            )
        }.onFailure { error ->
            AppLogger.log(AppLogLevel.WARNING, "VideoPlayer", error) {
                "Unable to enter picture-in-picture"
            }
        }
    }

    private fun logExternalWebIntentReceived(request: ExternalWebIntentRequest) {
        // Logs only the scheme of the URL; an unparsable URL logs an empty scheme.
        val scheme = runCatching { Uri.parse(request.url).scheme }.getOrNull().orEmpty()
        AppLogger.debug("ExternalWebIntent") {
            "external web URL received source=${request.analyticsSource} scheme=$scheme"
        }
    }

    private fun persistHomeDeepLinkAttribution(intent: Intent?) {
        // Only VIEW intents carry attribution.
        if (intent == null || intent.action != Intent.ACTION_VIEW) return
        // Uses dataString, or the data Uri's string when dataString is null.
        val rawUrl = intent.dataString ?: intent.data?.toString()
        val extractedLchValue = extractAttributionChannel(rawUrl)

        val store = analyticsAttributionStore
        val sanitizedValue = ClientIdValidator.sanitize(extractedLchValue)
        // Writes only when the sanitized value is non-null and differs from the stored one, so an
        // absent or invalid value never overwrites a good one.
        if (sanitizedValue != null && store.getLastClientId() != sanitizedValue) {
            store.preferences.edit().putString("lch", sanitizedValue).apply()
            AppLogger.debug("Analytics") { "home deep link attribution updated" }
        }
    }

    /**
     * Returns without action if consent is unavailable or already accepted. Otherwise it stores
     * acceptance, logs the event and asks the dispatcher to flush at once.
     */
    private fun synchronizePrivacyConsentForLchExperience(isPrivacyConsentAvailable: Boolean) {
        val context = applicationContext
        val isPrivacyConsentAccepted = context.applicationContext
            .getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE)
            .getBoolean("privacy_consent_accepted", false)
        if (!isPrivacyConsentAvailable || isPrivacyConsentAccepted) return
        val preferences = context.applicationContext
            .getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE)
        if (!preferences.getBoolean("privacy_consent_accepted", false)) {
            preferences.edit().putBoolean("privacy_consent_accepted", true).apply()
            AnalyticsInitializer.logEvent("privacy_consent_accepted")
            AnalyticsInitializer.eventDispatcher.flushImmediately()
        }
    }

    companion object {
        /** The splash stays on screen while this flag is set (LinkAndSplashListener as the condition). */
        @JvmStatic
        fun isKeepOnScreen(keepSplash: kotlin.jvm.internal.Ref.BooleanRef): Boolean = keepSplash.element
    }

    // 阻塞当前线程 20 秒
    private fun onCreateDelayed() {
        // Catching InterruptedException clears the thread's interrupt flag, so it is set again
        // here.
        try {
            Thread.sleep(20_000L)
        } catch (_: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }
}
