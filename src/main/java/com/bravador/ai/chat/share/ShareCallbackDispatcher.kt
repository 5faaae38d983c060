/*
 * Routes many unrelated single-argument callbacks through one function object. Each instance pairs
 * a target with an integer kind, and invoke casts the target and the argument to the types that
 * kind expects before running the matching branch. The branches cover dispose hooks, accessibility
 * labels, parsing stored marketing exposure keys, the scroll-driven collapse of the home input bar
 * along with browser layout and focus events, HTTP auth replies, serial descriptor building,
 * client plugin setup and teardown, and text rendering of collections, type projections and bytes.
 * Instances keep no mutable state of their own, while kind 3 reads and writes state held by the
 * controller, its tracker and its motion. A target or argument of the wrong type fails with a
 * ClassCastException.
 */
package com.bravador.ai.chat.share

import android.webkit.HttpAuthHandler
import androidx.compose.foundation.content.ReceiveContentNode
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.IntOffset
import browserstate.BrowserEvent
import browserstate.BrowserFocusEvent
import browserstate.BrowserLayoutEvent
import browserstate.BrowserLayoutUpdate
import browserstate.BrowserScrollEvent
import browserstate.WebSurface
import com.bravador.ai.deeplink.DeepLinkSource
import com.bravador.ai.home.marketing.MarketingExposureRecord
import com.bravador.ai.home.marketing.MarketingImpressionStore
import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample.Phase
import com.bravador.ai.homev2.contracts.HomeV2InputMode
import com.bravador.ai.homev2.contracts.HomeV2InputPhase
import com.bravador.ai.homev2.controller.HomeV2BrowserController
import com.bravador.ai.homev2.input.HomeV2BrowserCollapseMotion
import com.bravador.ai.homev2.input.matchBrowserUrl
import com.bravador.ai.webview.WebViewCallbackDispatcher
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.cancel
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlin.reflect.KVariance

/**
 * Single-argument callback shared by several call sites; [kind] selects which one [invoke] runs for [target].
 */
class ShareCallbackDispatcher(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Builds the kind-23 dispatcher with the mutex as its target, so invoking it runs g(null) on
     * that mutex; the owner argument is not stored.
     */
    constructor(mutex: kotlinx.coroutines.sync.d_2, owner: kotlinx.coroutines.sync.b_2) : this(mutex, 23)

    /**
     * The result depends on the kind: Unit for side-effect branches, a built value for kinds 2, 9,
     * 17 and 19 to 24, and for kinds 0 and 5 whatever onDispose returns. Negative kinds and kinds
     * above 24 all fall to the byte-encoding branch.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                // Registers a dispose hook that resets the shared flag to false when the effect
                // leaves composition.
                val flag = target as AtomicBoolean
                (arg as DisposableEffectScope).onDispose { flag.set(false) }
            }
            1 -> {
                val source = target as DeepLinkSource
                val receiver = arg as SemanticsPropertyReceiver
                // When the source has no returnLabel, a fixed fallback label is used, so the
                // description is never null.
                receiver.contentDescription = source.returnLabel ?: "\u8fd4\u56de\u6765\u6e90\u5e94\u7528"
                Unit
            }
            2 -> {
                val store = target as MarketingImpressionStore
                val key = arg as String
                // Strips one status suffix, ".dismissed" first and then ".clicked", so a status
                // key and its base key resolve to the same record. For example,
                // "promo.spring.3.clicked" gives the base key "promo.spring.3".
                val baseKey = key.removeSuffix(".dismissed").removeSuffix(".clicked")
                val separator = baseKey.lastIndexOf('.')
                // The last dot splits the campaign id from the version, so ids may contain dots:
                // "promo.spring.3" gives the campaign "promo.spring" and version 3. A key with no
                // dot, or only a leading dot, yields null.
                if (separator > 0) {
                    val campaignId = baseKey.substring(0, separator)
                    // A version that is not an integer, for example "promo.v2", makes the whole
                    // lookup return null.
                    val version = baseKey.substring(separator + 1).toIntOrNull()
                    if (version != null) {
                        val prefs = store.prefs
                        return MarketingExposureRecord(
                            campaignId,
                            version,
                            prefs.getInt(baseKey + ".impressions", 0).coerceIn(0, 100000),
                            prefs.getBoolean(baseKey + ".dismissed", false),
                            prefs.getBoolean(baseKey + ".clicked", false),
                        )
                    }
                }
                // Reached for any key that does not have the form campaign.version.
                null
            }
            3 -> {
                val controller = target as HomeV2BrowserController
                val inputState = controller.inputState
                val activeSurface = controller.activeSurface
                // Only four event types are handled: scroll, layout, layout update and focus.
                // Anything else throws below.
                val event = arg as BrowserEvent
                run handled@{
                    if (event is BrowserScrollEvent) {
                        // A scroll sample counts only when the browser is attached, no overlay is
                        // visible and the sample's tab is the active web surface; other samples
                        // are dropped without touching the tracker.
                        if (controller.isBrowserAttached() && !controller.overlayVisible.value &&
                            activeSurface.value == WebSurface(event.tabId)
                        ) {
                            val sample = event.sample
                            val panel = inputState.panel
                            val browserPage = inputState.browserPage
                            val offset = sample.offset
                            val maxOffset = sample.maxOffset
                            val tracker = inputState.collapseTracker
                            // Collapsing only applies to a recognised web page while the input panel is shown and idle.
                            val collapseAllowed =
                                if (inputState.collapseEnabled && inputState.mode.value == HomeV2InputMode.Web) {
                                    if (browserPage.value?.surface is WebSurface) {
                                        val url = browserPage.value?.page?.url
                                        // A null URL is matched as an empty string, so a page with
                                        // no URL goes through the same match as any other.
                                        matchBrowserUrl(url ?: "") != null &&
                                            panel.value.isShown &&
                                            !panel.value.isDragging &&
                                            inputState.pendingAction.value == null &&
                                            inputState.phase.value == HomeV2InputPhase.Idle
                                    } else {
                                        false
                                    }
                                } else {
                                    false
                                }
                            val motion = tracker.motion
                            val phase = sample.phase
                            val key = sample.key
                            // Samples are processed when the tracker is not held, or when it is
                            // held but the page and layout are ready, scrolling is not locked and
                            // the keyboard is hidden.
                            if (!tracker.isHeld() ||
                                tracker.pageReady && tracker.layoutReady && !tracker.scrollLocked && !tracker.keyboardVisible
                            ) {
                                // A blank key leaves lastSampleKey unchanged. A switch from one
                                // non-blank key to another resets the tracker, but the very first
                                // key, with no earlier key, does not.
                                if (!key.isBlank()) {
                                    val lastKey = tracker.lastSampleKey
                                    val keyChanged = lastKey != null && lastKey != key
                                    tracker.lastSampleKey = key
                                    if (keyChanged) {
                                        tracker.reset()
                                    }
                                }
                                if (!tracker.disabled) {
                                    // When a hold is both requested and active, the readiness
                                    // checks must pass again; then awaitingMovement is cleared so
                                    // the next sample is tracked at once instead of waiting for
                                    // movement.
                                    if (tracker.holdRequested && tracker.holdActive) {
                                        if (!tracker.pageReady || !tracker.layoutReady || tracker.scrollLocked ||
                                            tracker.keyboardVisible
                                        ) {
                                            return@handled
                                        }
                                        tracker.awaitingMovement = false
                                    }
                                    val awaitingMovement = tracker.awaitingMovement
                                    // Wait for the first real movement before tracking a new gesture.
                                    if (awaitingMovement) {
                                        // A Rebased sample only shifts the stored start sample to
                                        // the new offsets and does not begin tracking. With no
                                        // stored sample it stays null.
                                        if (phase == Phase.Rebased) {
                                            val pending = tracker.pendingSample
                                            tracker.pendingSample = pending?.copy(offset = offset, maxOffset = maxOffset)
                                            return@handled
                                        }
                                        // A Began sample becomes the stored start of the gesture.
                                        if (phase == Phase.Began) {
                                            tracker.pendingSample = sample
                                            return@handled
                                        }
                                        val pending = tracker.pendingSample
                                        // Any phase other than Changed drops the stored start, so
                                        // tracking can begin only from a Began followed by a
                                        // Changed.
                                        if (phase != Phase.Changed) {
                                            tracker.pendingSample = null
                                            return@handled
                                        }
                                        if (pending == null) {
                                            return@handled
                                        }
                                        // Tracking starts only when every offset is finite, the
                                        // range is positive and the offset has moved away from the
                                        // start. For example, a start of 120 followed by a Changed
                                        // at 120 keeps waiting, and a Changed at 130 starts the
                                        // gesture.
                                        val startOffset = pending.offset
                                        if (!startOffset.isFinite() || !offset.isFinite() || !maxOffset.isFinite() ||
                                            maxOffset <= 0f || offset == startOffset
                                        ) {
                                            return@handled
                                        }
                                        tracker.awaitingMovement = false
                                        tracker.pendingSample = null
                                        // Motion is seeded from the stored start, so the current
                                        // Changed sample below measures its distance from where
                                        // the gesture began (120 in the example), not from 130.
                                        motion.pageKey = pending.key
                                        motion.lastOffset = startOffset
                                        motion.anchorOffset = startOffset
                                        motion.direction = 0f
                                        motion.travel = 0f
                                        motion.released = false
                                    }
                                    // Snapshot compared after the branches. If the generation
                                    // changed during this sample, a new animation target was set,
                                    // and Animate or Reverse is applied.
                                    val generation = motion.generation
                                    // Records whether a target was already set before this sample,
                                    // so a newly set target is reported as Reverse rather than
                                    // Animate.
                                    val wasAnimating = motion.targetProgress != null
                                    val canCollapse = collapseAllowed && !tracker.keyboardVisible
                                    var snap: Boolean
                                    // While pinned on the same page, only Changed movement of more
                                    // than 8 units from the last offset matters, and it starts the
                                    // collapse animation. Both offsets are clamped to
                                    // 0..maxOffset, so with last 100, offset 110 and max 500 the
                                    // difference of 10 triggers animateTo(1f).
                                    if (motion.pinned) {
                                        // A pinned motion without a page key adopts the current
                                        // key, so the first sample after pinning does not unpin
                                        // it.
                                        if (motion.pageKey.isBlank()) {
                                            motion.pageKey = key
                                        }
                                        if (canCollapse && phase != Phase.Reset && motion.pageKey == key) {
                                            if (phase == Phase.Rebased) {
                                                if (offset.isFinite()) {
                                                    motion.lastOffset = offset
                                                }
                                            } else if (phase == Phase.Began) {
                                                motion.lastOffset = if (offset.isFinite() && maxOffset > 0f) offset else null
                                            } else if (phase == Phase.Changed) {
                                                val last = motion.lastOffset
                                                if (last != null && offset.isFinite() && maxOffset.isFinite() &&
                                                    maxOffset > 0f &&
                                                    abs(offset.coerceIn(0f, maxOffset) - last.coerceIn(0f, maxOffset)) > 8f
                                                ) {
                                                    motion.animateTo(1f)
                                                }
                                            } else {
                                                // Released, Ended and Interrupted clear the last
                                                // offset, so the next Changed needs a new Began
                                                // before it can trigger collapse.
                                                motion.lastOffset = null
                                            }
                                            snap = false
                                        } else {
                                            // Collapse not allowed, a Reset, or a different page
                                            // unpins the motion, adopts the new key and snaps.
                                            motion.pageKey = key
                                            motion.setPinned(false)
                                            snap = true
                                        }
                                    } else if (canCollapse && phase != Phase.Reset) {
                                        // A sample from another page resets motion and snaps, so
                                        // progress never carries over between pages.
                                        val samePage = motion.pageKey == key
                                        snap = !samePage
                                        if (!samePage) {
                                            motion.reset()
                                            motion.pageKey = key
                                        }
                                        // An interruption drops the gesture, and when nothing is
                                        // animating the bar returns to its settled progress.
                                        if (phase == Phase.Interrupted) {
                                            motion.lastOffset = null
                                            motion.anchorOffset = null
                                            motion.direction = 0f
                                            motion.travel = 0f
                                            motion.released = false
                                            if (motion.targetProgress == null) {
                                                motion.progress = motion.settledProgress
                                            }
                                        } else if (phase == Phase.Rebased) {
                                            // A rebase moves the content without a gesture, so the
                                            // anchor shifts by the same amount as the last offset
                                            // and the distance between them is kept. For example,
                                            // last 200, anchor 150 and a rebase to 50 give anchor
                                            // 50 - 200 + 150 = 0. A negative range clamps every
                                            // offset to 0.
                                            if (offset.isFinite() && maxOffset.isFinite()) {
                                                val clamped = offset.coerceIn(0f, if (maxOffset < 0f) 0f else maxOffset)
                                                val last = motion.lastOffset
                                                if (last != null) {
                                                    val anchor = motion.anchorOffset
                                                    motion.anchorOffset = if (anchor != null) clamped - last + anchor else null
                                                }
                                                if (motion.lastOffset != null) {
                                                    motion.lastOffset = clamped
                                                }
                                            }
                                        } else if (!(maxOffset <= 0f) && offset.isFinite() && maxOffset.isFinite()) {
                                            val clamped = offset.coerceIn(0f, maxOffset)
                                            // A Began sample starts a gesture at the clamped
                                            // offset with no direction or travel. Starting at the
                                            // very top animates the bar back to expanded (0).
                                            if (phase == Phase.Began) {
                                                motion.lastOffset = clamped
                                                motion.anchorOffset = clamped
                                                motion.direction = 0f
                                                motion.travel = 0f
                                                motion.released = false
                                                if (clamped == 0f) {
                                                    motion.animateTo(0f)
                                                }
                                            } else {
                                                val last = motion.lastOffset
                                                // Later phases act only after a Began has set
                                                // lastOffset. Reaching the top always animates to
                                                // expanded.
                                                if (last != null) {
                                                    motion.lastOffset = clamped
                                                    if (clamped == 0f) {
                                                        motion.animateTo(0f)
                                                    } else if (!motion.released) {
                                                        val delta = clamped - last
                                                        val targetProgress = motion.targetProgress
                                                        if (targetProgress != null) {
                                                            // While animating, enough travel the other way reverses the animation.
                                                            if (delta != 0f) {
                                                                // A positive delta means the offset is growing,
                                                                // which heads toward collapsed (1); a negative delta
                                                                // heads toward expanded (0). Travel restarts
                                                                // whenever the direction flips.
                                                                val direction = if (delta > 0f) 1f else -1f
                                                                if (direction != motion.direction) {
                                                                    motion.direction = direction
                                                                    motion.travel = 0f
                                                                }
                                                                val travel = motion.travel
                                                                // Travel builds up across samples in one direction.
                                                                // Reversing toward collapse needs 40 units and
                                                                // toward expand needs 72: while animating to 0,
                                                                // downward deltas of 15, 15 and 15 reach 45 and
                                                                // retarget to 1.
                                                                motion.travel = abs(delta) + travel
                                                                val goal = if (direction > 0f) 1f else 0f
                                                                if (goal != targetProgress &&
                                                                    motion.travel >= (if (goal == 1f) 40f else 72f)
                                                                ) {
                                                                    motion.animateTo(goal)
                                                                }
                                                            }
                                                        } else {
                                                            val anchor = motion.anchorOffset
                                                            if (anchor != null) {
                                                                // With no animation running, the distance from the
                                                                // anchor decides the goal: positive toward
                                                                // collapsed, zero or negative toward expanded.
                                                                val distance = clamped - anchor
                                                                val goal = if (distance > 0f) 1f else 0f
                                                                // Movement toward the state already settled moves
                                                                // the anchor along with the offset, so a later
                                                                // reversal is measured from the turning point. A
                                                                // zero distance only restores settled progress.
                                                                if (distance == 0f || goal == motion.settledProgress) {
                                                                    if (goal == motion.settledProgress) {
                                                                        motion.anchorOffset = clamped
                                                                    }
                                                                    motion.progress = motion.settledProgress
                                                                } else {
                                                                    val magnitude = abs(distance)
                                                                    // The same thresholds apply: 40 units toward
                                                                    // collapse and 72 toward expand start a full
                                                                    // animation.
                                                                    if (magnitude >= (if (goal == 1f) 40f else 72f)) {
                                                                        motion.animateTo(goal)
                                                                    } else {
                                                                        // Below the threshold the bar follows the finger partially.
                                                                        val partial = max(
                                                                            0f,
                                                                            magnitude - (if (goal == 1f) 8 else 40),
                                                                        ) / 160
                                                                        // For example, from settled 0 toward 1 with
                                                                        // magnitude 28, partial is (28 - 8) / 160 = 0.125
                                                                        // and progress is 0.125. From settled 1 toward 0
                                                                        // with magnitude 60, partial is 0.125 and progress
                                                                        // is 0.875. Below the thresholds partial stays under
                                                                        // 0.2.
                                                                        val settled = motion.settledProgress
                                                                        motion.progress = min(1f, partial) * (goal - settled) + settled
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // A fling of at least 300 in speed animates in the
                                                    // direction of its sign unless the page is at the
                                                    // top. The gesture is marked released so later
                                                    // deltas are ignored.
                                                    if (phase == Phase.Released) {
                                                        val velocity = sample.velocity
                                                        val atTop = clamped == 0f
                                                        motion.released = true
                                                        if (!atTop && abs(velocity) >= 300f) {
                                                            motion.animateTo(if (velocity > 0f) 1f else 0f)
                                                        }
                                                        // With no animation set, progress falls back to its
                                                        // settled value, so a partial follow snaps back on
                                                        // release.
                                                        if (motion.targetProgress == null) {
                                                            motion.progress = motion.settledProgress
                                                        }
                                                    }
                                                    // Ended closes the gesture: progress settles when
                                                    // nothing is animating, and the offsets and release
                                                    // flag are cleared for the next Began.
                                                    if (phase == Phase.Ended) {
                                                        if (motion.targetProgress == null) {
                                                            motion.progress = motion.settledProgress
                                                        }
                                                        motion.lastOffset = null
                                                        motion.anchorOffset = null
                                                        motion.released = false
                                                    }
                                                }
                                            }
                                        } else {
                                            motion.reset()
                                            snap = true
                                        }
                                    } else {
                                        // Collapse not allowed, or a Reset sample, clears the
                                        // motion and snaps the bar.
                                        motion.reset()
                                        snap = true
                                    }
                                    // Snap takes priority, then a new target (Animate, or Reverse
                                    // if one already existed). Otherwise, with no target, Follow
                                    // is applied for Began and Changed when progress differs from
                                    // the published collapse state, and Settle for the other
                                    // phases. Released, Ended and Interrupted are always published
                                    // even when progress is unchanged.
                                    if (snap) {
                                        tracker.applyMotion(HomeV2BrowserCollapseMotion.Snap)
                                    } else if (motion.generation != generation) {
                                        tracker.applyMotion(
                                            if (wasAnimating) {
                                                HomeV2BrowserCollapseMotion.Reverse
                                            } else {
                                                HomeV2BrowserCollapseMotion.Animate
                                            },
                                        )
                                    } else if (motion.targetProgress == null &&
                                        (motion.progress != tracker.collapseState.value.progress ||
                                            phase == Phase.Released ||
                                            phase == Phase.Ended ||
                                            phase == Phase.Interrupted)
                                    ) {
                                        tracker.applyMotion(
                                            if (phase != Phase.Began && phase != Phase.Changed) {
                                                HomeV2BrowserCollapseMotion.Settle
                                            } else {
                                                HomeV2BrowserCollapseMotion.Follow
                                            },
                                        )
                                    }
                                }
                            }
                        }
                    } else if (event is BrowserLayoutEvent) {
                        // Full layout events are applied directly, whatever the active surface or
                        // attachment state.
                        controller.applyLayout(event.layout)
                    } else if (event is BrowserLayoutUpdate) {
                        // Layout updates apply only while a web surface is active. When the
                        // browser is detached they are kept in pendingLayout instead of being
                        // applied.
                        if (activeSurface.value is WebSurface) {
                            val attached = controller.isBrowserAttached()
                            if (attached) {
                                controller.applyLayout(event.layout)
                            } else {
                                controller.pendingLayout = event.layout
                            }
                        }
                    } else {
                        // Every event that is not scroll, layout or layout update must be a focus
                        // event; any other type throws NoWhenBranchMatchedException.
                        if (event !is BrowserFocusEvent) {
                            throw NoWhenBranchMatchedException()
                        }
                        val inputFocused = controller.inputFocused
                        val focused = event.focused
                        inputFocused.value = focused
                        if (focused) {
                            inputState.onInputFocused()
                        }
                        // Losing focus on a web surface reapplies the current layout from
                        // layoutSource, so any layout change made while the input was focused is
                        // replaced.
                        if (!focused && activeSurface.value is WebSurface) {
                            controller.applyLayout(controller.layoutSource.currentLayout())
                        }
                    }
                }
                Unit
            }
            4 -> {
                val expanded = target as Boolean
                val receiver = arg as SemanticsPropertyReceiver
                // The state description is one of two fixed strings, chosen by whether the target
                // is expanded.
                receiver.stateDescription = if (expanded) "\u6536\u8d77" else "\u5c55\u5f00"
                Unit
            }
            5 -> {
                // Registers a dispose hook that empties the shared map when the effect leaves
                // composition.
                val cache = target as MutableMap<*, *>
                (arg as DisposableEffectScope).onDispose { cache.clear() }
            }
            6 -> {
                val handler = target as HttpAuthHandler
                // A null pair means the auth prompt was dismissed and the request is cancelled;
                // otherwise first and second are passed to proceed as username and password, and
                // either may be null.
                val credentials = arg as Pair<*, *>?
                if (credentials == null) {
                    handler.cancel()
                } else {
                    handler.proceed(credentials.first as String?, credentials.second as String?)
                }
                Unit
            }
            7 -> {
                val serializer = target as kotlinx.serialization.PolymorphicSerializer<*>
                val builder = arg as ClassSerialDescriptorBuilder
                // The polymorphic descriptor has two elements, a string "type" and a contextual
                // "value" whose serial name wraps the base class's simple name.
                builder.element("type", String.serializer().descriptor)
                val valueName = "kotlinx.serialization.Polymorphic<" + serializer.baseClass.simpleName + ">"
                builder.element("value", buildSerialDescriptor(valueName, SerialKind.CONTEXTUAL))
                builder.annotations = serializer.b
                Unit
            }
            8 -> ReceiveContentNode.a(target as ReceiveContentNode, arg as DragAndDropEvent)
            9 -> {
                val descriptor = target as kotlinx.serialization.descriptors.SerialDescriptorImpl
                val index = arg as Int
                "${descriptor.f[index]}: ${descriptor.g[index].h()}"
            }
            10 -> {
                val client = target as io.ktor.client.a_2
                // Any non-null argument cancels; a null argument leaves the client running.
                if (arg != null) {
                    client.a.cancel(null)
                }
                Unit
            }
            11 -> {
                val plugin = target as io.ktor.client.plugins.r
                val client = arg as io.ktor.client.a_2
                val installed = client.i.a(
                    io.ktor.client.plugins.s_2.a,
                    WebViewCallbackDispatcher(4),
                ) as io.ktor.util.f
                // The plugin must already have a config stored under its key, otherwise the !!
                // throws a NullPointerException. The steps run in order: prepare from the config,
                // install on the client, then record the prepared instance under the key.
                val config = client.k.b[plugin.key]!!
                @Suppress("UNCHECKED_CAST")
                val prepared = plugin.b(config as (Any?) -> Any?)
                plugin.c(prepared, client)
                installed.f(plugin.key, prepared)
                Unit
            }
            12 -> {
                (target as io.ktor.client.engine.okhttp.b_2).close()
                Unit
            }
            // A null target is allowed and does nothing.
            13 -> {
                (target as n5.g_2?)?.close()
                Unit
            }
            14 -> {
                // A non-null cause is forwarded to the channel only while l() returns false; a
                // null cause does nothing.
                val channel = target as io.ktor.utils.io.h
                val cause = arg as Throwable?
                if (cause != null && !channel.l()) {
                    channel.a(cause)
                }
                Unit
            }
            15 -> {
                (target as io.ktor.client.plugins.j_2).invoke()
                Unit
            }
            16 -> {
                val serializer = target as j5.z
                val builder = arg as ClassSerialDescriptorBuilder
                @Suppress("UNCHECKED_CAST")
                builder.annotations = serializer.c as List<Annotation>
                Unit
            }
            17 -> {
                val descriptor = target as kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
                val index = arg as Int
                "${descriptor.e[index]}: ${descriptor.g(index).h()}"
            }
            18 -> {
                val serializer = target as kotlinx.serialization.internal.TripleSerializer<*, *, *>
                val builder = arg as ClassSerialDescriptorBuilder
                // Triple descriptors list three elements in fixed order, "first", "second" and
                // "third", each taken from its component serializer.
                builder.element("first", serializer.a.descriptor)
                builder.element("second", serializer.b.descriptor)
                builder.element("third", serializer.c.descriptor)
                Unit
            }
            // An element that is the collection itself prints as a placeholder, so a
            // self-containing collection does not recurse without end when printed.
            19 -> if (arg === target as kotlin.collections.a_2) "(this Collection)" else arg.toString()
            20 -> {
                val map = target as kotlin.collections.h
                // Renders an entry as key=value and replaces a key or value that is the map itself
                // with a placeholder, checked by identity, so printing a self-referencing map does
                // not recurse.
                val entry = arg as Map.Entry<*, *>
                val builder = StringBuilder()
                val key = entry.key
                val withKey = builder.append(if (key === map) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                withKey.append(if (value !== map) value.toString() else "(this Map)").toString()
            }
            21 -> {
                val projection = arg as kotlin.reflect.KTypeProjection
                target as kotlin.jvm.internal.s_2
                val variance: KVariance? = projection.a
                val type = projection.b
                // A null variance means a star projection, which prints as "*". Otherwise the type
                // name gets the "in" or "out" prefix that matches its variance.
                if (variance == null) {
                    "*"
                } else {
                    // Types of the same class render through c(true); any other type falls back to
                    // its toString.
                    val typeName = (type as? kotlin.jvm.internal.s_2)?.c(true) ?: type.toString()
                    when (variance) {
                        KVariance.INVARIANT -> typeName
                        KVariance.IN -> "in $typeName"
                        KVariance.OUT -> "out $typeName"
                    }
                }
            }
            22 -> (target as kotlin.text.k_2).a(arg as Int)
            23 -> {
                (target as kotlinx.coroutines.sync.d_2).g(null)
                Unit
            }
            24 -> {
                // Rounds the rectangle's top-left corner to whole pixels. roundToInt rounds halves
                // up, so a left of 10.5 becomes 11.
                val bounds = target as Rect
                val left = bounds.left.roundToInt()
                IntOffset(left, bounds.top.roundToInt())
            }
            else -> {
                // Appends the encoded form of one byte: a space (byte 32) becomes "%20", a byte in
                // neither set is written through h, and a byte in either set is appended as its
                // character.
                val builder = target as StringBuilder
                val byte = arg as Byte
                if (byte.toInt() == 32) {
                    builder.append("%20")
                } else if (!y3.a_2.a.contains(byte) && !y3.a_2.d.contains(byte)) {
                    builder.append(y3.a_2.h(byte))
                } else {
                    builder.append(byte.toInt().toChar())
                }
                Unit
            }
        }
    }
}
