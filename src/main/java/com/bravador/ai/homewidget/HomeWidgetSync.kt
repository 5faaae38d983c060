/*
 * Refreshes and paints the quota widgets. One lazily built HomeWidgetUsageRefresher is shared by
 * every entry point. Work runs on an IO scope whose SupervisorJob keeps one failed job from
 * cancelling the others. Content comes from a time-bounded refresh or from stored usage, and
 * render then chooses a layout for each widget id.
 */
package com.bravador.ai.homewidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberCouponListResponse
import com.bravador.ai.member.MemberSummary
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

object HomeWidgetSync {

    private val quotaProviders = listOf(
        HomeWidgetStyle.QuotaSmall.provider,
        HomeWidgetStyle.QuotaMedium.provider,
    )

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Volatile so that the unlocked first read in usageRefresher sees a refresher published by
     * another thread.
     */
    @Volatile
    private var cachedRefresher: HomeWidgetUsageRefresher? = null

    /**
     * Uses double-checked locking: the field is read again inside synchronized, so two racing
     * callers still create only one refresher. The refresher is built from the application
     * context.
     */
    fun usageRefresher(context: Context): HomeWidgetUsageRefresher {
        cachedRefresher?.let { return it }
        return synchronized(this) {
            cachedRefresher ?: run {
                val created = createRefresher(context.applicationContext)
                cachedRefresher = created
                created
            }
        }
    }

    /**
     * The usage and coupon fetchers share one MemberApi, and the entry provider wraps one
     * SessionStore.
     */
    private fun createRefresher(context: Context): HomeWidgetUsageRefresher {
        val sessionStore = SessionStore(context)
        val memberApi = MemberApi()
        return HomeWidgetUsageRefresher(
            store = HomeWidgetUsageStore(File(context.filesDir, "home_widget/usage.json")),
            entryProvider = HomeWidgetSyncEntryProvider(sessionStore)::invoke,
            fetchUsage = HomeWidgetSyncFetchUsage(memberApi)::invoke,
            fetchCoupons = HomeWidgetSyncFetchCoupons(memberApi)::invoke,
        )
    }

    /** 尽力在 8 秒内拿到最新内容，超时则读取缓存。 */
    suspend fun refreshWithinBudget(context: Context): HomeWidgetContent {
        val refresher = usageRefresher(context)
        // On timeout, the refresh is cancelled and withTimeoutOrNull yields null, so stored usage
        // is read instead. An exception thrown by refresh is not caught here.
        return withTimeoutOrNull(8000L) {
            refresher.refresh()
        } ?: refresher.loadUsage()
    }

    /** 单次拉取，供预览用。 */
    suspend fun previewContent(context: Context): HomeWidgetContent = withContext(Dispatchers.IO) {
        usageRefresher(context).refresh()
    }

    fun update(
        context: Context,
        widgetIds: IntArray,
        forceRefresh: Boolean,
        callback: () -> Unit,
    ) {
        // finally calls callback even when loading or rendering throws, so the goAsync
        // PendingResult is still finished.
        scope.launch {
            try {
                val content = if (forceRefresh) {
                    refreshWithinBudget(context)
                } else {
                    usageRefresher(context).loadUsage()
                }
                render(context, widgetIds, content)
            } finally {
                callback()
            }
        }
    }

    /** A usage summary the app fetched elsewhere: merged into the store, and the widgets repainted. */
    fun onUsageFetched(context: Context, credentials: HomeWidgetCredentials, summary: MemberSummary) {
        // The callable object is invoked with this coroutine's scope as its argument.
        scope.launch { HomeWidgetSyncOnUsageFetched(context.applicationContext, credentials, summary)(this) }
    }

    /** A complete first page of reset coupons the app fetched elsewhere: merged and repainted. */
    fun onResetCouponsFetched(context: Context, credentials: HomeWidgetCredentials, coupons: MemberCouponListResponse) {
        scope.launch { HomeWidgetSyncOnResetCouponsFetched(context.applicationContext, credentials, coupons)(this) }
    }

    fun widgetIds(context: Context): IntArray {
        val manager = AppWidgetManager.getInstance(context)
        return quotaProviders.flatMap { provider ->
            manager.getAppWidgetIds(ComponentName(context, provider)).toList()
        }.toIntArray()
    }

    fun render(
        context: Context,
        widgetIds: IntArray,
        content: HomeWidgetContent,
    ) {
        val manager = AppWidgetManager.getInstance(context)
        val mediumProvider = HomeWidgetStyle.QuotaMedium.provider.name
        for (widgetId in widgetIds) {
            val options = manager.getAppWidgetOptions(widgetId)
            val providerClass = manager.getAppWidgetInfo(widgetId)?.provider?.className
            // An id with missing or unknown provider info is treated as the small style.
            val style = HomeWidgetStyle.entries.firstOrNull { it.provider.name == providerClass }
                ?: HomeWidgetStyle.QuotaSmall
            val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            val maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
            // 启动器未提供尺寸时按样式使用默认尺寸
            val size = if (minWidth > 0 && maxHeight > 0) {
                HomeWidgetSize(minWidth, maxHeight)
            } else {
                HomeWidgetSize(if (style == HomeWidgetStyle.QuotaMedium) 328 else 160, 160)
            }
            // The layout is chosen by a second provider lookup against the medium name, so an id
            // without provider info gets the small layout.
            val currentProvider = manager.getAppWidgetInfo(widgetId)?.provider?.className
            manager.updateAppWidget(
                widgetId,
                if (currentProvider == mediumProvider) {
                    QuotaMediumLayout.build(context, widgetId, size, content)
                } else {
                    QuotaSmallLayout.build(context, widgetId, size, content)
                },
            )
        }
    }
}
