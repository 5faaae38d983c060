/*
 * Gathers pure helpers for the home screen's web browser: turning typed text into a page or search
 * URL, reading a search query back out of an engine's results URL, choosing tab titles and favicon
 * URLs, and computing pinch-card, drag and tab-grid geometry. The lazily built endpoint table is
 * shared by buildSearchUrl and extractSearchQuery, so both use the same URL and query-parameter
 * name for each engine. Final URL canonicalization is delegated to
 * HomeBrowserUrlUtils.normalizeHttpUrl. No other mutable state is kept, so calls need no
 * particular order.
 */
package com.bravador.ai.home

import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlin.text.Regex
import kotlin.text.RegexOption

object BrowserUtils{
    /**
     * Built once on first use, with one endpoint per enum entry. Baidu reads its query from "wd"
     * and the others from "q". Because the `when` is exhaustive, an engine added without a URL
     * fails to compile.
     */
    val searchEngines by lazy {
        HomeWebBrowserSearchEngine.values().associateWith { engine ->
            val rawUrl = when (engine) {
                HomeWebBrowserSearchEngine.Google -> "https://www.google.com/search"
                HomeWebBrowserSearchEngine.Bing -> "https://www.bing.com/search"
                HomeWebBrowserSearchEngine.Baidu -> "https://www.baidu.com/s"
            }
            SearchEngineEndpoint(rawUrl, if (engine == HomeWebBrowserSearchEngine.Baidu) "wd" else "q")
        }
    }

    /**
     * Determine if the page has finished loading.
     */
    fun isLoadComplete(url: String?, progress: Float?, progressPercent: Int): Boolean {
        val hasUrl = !url.isNullOrBlank()
        if (!hasUrl) return false

        // A non-null progress fraction wins over progressPercent. For example, progress null and
        // percent 100 gives 1.0, so the page counts as complete, and 150 is clamped to 1.
        val currentProgress = (progress ?: (progressPercent / 100f)).coerceIn(0f, 1f)
        return currentProgress >= 1f
    }

    // ================= Layout & Physics Utils =================

    /**
     * Computes layout metrics based on pinch level and progress.
     */
    fun computeLayoutMetrics(
        pinchLevel: Float,
        pinchEntryProgress: Float,
        horizontalOffset: Float,
        verticalOffset: Float,
        sceneWidth: Float,
        sceneHeight: Float
    ): HomeWebBrowserPinchCardPose {
        // The pinch level may overshoot to 1.38, the ceiling that easeProgress approaches.
        // pinchProgress is capped at 1 for the easing curve below.
        val pinch = pinchLevel.coerceIn(0f, 1.38f)
        val pinchProgress = pinch.coerceIn(0f, 1f)
        val entryProgress = pinchEntryProgress.coerceIn(0f, 1f)
        val safeWidth = if (sceneWidth < 0f) 0f else sceneWidth
        val safeHeight = if (sceneHeight < 0f) 0f else sceneHeight

        // For example, pinch 1 and entry 1 give 1 - 0.2 - 0.4 = 0.4. Scale never drops below 0.1.
        val targetScale = Math.max(0.1f, 1f - 0.2f * pinch - 0.39999998f * entryProgress)
        // Blends from the full scene height at entry 0 to min(height, 1.67 × width) at entry 1.
        // For example, width 300, height 800 and entry 1 give 501.
        val targetHeight = (Math.min(safeHeight, 167 * safeWidth / 100f) - safeHeight) * entryProgress + safeHeight
        
        // Corners
        val easedExpansion = ((pinch - 0.05f) / 0.45f).coerceIn(0f, 1f) * 12f
        val remainingEntry = 1f - entryProgress
        val baseCornerRadius = 32f * entryProgress + easedExpansion * remainingEntry
        
        val safeScale = if (targetScale < 0.01f) 0.01f else targetScale
        // Dividing by the scale gives the radius in unscaled layout units, so the visible radius
        // after scaling equals baseCornerRadius. The 0.01 floor avoids dividing by a near-zero
        // scale.
        val requestedRenderCornerRadius = baseCornerRadius / safeScale
        
        val scaledVisualHeight = targetHeight * targetScale
        // This is the top offset that vertically centres the scaled card. It is used as the Y
        // position when entryProgress is 0.
        val scaledTop = (safeHeight - scaledVisualHeight) / 2f
        
        // An offset of 0..1 maps to -width/2..+width/2.
        val translateX = (horizontalOffset.coerceIn(0f, 1f) - 0.5f) * safeWidth
        // The vertical offset is squeezed into a narrow band of the height: 0 gives 0.38, which is
        // clamped to 0.42, and 1 gives 0.58. Subtracting half the card height puts the card's
        // centre on that point.
        val translateY = ((verticalOffset.coerceIn(0f, 1f) - 0.5f) * 0.24f + 0.5f)
            .coerceIn(0.42000002f, 0.58f) * safeHeight - scaledVisualHeight / 2f
        
        // Fades in linearly as pinch goes from 0.04 to 0.26.
        val visibility = ((pinch - 0.04f) / 0.22f).coerceIn(0f, 1f)
        val easedPinch = Math.pow(pinchProgress.toDouble(), 1.7000000476837158).toFloat()
        
        // The translations are weighted by entryProgress, so the card moves from the centred
        // scaledTop position to the offset position. The last three values depend on easedPinch:
        // (1 - 0.3·eased)·visibility, 2.5..20 and 2..22.
        return HomeWebBrowserPinchCardPose(
            targetScale,
            targetHeight,
            requestedRenderCornerRadius,
            baseCornerRadius,
            translateX * entryProgress,
            translateY * entryProgress + scaledTop * remainingEntry,
            (1f - 0.3f * easedPinch) * visibility,
            easedPinch,
            17.5f * easedPinch + 2.5f,
            20.0f * easedPinch + 2.0f
        )
    }

    /**
     * Frame-rate independent smoothing of [current] toward [target].
     */
    fun computeDampedValue(current: Float, target: Float, deltaSeconds: Float): Float {
        // frameFactor expresses the delta as 60 fps frames, with a floor of a quarter frame. For
        // example, 1/30 s gives 2 frames, so the value covers 1 - 0.58² ≈ 0.66 of the gap, the
        // same as two 60 fps steps of 0.42.
        val frameFactor = (60f * (if (deltaSeconds < 0f) 0f else deltaSeconds)).let { if (it < 0.25f) 0.25f else it }
        val damping = 0.42f.coerceIn(0.01f, 1f)
        return (target - current) * (1f - Math.pow((1f - damping).toDouble(), frameFactor.toDouble()).toFloat()) + current
    }

    /**
     * Travelling 45% of startX toward zero gives progress 1. Backward drag gets tenfold
     * resistance, floored at -0.04. Beyond 1, the result rises asymptotically toward 1.38. For
     * example, with startX 100, offset 55 gives 1.0 and offset 0 gives about 1.29.
     */
    fun easeProgress(startX: Float, currentOffset: Float): Float {
        if (!startX.isFinite() || startX <= 0f) return 0f
        val progress = (1f - currentOffset / startX) / 0.45f
        if (progress < 0f) return Math.max(-0.04f, progress * 0.1f)
        if (progress <= 1f) return Math.pow(progress.toDouble(), 1.4000000953674316).toFloat()
        return 1f + 0.38f * (1f - Math.exp((-(progress - 1f) * 1.2f).toDouble()).toFloat())
    }

    /**
     * Hysteresis applies here: Chat switches to Magic only at an offset of -36 or less, and Magic
     * returns to Chat at -22 or more. Offsets between those values keep the current destination. A
     * non-settle gesture resets to None, and None moves to Chat whatever the offset.
     */
    fun nextPinchDestination(
        isSettleGesture: Boolean,
        horizontalOffset: Float,
        current: HomeWebBrowserPinchDestination
    ): HomeWebBrowserPinchDestination {
        if (!isSettleGesture) return HomeWebBrowserPinchDestination.None
        val threshold = Math.max(0f, 22f)
        return when (current) {
            HomeWebBrowserPinchDestination.None -> HomeWebBrowserPinchDestination.Chat
            HomeWebBrowserPinchDestination.Magic -> {
                if (horizontalOffset >= -threshold) HomeWebBrowserPinchDestination.Chat else HomeWebBrowserPinchDestination.Magic
            }
            HomeWebBrowserPinchDestination.Chat -> {
                if (horizontalOffset <= -36f) HomeWebBrowserPinchDestination.Magic else HomeWebBrowserPinchDestination.Chat
            }
        }
    }

    fun resolveTitleFromUrl(url: String?, currentTitle: String?): String {
        val normalizedTitle = currentTitle?.trim().orEmpty()
        if (normalizedTitle.isNotBlank()) return normalizedTitle
        if (url != null) {
            val host = runCatching { java.net.URI(url).host?.removePrefix("www.") ?: "网页" }.getOrDefault("网页")
            if (host != null) return host
        }
        return "新标签页"
    }

    fun resolveTabTitle(tab: HomeWebBrowserTab?): String {
        val rawTitle = tab?.title?.trim() ?: ""
        return if (rawTitle.isBlank()) "网页浏览" else rawTitle
    }

    /**
     * 构建网页站点图标 URL（favicon）。
     *
     * 兼容常见站点的标准图标路径：
     * - 使用 host 并转小写（例如 host=Google.com -> host=google.com）。
     */
    fun buildFaviconUrl(pageUrl: String?): String? {
        if (pageUrl.isNullOrBlank() || pageUrl == null) return null
        val uri = runCatching { URI(pageUrl) }.getOrNull() ?: return null
        // The host is lowercased with Locale.ROOT so locale-specific case rules cannot alter it.
        // Hosts containing "@" are rejected, as are URLs with no host, such as relative ones. The
        // page's scheme and port are dropped, and the icon URL uses https.
        val host = uri.host?.lowercase(Locale.ROOT)?.takeIf { it.isNotBlank() && !it.contains("@") } ?: return null
        return "https://$host/favicon.ico"
    }

    /**
     * Normalizes URL text using shared canonicalization rules.
     */
    fun normalizeUrlText(value: String): String? {
        return HomeBrowserUrlUtils.normalizeHttpUrl(value.trim())
    }

    fun resolveInputToUrl(
        rawInput: String,
        searchEngine: HomeWebBrowserSearchEngine
    ): String? {
        val normalizedInput = rawInput.trim()
        if (normalizedInput.isBlank() || normalizedInput.isNullOrBlank()) return null

        // Text that validates as a URL opens directly. Anything else, such as "kotlin flow",
        // becomes a search on the chosen engine.
        return normalizedInput.toUrlIfValid() ?: buildSearchUrl(normalizedInput, searchEngine)
    }

    /**
     * Computes (value - fallback) / distance, or 132 when an input is not finite,
     * value does not exceed fallback, or distance is not positive.
     */
    fun computeRatio(value: Float, fallback: Float, distance: Float): Float {
        // For example, value 50, fallback 10 and distance 20 give 2. Value 10, fallback 10 returns
        // 132 because value does not exceed fallback.
        if (!value.isFinite() || !fallback.isFinite() || !distance.isFinite() ||
            value <= fallback || distance <= 0f) return 132f

        return (value - fallback) / distance
    }

    fun getEngineName(searchEngine: HomeWebBrowserSearchEngine): String {
        return when (searchEngine) {
            HomeWebBrowserSearchEngine.Bing -> "Bing"
            HomeWebBrowserSearchEngine.Baidu -> "百度"
            HomeWebBrowserSearchEngine.Google -> "Google"
        }
    }

    /**
     * Extracts query text when URL belongs to one of supported engine endpoints.
     */
    fun extractSearchQuery(url: String): String? {
        val uri = runCatching { java.net.URI(url) }.getOrNull() ?: return null
        val host = uri.host?.lowercase(Locale.ROOT).orEmpty()
        for (engine in searchEngines.values) {
            val endpointUri = engine.uri ?: continue
            val normalizedHost = engine.bareHost
            val matches = (host == engine.host || host == normalizedHost || host.endsWith(".$normalizedHost")) &&
                uri.path == endpointUri.path
            if (!matches) continue
            val rawQuery = uri.rawQuery ?: continue
            // Only the first parameter with the endpoint's query name is considered
            val encodedValue = rawQuery.split("&").firstNotNullOfOrNull { part ->
                val paramName = part.substringBefore("=", part)
                if (paramName.equals(engine.queryParam, ignoreCase = true)) part.substringAfter("=", "") else null
            } ?: continue
            // URLDecoder turns '+' into a space. A malformed percent escape throws, which is
            // caught here and becomes null.
            val decoded = runCatching {
                URLDecoder.decode(encodedValue, StandardCharsets.UTF_8.name())
            }.getOrNull()?.trim()
            if (!decoded.isNullOrBlank()) return decoded
        }
        return null
    }

    /**
     * Builds a search URL for the encoded query on the given search engine.
     */
    fun buildSearchUrl(
        query: String,
        searchEngine: HomeWebBrowserSearchEngine
    ): String {
        val encoded = URLEncoder.encode(query, StandardCharsets.UTF_8.name())
        val endpoint = searchEngines.getValue(searchEngine)
        return "${endpoint.rawUrl}?${endpoint.queryParam}=$encoded"
    }

    /**
     * Builds default Bing search URL.
     */
    fun buildBingSearchUrl(query: String): String {
        return buildSearchUrl(query, HomeWebBrowserSearchEngine.fromStorageValue("bing"))
    }

    /**
     * Returns true when this index is near the end of the loaded items and the next page should be triggered.
     */
    fun isLastItemVisible(
        lastLoadedIndex: Int,
        totalCount: Int,
        hasMore: Boolean,
        isNearEnd: Boolean
    ): Boolean {
        // The order of checks matters. Without more pages, nothing triggers. When isNearEnd is
        // false, or totalCount is 0 or less, the index check is skipped. Otherwise loading
        // triggers once the index is within two of the end; for example, a total of 20 triggers at
        // index 18.
        if (!hasMore) return false
        if (!isNearEnd) return true
        if (totalCount <= 0) return true
        return lastLoadedIndex + 2 >= totalCount
    }

    /**
     * Returns current grid column count by width breakpoint.
     */
    fun getColumnCount(viewportWidthPx: Float): Int {
        return if (viewportWidthPx >= 600f) 3 else 2
    }

    /**
     * Returns card width in pixels based on current column count and screen width.
     */
    fun computeColumnWidth(viewportWidthPx: Float): Float {
        // For example, width 400 gives 2 columns and (400 - 56 - 18) / 2 = 163. Width 900 gives 3
        // columns and (900 - 56 - 36) / 3 ≈ 269.3.
        val horizontalPadding = 56
        val columnSpacing = 18
        val columns = getColumnCount(viewportWidthPx)
        return if (viewportWidthPx <= 0f || columns <= 0) {
            0f
        } else {
            val total = viewportWidthPx - horizontalPadding - columnSpacing * (columns - 1)
            (total / columns).coerceAtLeast(0f)
        }
    }

    /**
     * Clamps a card width to at most 1600; non-finite or non-positive widths become 0.
     */
    fun clampMaxWidth(widthPx: Float): Float {
        return when {
            // NaN and the infinities fail isFinite and become 0.
            !widthPx.isFinite() || widthPx <= 0f -> 0f
            widthPx > 1600f -> 1600f
            else -> widthPx
        }
    }

    /**
     * Returns the clamped ratio of width to height.
     */
    fun computeSafeRatio(viewportWidthPx: Float, viewportHeightPx: Float): Float {
        return if (!viewportWidthPx.isFinite() || !viewportHeightPx.isFinite() ||
            viewportWidthPx <= 0f || viewportHeightPx <= 0f) {
            0f
        } else {
            // The resulting ratio is capped at 1600 by clampMaxWidth.
            clampMaxWidth(viewportWidthPx / viewportHeightPx)
        }
    }

    /**
     * Returns a stable height for one grid row card.
     */
    fun computeRowHeight(viewportHeightPx: Float): Float {
        // The input is clamped to 0..1600, divided by 0.78, then clamped again. For example, 163
        // gives about 208.97.
        val safeWidth = clampMaxWidth(viewportHeightPx)
        if (safeWidth <= 0f) return 0f
        val ratio = 0.78f
        return clampMaxWidth(safeWidth / ratio)
    }

    /**
     * Computes the minimum vertical content padding.
     */
    fun getMinimumPadding(): Float {
        val headerHeight = 46.5f
        // Returns 58.5 (46.5 + 12), because that exceeds the 24 floor.
        return 24f.coerceAtLeast(headerHeight + 12)
    }

    /**
     * Calculates the scroll offset required to center a specific item in the viewport.
     */
    fun computeItemOffset(
        scrolledItemId: String?,
        items: List<HomeWebBrowserTab>,
        viewportWidthPx: Float,
        viewportHeightPx: Float,
        baseOffsetY: Float
    ): Float {
        val columns = getColumnCount(viewportWidthPx)
        if (viewportWidthPx <= 0f || viewportHeightPx <= 0f || columns <= 0 || scrolledItemId == null) return 0f

        val targetIndex = items.indexOfFirst { it.id == scrolledItemId }
        if (targetIndex < 0) return 0f

        val columnWidth = computeColumnWidth(viewportWidthPx)
        val bottomSpacing = 24f
        // rowHeight is the row pitch, the card plus 6 and the bottom spacing. rowHeightActual is
        // the bare card height, used only for centring.
        val rowHeight = computeRowHeight(columnWidth) + 6 + bottomSpacing
        val rowHeightActual = computeRowHeight(columnWidth)
        
        if (columnWidth <= 0f || rowHeight <= 0f || rowHeightActual <= 0f) return 0f

        val rowIndex = targetIndex / columns
        val rowSpacing = 20

        // The item's row top minus half of the free space around one card puts the card
        // mid-viewport. For example, width 400, height 800, index 5 and base 0 give rowIndex 2 and
        // (20 + 238.97) × 2 - 295.5 ≈ 222.4.
        val desiredOffset = (rowSpacing + rowHeight) * rowIndex + baseOffsetY -
            Math.max(0f, (viewportHeightPx - rowHeightActual) / 2f)

        val itemCount = items.size
        val totalContentHeight = if (itemCount <= 0) {
            0f
        } else {
            val gridHeight = if (itemCount <= 0) {
                0f
            } else {
                val gridColumns = getColumnCount(viewportWidthPx)
                val rowsCount = (itemCount + gridColumns - 1) / gridColumns
                rowsCount * rowHeight + Math.max(rowsCount - 1, 0) * rowSpacing
            }
            // Content height is the grid plus the base offset, 24 and 108. Clamping stops
            // scrolling past the end. In the example above, 6 items give 3 rows, 888.9 - 800 =
            // 88.9, so the result becomes 88.9.
            gridHeight + baseOffsetY + bottomSpacing + 108
        }
        val maxOffsetY = Math.max(0f, totalContentHeight - viewportHeightPx)

        return desiredOffset.coerceIn(0f, maxOffsetY)
    }

    /**
     * Parse text to a valid Http/Https URL (with safety checks).
     */
    fun String.toUrlIfValid(): String? {
        val normalized = this.trim().ifBlank { null } ?: return null
        if (normalized.any { it.isWhitespace() }) return null
        if (Regex("^https?://", RegexOption.IGNORE_CASE).containsMatchIn(normalized)) {
            return HomeBrowserUrlUtils.normalizeHttpUrl(normalized)
        }
        if (Regex("^[A-Za-z][A-Za-z0-9+.-]*://").containsMatchIn(normalized)) {
            return null
        }
        val hostSection = normalized.substringBefore("/")
        if (hostSection.contains("@") || hostSection.isBlank()) return null
        val isHost = hostSection.equals("localhost", ignoreCase = true) || hostSection.contains(".") || hostSection.contains(":")
        return if (isHost) HomeBrowserUrlUtils.normalizeHttpUrl("https://$normalized") else null
    }
}
