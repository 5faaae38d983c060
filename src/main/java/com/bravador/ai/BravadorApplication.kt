/*
 * Sets up app-wide state once per process. It loads per-model thinking levels from shared
 * preferences and wires the chat, session and widget callbacks. It then starts analytics and
 * Sentry, between Sentry's app-start timing calls. On strong memory-trim signals it marks cached
 * local HTML pages for trimming, sparing the protected page unless memory is critical.
 */
package com.bravador.ai

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import app.variant.BuildVariant
import com.bravador.ai.analytics.AnalyticsInitializer
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.browser.localhtml.LocalHtmlStore
import com.bravador.ai.chat.ThinkingLevelStore
import com.bravador.ai.homewidget.HomeWidgetCallback
import com.bravador.ai.homewidget.HomeWidgetFetchCallback
import com.bravador.ai.member.MemberApi
import crashreport.CrashReporting
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.performance.AppStartMetrics
import io.sentry.protocol.User
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import com.bravador.ai.logging.AppLogger
import com.bravador.ai.chat.ChatRuntime
import com.bravador.ai.chat.ChatSessionManager

class BravadorApplication : Application() {
    override fun onCreate() {
        // Called before super.onCreate and paired with onApplicationPostCreate at the end, so the
        // measured app start covers all the setup in between.
        AppStartMetrics.onApplicationCreate(this)
        super.onCreate()
        // Taking the lock on ThinkingLevelStore and checking prefs for null means the levels are
        // not loaded a second time once prefs has been set.
        synchronized(ThinkingLevelStore) {
            if (ThinkingLevelStore.prefs == null) {
                ThinkingLevelStore.prefs = applicationContext.getSharedPreferences("bravador_chat", Context.MODE_PRIVATE)
                // Keeps only the string values of the stored JSON object, so {"a":"high","b":3}
                // yields a=high. Unparsable or non-object JSON yields an empty map instead of
                // failing startup.
                val storedLevels = runCatching {
                    val raw = ThinkingLevelStore.prefs!!.getString("modelThinkingLevels", "{}") ?: "{}"
                    (Json.parseToJsonElement(raw) as? JsonObject)?.mapNotNull { (key, value) ->
                        (value as? JsonPrimitive)?.takeIf { it.isString }?.content?.let { key to it }
                    }?.toMap() ?: emptyMap()
                }.getOrDefault(emptyMap())
                ThinkingLevelStore.thinkingLevels.value = storedLevels
            }
        }
        registerActivityLifecycleCallbacks(ForegroundTracker)
        val appContext = applicationContext
        ChatRuntime.sessionManager = ChatSessionManager(appContext)
        SessionStore.sessionChangedListener = HomeWidgetCallback(appContext, 0)
        MemberApi.usageSummaryCallback = HomeWidgetFetchCallback(appContext, 0)
        MemberApi.couponWidgetSyncListener = HomeWidgetFetchCallback(appContext, 1)
        val buildVariant = BuildVariant.getBuildVariant(this)
        AppLogger.debug("Application") { buildVariant }
        AnalyticsInitializer.init(this, buildVariant)
        SentryAndroid.init(this, SentryOptionsConfigurer(CrashReporting.reporter, buildVariant, this))
        val sentryUser = User()
        // Sentry events carry this fixed placeholder user id from startup on.
        sentryUser.id = "restoring_user"
        Sentry.setUser(sentryUser)
        AppStartMetrics.onApplicationPostCreate(this)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only RUNNING_LOW and stronger levels go on to trim; UI_HIDDEN is skipped because it only
        // reports that the UI went to the background.
        if (level < ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW || level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            return
        }

        // For example, level 10 (RUNNING_LOW) spares the protected URL, while 15
        // (RUNNING_CRITICAL) or a background level such as 40 marks it too.
        val shouldEvictProtectedUrl = level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
        val store = LocalHtmlStore
        val protectedUrl = store.protectedUrl
        synchronized(store) {
            val evictableUrls = store.cache.keys.filter { url ->
                shouldEvictProtectedUrl || url != protectedUrl
            }
            for (url in evictableUrls) {
                // Each eligible URL's trim count rises by one per signal, and applyTrim is called
                // inside the same lock.
                store.trimCounts[url] = store.trimCount(url) + 1
            }
            store.applyTrim()
        }
    }
}
