/*
 * Keeps an in-memory LRU cache of Mermaid preview bitmaps per CardKey and runs at most one load or
 * render job at a time. onViewportChanged records the visible and nearby keys, and refreshState
 * then calls startNext, which picks a candidate. The chosen job waits in awaitIdle for a grant,
 * reads the disk cache and, if that misses, asks the renderer. Results pass through publishBitmap,
 * which calls reserveSpace to evict old entries under a 24 MiB cap. setBusy, setActive and reset
 * cancel the running job, and its finally block always clears job state and refreshes.
 */
package com.bravador.ai.chat

import android.os.SystemClock
import android.widget.FrameLayout
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class ChatMarkdownMermaidStaticPreviews(
    private val scope: CoroutineScope,
    private val frameLayout: FrameLayout?,
    private val bitmapSource: MermaidPreviewDiskCache?,
) {
    fun isAvailable(): Boolean = isActive.value && !isBusy.value

    private val renderer: MermaidRenderer? = MermaidRenderer(frameLayout)
    private val bitmapsByKey = mutableStateMapOf<CardKey, CachedBitmap>()
    private val retryDeadlines = mutableStateMapOf<CardKey, Long>()
    /**
     * Iteration order is eviction order, so the first entry is evicted first and keys are re-added
     * to move them to the end.
     */
    private val lruOrder = LinkedHashSet<CardKey>()
    /**
     * Keys here are never evicted and keep a pending pair alive when they scroll out of view; the
     * map is emptied only by reset.
     */
    private val failedKeys = LinkedHashMap<CardKey, Any>()
    /**
     * Keys whose render failed are skipped by isEligibleForStart until the nearby list changes.
     */
    private val cooldownKeys = LinkedHashSet<CardKey>()
    private val canStart = MutableStateFlow(false)
    /**
     * awaitIdle suspends until this is true. setBusy, setActive, reset and awaitIdle itself clear
     * it.
     */
    private val granted = MutableStateFlow(false)
    private val visibleCards = mutableStateListOf<Any>()
    private val cardList = mutableStateListOf<Any>()
    private val pinnedKeys = LinkedHashSet<CardKey>()
    private val pendingKeys = LinkedHashSet<CardKey>()
    var isEnabledProvider: () -> Boolean = { false }
    var budgetBytes = 0L
    private var renderJob: Job? = null
    private var currentKey: CardKey? = null
    /**
     * True while a streaming re-render request is in flight, which makes onViewportChanged less
     * willing to keep the current job.
     */
    private var hasPendingRequest = false
    private var cacheBytes = 0L
    private var visibleKeys = emptySet<CardKey>()
    /**
     * Order is priority: startNext scans it front to back, and reserveSpace protects keys that
     * come before the one being stored.
     */
    private var nearbyKeysList = emptyList<CardKey>()
    private var isSettled = false
    private var isDisposed = false
    /**
     * The bitmaps of a started render count toward the byte cap in reserveSpace.
     */
    private val pendingPair = mutableStateOf<Pair<CardKey, MermaidTiles?>?>(null)
    private val isActive = mutableStateOf(false)
    private val isBusy = mutableStateOf(false)

    fun setRetryDeadline(key: CardKey) {
        // Failed keys are retried after 3000 ms of uptime, which isEligibleForStart compares
        // against.
        val deadline = SystemClock.uptimeMillis() + 3000
        retryDeadlines[key] = deadline
    }

    fun getPendingPair(): Pair<CardKey, MermaidTiles?>? = pendingPair.value

    /**
     * This is all-or-nothing: it returns false without evicting anything if unprotected entries
     * cannot cover the overflow. For example, with cacheBytes at 20 MiB, budgetBytes at 0, no
     * pending tiles and 6 MiB requested, the overflow is 2 MiB. Least-recent unprotected bitmaps
     * are then evicted until at least 2 MiB is freed.
     */
    fun reserveSpace(key: CardKey, bytes: Long): Boolean {
        // Keys listed before [key], visible keys and failed keys are never evicted.
        val keysBeforeKey = nearbyKeysList.takeWhile { it != key }.toSet()
        val protected = visibleKeys + failedKeys.keys + keysBeforeKey
        val evict = ArrayList<CardKey>()

        val evictableKeys = lruOrder.filter { it !in protected }
        val overflow = cacheBytes + budgetBytes + (getPendingPair()?.second?.bitmaps?.sumOf {
            it.allocationByteCount.toLong()
        } ?: 0L) + bytes - 24L * 1024L * 1024L

        var needed = overflow
        for (evicted in evictableKeys) {
            // A zero or negative overflow breaks out at once, so nothing is evicted.
            if (needed <= 0L) break
            val item = checkNotNull(bitmapsByKey[evicted])
            evict += evicted
            needed -= item.bitmap.allocationByteCount.toLong()
        }
        if (needed > 0L) return false

        evict.forEach { evicted ->
            val removed = checkNotNull(bitmapsByKey.remove(evicted))
            lruOrder.remove(evicted)
            cacheBytes -= removed.bitmap.allocationByteCount.toLong()
            registerMermaidRender(
                evicted,
                "bitmap_evict",
                log = { totalBytes = this@ChatMarkdownMermaidStaticPreviews.cacheBytes },
            )
        }
        return true
    }

    fun setBusy(busy: Boolean) {
        isBusy.value = busy
        if (busy) {
            granted.value = false
            // Cancellation reaches the job's finally block, which clears renderJob so later starts
            // can proceed.
            renderJob?.cancel(null)
        }
        refreshState()
    }

    fun isEligibleForStart(key: CardKey): Boolean {
        // A missing retry deadline defaults to 0, which has always passed.
        return !bitmapsByKey.containsKey(key) && !cooldownKeys.contains(key) &&
            (retryDeadlines[key] ?: 0L) <= SystemClock.uptimeMillis()
    }

    fun publishBitmap(key: CardKey, cached: CachedBitmap, fromDisk: Boolean): Boolean {
        val bytes = cached.bitmap.allocationByteCount.toLong()
        // If space cannot be reserved the bitmap is dropped; for a disk read, startNext then falls
        // through to rendering.
        if (!reserveSpace(key, bytes)) return false
        retryDeadlines.remove(key)
        // Replacing an entry subtracts the old bitmap's bytes, so each key is counted once in
        // cacheBytes.
        bitmapsByKey.put(key, cached)?.let { cacheBytes -= it.bitmap.allocationByteCount.toLong() }
        // Adding a key that is already in a LinkedHashSet leaves its position unchanged, so a
        // replaced entry keeps its old LRU place.
        lruOrder += key
        cacheBytes += bytes
        val source = if (fromDisk) "disk" else "generated"
        registerMermaidRender(
            key = key,
            reason = "bitmap_publish",
            log = {
                this.source = source
                this.bytes = cached.bitmap.allocationByteCount.toLong()
                totalBytes = this@ChatMarkdownMermaidStaticPreviews.cacheBytes
            },
        )
        return true
    }

    fun setCardActive(card: Any, active: Boolean) {
        if (active) {
            // Disposed instances accept no cards, and the same card is never added twice.
            if (!isDisposed && !cardList.contains(card)) {
                cardList.add(card)
            }
            return
        }
        cardList.remove(card)
    }

    fun startNext() {
        // Only one job at a time, and only while available and allowed to start.
        if (isDisposed || !isAvailable() || renderJob != null || !canStart.value) return
        val hasRenderer = renderer != null
        var key: CardKey? = null
        if (hasRenderer && getPendingPair() == null) {
            // A visible bitmap too large for a single texture is re-rendered as tiles.
            key = nearbyKeysList.firstOrNull { soonKey ->
                soonKey in visibleKeys && soonKey !in pinnedKeys && bitmapsByKey[soonKey]?.let {
                    // A cached bitmap with fullWidthDp 1200 at density 3.5 gives 4200, which is
                    // over 4096, so it is picked for a tiled re-render. Pinned keys are skipped
                    // because they already have one in flight.
                    it.fullWidthDp * soonKey.density > 4096f
                } == true
            }
        }

        // Priority order: a visible eligible key first, then an oversized visible bitmap, then any
        // eligible nearby key. If none applies, nothing starts.
        val candidate = nearbyKeysList.firstOrNull { it in visibleKeys && isEligibleForStart(it) }
            ?: key
            ?: nearbyKeysList.firstOrNull { isEligibleForStart(it) }
            ?: return

        // Only the oversized case picks a key that is already cached, so this marks a streaming
        // tiled re-render that skips the disk read.
        val fullRenderRequested = candidate in bitmapsByKey
        // Started lazily so the job is stored in renderJob and currentKey before its body can run
        // and reach the clearing finally block.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            try {
                awaitIdle(candidate, if (fullRenderRequested) "memory" else "cold")
                val stored = if (fullRenderRequested) null else bitmapSource?.read(candidate)
                // If there is no stored bitmap or publishing it fails, the key is rendered;
                // without a renderer it is retried after the deadline instead.
                if (stored == null || !publishBitmap(candidate, stored, true)) {
                    if (!hasRenderer) {
                        setRetryDeadline(candidate)
                    } else {
                        renderer?.render(candidate, createRequestHandle(candidate, fullRenderRequested))
                    }
                }
            } finally {
                renderJob = null
                currentKey = null
                hasPendingRequest = false
                refreshState()
            }
        }
        renderJob = job
        currentKey = candidate
        job.start()
    }

    fun reset() {
        // Set first so startNext, refreshState and setCardActive refuse further work.
        isDisposed = true
        renderJob?.cancel(null)
        renderer?.release()
        bitmapsByKey.clear()
        retryDeadlines.clear()
        failedKeys.clear()
        visibleCards.clear()
        cardList.clear()
        pendingPair.value = null
        pinnedKeys.clear()
        lruOrder.clear()
        cooldownKeys.clear()
        cacheBytes = 0L
        nearbyKeysList = emptyList()
        visibleKeys = emptySet()
        canStart.value = false
        granted.value = false
    }

    fun setActive(active: Boolean) {
        isActive.value = active
        // Going inactive stops the current job and releases the renderer. Going active again only
        // re-enables starts through refreshState.
        if (!active) {
            granted.value = false
            renderJob?.cancel(null)
            renderer?.release()
        }
        refreshState()
    }

    fun setGranted(value: Boolean) {
        granted.value = value
    }

    fun refreshState() {
        // Starts also wait for the viewport to report that it has settled.
        canStart.value = isAvailable() && isSettled && !isDisposed
        startNext()
    }

    fun onViewportChanged(visibleKeys: List<CardKey>, nearbyKeys: List<CardKey>, settled: Boolean) {
        val visibleSet = visibleKeys.toSet()
        (visibleSet - this.visibleKeys).forEach { key ->
            val source = if (bitmapsByKey.containsKey(key)) "memory" else "cold"
            registerMermaidRender(
                key = key,
                reason = "bitmap_visible",
                log = { this.source = source },
            )
        }
        this.visibleKeys = visibleSet
        // A pin is dropped once its card leaves the view.
        pinnedKeys.retainAll(visibleSet)
        val pendingKey = getPendingPair()?.first
        // Pending tiles are discarded when their key scrolls out of view, unless that key has
        // failed.
        if (pendingKey != null && pendingKey !in visibleSet && !failedKeys.containsKey(pendingKey)) {
            pendingPair.value = null
        }
        // Visible bitmaps become the most recently used, topmost last.
        visibleKeys.asReversed().forEach { key ->
            if (bitmapsByKey.containsKey(key)) {
                lruOrder.remove(key)
                lruOrder += key
            }
        }
        // distinct keeps the first occurrence, so a key in both lists keeps its place in the
        // nearby order.
        val keys = (nearbyKeys + visibleKeys).distinct()
        if (keys != nearbyKeysList) {
            // A changed key list clears cooldowns, giving failed keys another attempt.
            cooldownKeys.clear()
            nearbyKeysList = keys
        }
        isSettled = settled
        // The current job is kept if its key is still nearby and it is either not streaming or
        // visible with no other visible key eligible. Otherwise it is cancelled. Because
        // cancellation completes asynchronously, the following refreshState usually finds
        // renderJob still set and waits for the finally block.
        currentKey?.let { key ->
            if (key in nearbyKeysList &&
                (!hasPendingRequest || (key in this.visibleKeys && this.visibleKeys.none { isEligibleForStart(it) }))
            ) {
                refreshState()
                return
            }
            renderJob?.cancel(null)
        }
        refreshState()
    }

    private suspend fun awaitIdle(key: CardKey, source: String) {
        val tokenBindingsState = granted
        val startTime = SystemClock.uptimeMillis()
        tokenBindingsState.first { it }
        while (true) {
            coroutineContext.ensureActive()

            // Throwing CancellationException ends the job as a normal cancellation, so the finally
            // block in startNext runs.
            if (isDisposed || !isAvailable() || key !in nearbyKeysList) {
                throw CancellationException()
            }
            // The job proceeds only when the provider reports false; otherwise it gives up the
            // grant and waits for the next one.
            if (!isEnabledProvider()) {
                registerMermaidRender(
                    key = key,
                    reason = "bitmap_idle_granted",
                    log = { this.source = source; waitMs = SystemClock.uptimeMillis() - startTime },
                )
                return
            }
            tokenBindingsState.value = false
            tokenBindingsState.first { it }
        }
    }

    private fun createRequestHandle(key: CardKey, streamingEnabled: Boolean): MermaidRequestHandle {
        // Streaming requests pin the key so it is not reselected for tiling, and mark a pending
        // request.
        if (streamingEnabled) {
            pinnedKeys += key
            hasPendingRequest = true
        }
        // Callbacks map render events onto cache state: retry delay, pending tiles, publishing,
        // cooldown on failure, and unpinning when finished.
        return MermaidRequestHandle(
            streamingEnabled = streamingEnabled,
            onRetry = { setRetryDeadline(key) },
            onStart = { tiles -> pendingPair.value = key to tiles },
            onSuccess = { cached -> publishBitmap(key, cached, false) },
            onFailure = { cooldownKeys += key },
            onFinish = { pinnedKeys -= key },
        )
    }
}
