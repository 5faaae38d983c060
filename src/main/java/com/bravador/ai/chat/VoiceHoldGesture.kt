/*
 * Serves as one of two Compose callbacks, depending on the constructor used. As a measure block it
 * measures the single child with the incoming constraints, takes the child's size and places it
 * through VoiceHoldPlacement. As a composed-modifier factory it remembers, in a fixed slot order,
 * an interop touch-intercept request, a VoiceRecordController, a disposable effect and a touch
 * handler. It then returns the modifier wrapped in pointerInteropFilter. The controller is created
 * once per composition position and is shared by the effect and the touch handler, which also
 * receive the same handlers and intercept request.
 */
package com.bravador.ai.chat

import android.view.MotionEvent
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.RequestDisallowInterceptTouchEvent
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

/**
 * kind 0：按约束测量子元素并放置；
 * kind 1：按住说话手势的 composed 修饰符，通过 pointerInteropFilter 处理触摸事件。
 */
@OptIn(ExperimentalComposeUiApi::class, InternalComposeApi::class)
class VoiceHoldGesture : (Any?, Any?, Any?) -> Any? {
    /**
     * 0 is the measure-and-place block, with holdState as a State. 1 is the composed hold-to-talk
     * modifier, with holdState as HoldDragHandlers.
     */
    private val kind: Int
    private val holdState: Any?
    private val consumeTouches: Boolean

    /**
     * Modifier mode; invoke then expects the modifier, the Composer and the changed bitmask as its
     * three arguments.
     */
    constructor(handlers: HoldDragHandlers, consumeTouches: Boolean) {
        kind = 1
        holdState = handlers
        this.consumeTouches = consumeTouches
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val state = holdState as State<*>
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as Constraints
                // The child sees the constraints unchanged, and the layout takes exactly the
                // child's width and height.
                val placeable = measurable.measure(constraints)
                return scope.layout(
                    placeable.width,
                    placeable.height,
                    placementBlock = VoiceHoldPlacement(consumeTouches, placeable, state, 0)
                )
            }
            else -> {
                val handlers = holdState as HoldDragHandlers
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                val changed = p3 as Int
                // This replace group must be closed by endReplaceGroup before returning, or the
                // composer's group structure is left unbalanced.
                composer.startReplaceGroup(-1401670871)
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1401670871,
                        changed,
                        -1,
                        "com.bravador.ai.chat.voiceHoldGesture.<anonymous> (ChatScreen.kt:15610)"
                    )
                }
                // Each rememberedValue call reads the next slot in this group. Composer.Empty
                // means first composition, so the object is created once and reused afterwards;
                // the order of these reads must stay the same on every pass.
                var rememberedDisallow = composer.rememberedValue()
                if (rememberedDisallow === Composer.Empty) {
                    rememberedDisallow = RequestDisallowInterceptTouchEvent()
                    composer.updateRememberedValue(rememberedDisallow)
                }
                val parentDisallowIntercept = rememberedDisallow as RequestDisallowInterceptTouchEvent
                var rememberedController = composer.rememberedValue()
                if (rememberedController === Composer.Empty) {
                    rememberedController = VoiceRecordController()
                    composer.updateRememberedValue(rememberedController)
                }
                val controller = rememberedController as VoiceRecordController
                // Pixel distance for the cancel threshold; at density 2.75 this is 220 px.
                val cancelThresholdPx = with(composer.consume(LocalDensity)) {
                    80.dp.toPx()
                }
                // Uses or rather than || so every changed check runs; each check reads and writes
                // its own slot, and skipping one would shift the slots that follow.
                val effectInvalid = composer.changedInstance(controller) or
                    composer.changedInstance(handlers) or
                    composer.changedInstance(parentDisallowIntercept)
                var effect = composer.rememberedValue()
                if (effectInvalid || effect === Composer.Empty) {
                    effect = ChatScreenEffect(controller, 14, handlers, parentDisallowIntercept)
                    composer.updateRememberedValue(effect)
                }
                // Keyed only on the controller. A new effect lambda with the same controller does
                // not dispose and restart the effect.
                // DisposableEffect(controller, effect), which a non-composable function can't call, as it remembers
                // its effect: a RememberObserver kept under the controller key.
                val effectKeyChanged = composer.changed(controller)
                val effectHolder = composer.rememberedValue()
                // Storing a new HoldGestureEffect makes the composer forget the old one, which
                // disposes the previous effect, and remember the new one, which runs it.
                if (effectKeyChanged || effectHolder === Composer.Empty) {
                    composer.updateRememberedValue(HoldGestureEffect(effect as (DisposableEffectScope) -> DisposableEffectResult))
                }
                // The touch handler is rebuilt when any captured input changes, including
                // consumeTouches and the pixel threshold.
                val touchInvalid = composer.changedInstance(controller) or
                    composer.changed(consumeTouches) or
                    composer.changedInstance(handlers) or
                    composer.changedInstance(parentDisallowIntercept) or
                    composer.changed(cancelThresholdPx)
                var touchHandler = composer.rememberedValue()
                if (touchInvalid || touchHandler === Composer.Empty) {
                    touchHandler = VoiceHoldTouchHandler(
                        controller,
                        consumeTouches,
                        handlers,
                        parentDisallowIntercept,
                        cancelThresholdPx
                    )
                    composer.updateRememberedValue(touchHandler)
                }
                // The same intercept-request instance is also passed to the effect and the touch
                // handler, tying them to this filter.
                val result = modifier.pointerInteropFilter(
                    parentDisallowIntercept,
                    touchHandler as (MotionEvent) -> Boolean
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                composer.endReplaceGroup()
                return result
            }
        }
    }

    /**
     * Measure mode; invoke then expects a MeasureScope, a Measurable and Constraints.
     */
    constructor(consumeTouches: Boolean, holdState: State<*>) {
        kind = 0
        this.consumeTouches = consumeTouches
        this.holdState = holdState
    }
}

/** Runs [effect] once remembered and its result's dispose once forgotten (what DisposableEffect remembers). */
private class HoldGestureEffect(private val effect: (DisposableEffectScope) -> DisposableEffectResult) : RememberObserver {
    /**
     * Null until onRemembered runs and again after onForgotten, so dispose runs at most once per
     * remember.
     */
    private var result: DisposableEffectResult? = null

    override fun onRemembered() {
        result = effect(DisposableEffectScope())
    }

    override fun onForgotten() {
        result?.dispose()
        result = null
    }

    /**
     * An abandoned observer was never remembered, so the effect never ran and there is nothing to
     * dispose.
     */
    override fun onAbandoned() = Unit
}
