/*
 * Packs many unrelated behaviours into one function object that picks its work by selector and
 * casts the two captured values, first and second, plus the call argument to the types that branch
 * expects. Callers must pair each selector with values of matching types, because a mismatch fails
 * with ClassCastException only when invoked. Some branches write Compose state or preferences,
 * several register listeners or observers and return dispose-effect objects built from what they
 * registered, and one returns a Boolean match. Selectors 0 to 18 have their own branches; every
 * other selector removes a handler callback.
 */
package com.bravador.ai.chat.skills

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.Lifecycle
import androidx.savedstate.serialization.SavedStateConfiguration
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.chat.TencentTtsSpeechSynthesizer
import com.bravador.ai.chat.ChatFontSizePreference
import com.bravador.ai.chat.TtsVoiceOption
import com.bravador.ai.chat.ChatItemRenderer
import com.bravador.ai.home.HomeDailyMeituanCouponGuideForegroundDisposeEffect
import com.bravador.ai.home.HomeDailyMeituanCouponGuideForegroundLifecycleDisposeEffect
import com.bravador.ai.homev2.layout.HomeV2BrowserPageToneBackgroundDisposeEffect
import com.bravador.ai.homev2.layout.HomeV2BrowserWebView
import com.bravador.ai.homev2.layout.HomeV2KeyboardSurfaceDisposeEffect
import com.bravador.ai.homev2.layout.ViewportCallbackFunction
import com.bravador.ai.homev2.layout.WebViewFocusTracker
import com.bravador.ai.homev2.layout.GlobalFocusListener
import com.bravador.ai.homev2.layout.ViewportSizeState
import com.bravador.ai.homev2.input.InputUiState
import com.bravador.ai.homewidget.HomeWidgetContent
import com.bravador.ai.homewidget.HomeWidgetStyle
import com.bravador.ai.TaggedCallback
import com.bravador.ai.member.MemberOrderFilter
import com.bravador.ai.chat.share.ShareSwitchFunction
import com.bravador.ai.inbox.InboxStore
import com.bravador.ai.review.AppReviewHostDisposeEffect
import com.bravador.ai.settings.ReadAloudSettingsRouteDisposeEffect
import com.bravador.ai.settings.AvatarCropOffset
import dispatch.HandlerDispatcher
import io.ktor.client.plugins.cookies.matches
import io.ktor.http.Cookie
import io.ktor.http.Url
import io.ktor.utils.io.h
import io.ktor.utils.io.m_2
import io.ktor.utils.io.o_2
import kotlinx.serialization.KSerializer

/**
 * Carries no state beyond the selector and the two captured values, so one instance always runs
 * the same branch on every call.
 */
class ChatSkillsCallback(
    val selector: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {

    /**
     * Builds the member-order filter callback: selector 14 with the change counter as first and
     * the filter state as second, the reverse of the parameter order, which branch 14 reads back
     * the same way.
     */
    constructor(
        selectedFilter: MutableState<MemberOrderFilter?>,
        selectedFilterChanges: MutableIntState,
    ) : this(14, selectedFilterChanges, selectedFilter)

    override fun invoke(value: Any?): Any? {
        return when (selector) {
            0 -> {
                // Only raises the in-flight flag, and only when it is not already set and an API
                // object exists; a repeat call while in flight, or one with a null API, leaves the
                // state unchanged.
                val api = first as SkillManagementApi?
                val isInFlight = second as MutableState<Boolean>
                if (!isInFlight.value && api != null) {
                    isInFlight.value = true
                }
                Unit
            }
            1 -> {
                val prefs = first as SharedPreferences
                val scrollY = second as MutableFloatState
                // Clamps the incoming fraction to 0..1, so 1.4 becomes 1.0 and -0.2 becomes 0.0,
                // then saves that same value through an asynchronous apply(); a non-Float argument
                // throws.
                val maxScrollY = (value as Float).coerceIn(0f, 1f)
                scrollY.floatValue = maxScrollY
                prefs.edit().putFloat("external_deep_link_return_position_v1", scrollY.floatValue).apply()
            }
            2 -> {
                val activity = first as ComponentActivity?
                val visibleState = second as State<Boolean>
                // Without an activity no observer is registered and the returned effect gets
                // nothing; otherwise the observer built from the visibility state is added to the
                // activity lifecycle and handed with the activity to the returned effect.
                if (activity == null) {
                    HomeDailyMeituanCouponGuideForegroundDisposeEffect()
                } else {
                    val observer = androidx.savedstate.internal.a_2(visibleState, 1)
                    activity.lifecycle.addObserver(observer)
                    HomeDailyMeituanCouponGuideForegroundLifecycleDisposeEffect(activity, observer)
                }
            }
            3 -> {
                val webView = first as HomeV2BrowserWebView?
                val pageDarkState = second as MutableState<Boolean?>
                val pageBridge = ViewportCallbackFunction(pageDarkState, 1)
                // Copies the current dark-background flag into state at once, then installs the
                // bridge for later changes; with a null web view the state becomes null and no
                // bridge is installed, though the effect still receives it.
                pageDarkState.value = webView?.pageDarkBackground
                webView?.onPageDarkBackgroundChanged = pageBridge
                HomeV2BrowserPageToneBackgroundDisposeEffect(webView, pageBridge)
            }
            4 -> {
                val rootView = first as View
                val focusTracker = second as WebViewFocusTracker
                val viewTreeObserver = rootView.viewTreeObserver
                val globalFocusListener = GlobalFocusListener(focusTracker)
                viewTreeObserver.addOnGlobalFocusChangeListener(globalFocusListener)
                // The focus-change listener reports only later changes, so the tracker is seeded
                // with whichever view currently holds focus under the root, which may be null.
                focusTracker.updateFocus(rootView.rootView.findFocus())
                HomeV2KeyboardSurfaceDisposeEffect(viewTreeObserver, globalFocusListener)
            }
            5 -> {
                val viewportSize = first as ViewportSizeState
                val inputState = second as InputUiState?
                viewportSize.sizeState.value = value as IntSize
                inputState?.total?.intValue = value.height
                Unit
            }
            6 -> {
                val content = first as HomeWidgetContent
                val onAction = second as (Any?) -> Any?
                val lazyListScope = value as LazyListScope
                val styles = HomeWidgetStyle.entries
                val styleKey = ShareSwitchFunction(18)
                // Emits one lazy item per HomeWidgetStyle entry in declaration order, each
                // rendered with the widget content and the shared action callback.
                lazyListScope.items(
                    count = styles.size,
                    key = coil3.network.okhttp.internal.b_2(26, styleKey, styles),
                    contentType = TaggedCallback(styles, 1),
                    itemContent = androidx.compose.runtime.internal.composableLambdaInstance(
                        802480018,
                        true,
                        ChatItemRenderer(styles, content, onAction, 3),
                    ),
                )
            }
            7 -> {
                val annotatedString = first as AnnotatedString
                val onClick = second as (String) -> Unit
                val offset = value as Int
                // Start and end both equal the tapped offset, so only URL annotations covering
                // that character are found; the first one's target goes to onClick, and a tap
                // outside any link does nothing.
                val annotation = annotatedString
                    .getStringAnnotations("URL", offset, offset)
                    .firstOrNull()
                if (annotation != null) {
                    onClick(annotation.item)
                }
                Unit
            }
            8 -> {
                val inboxStore = first as InboxStore
                val feedback = second as MutableState<String?>
                val message = value as String?
                if (!inboxStore.isMarking()) {
                    feedback.value = message
                }
                Unit
            }
            9 -> {
                val lifecycle = first as Lifecycle
                val reviewHostState = second as MutableState<*>
                // Registers an observer tied to the review host state and returns an effect
                // holding the lifecycle and that observer.
                val observer = androidx.lifecycle.compose.d_2(lifecycle, reviewHostState, 1)
                lifecycle.addObserver(observer)
                AppReviewHostDisposeEffect(lifecycle, observer)
            }
            10 -> {
                val apply = first as (ChatFontSizePreference) -> Unit
                val fontSize = second as ChatFontSizePreference
                // Passes a copy with only enabled replaced, possibly by null, leaving the caller's
                // preference object as it was.
                apply(fontSize.copy(enabled = value as Boolean?))
                Unit
            }
            11 -> {
                val voice = first as TtsVoiceOption
                val stateDescription = second as String
                val voiceOption = value as SemanticsPropertyReceiver
                // Joins name and description with a full-width comma for accessibility services,
                // and reports the caller's selection text as the state description.
                voiceOption.contentDescription = "${voice.name}，${voice.description}"
                voiceOption.stateDescription = stateDescription
                Unit
            }
            12 -> {
                val ttsManager = first as TencentTtsSpeechSynthesizer
                val successfulPlaysInSession = second as MutableIntState
                // Does no work on entry; it only builds the effect from the synthesizer and the
                // play counter.
                ReadAloudSettingsRouteDisposeEffect(ttsManager, successfulPlaysInSession)
            }
            13 -> {
                val effectiveScale = first as MutableFloatState
                val offset = second as MutableState<AvatarCropOffset>
                val graphicsLayerScope = value as GraphicsLayerScope
                // Scales both axes by the same factor and shifts the layer by the stored crop
                // offset, so the image zooms evenly while panning.
                graphicsLayerScope.scaleX = effectiveScale.floatValue
                graphicsLayerScope.scaleY = effectiveScale.floatValue
                graphicsLayerScope.translationX = offset.value.offsetX
                graphicsLayerScope.translationY = offset.value.offsetY
                Unit
            }
            14 -> {
                val selectedFilter = second as MutableState<MemberOrderFilter?>
                val selectedFilterChanges = first as MutableIntState
                val nextFilter = value as MemberOrderFilter
                // The click is tracked only when the filter actually changes, yet the state is
                // written and the change counter reset to 0 on every call, including reselecting
                // the current filter.
                if (selectedFilter.value != nextFilter) {
                    PageTracker.instance.trackClick("member.orders.filter")
                }
                selectedFilter.value = nextFilter
                selectedFilterChanges.intValue = 0
                Unit
            }
            15 -> {
                val cookieStart = first as Cookie
                val modeStart = second as Url
                val storageTag = value as io.ktor.client.plugins.cookies.a_2
                // Yields a Boolean rather than Unit: true only when the value's a has the same
                // name as cookieStart and also matches modeStart.
                storageTag.a.name == cookieStart.name && storageTag.a.matches(modeStart)
            }
            16 -> {
                val parentCoroutineContext = first as m_2
                val output = second as h
                val cause = value as Throwable?
                if (cause != null) {
                    o_2.a(parentCoroutineContext, cause)
                    o_2.a(output, cause)
                }
                Unit
            }
            17 -> {
                val output = first as h
                val parentCoroutineContext = second as h
                val cause = value as Throwable?
                if (cause != null) {
                    output.a(cause)
                    parentCoroutineContext.a(cause)
                }
                Unit
            }
            18 -> {
                val format = first as KSerializer<Any?>
                val configuration = second as SavedStateConfiguration
                val bundle = value as Bundle
                // Returns whatever the helper produces from the serializer, configuration and
                // bundle, unlike most branches, which return Unit.
                androidx.compose.runtime.saveable.serialization.a(format, configuration, bundle)
            }
            else -> {
                val handler = first as HandlerDispatcher
                val undeliveredElement = second as io.sentry.android.core.d0
                // Reached by any selector outside 0 to 18, negative ones included; it removes
                // pending posts of that element from the dispatcher's handler.
                handler.handler.removeCallbacks(undeliveredElement)
            }
        }
    }
}
