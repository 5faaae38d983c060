package com.bravador.ai.chat

import android.view.MotionEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.RequestDisallowInterceptTouchEvent
import com.bravador.ai.logging.AppLogger

/**
 * The hold-to-talk area's touches (VoiceHoldGesture hands them over through pointerInteropFilter). A press keeps
 * the parent from intercepting and starts recording once held for 200 ms (a release before that is a tap); while
 * recording, a drag up past [cancelThresholdPx] marks the hold as canceling and every move reports its offset from
 * the press; the release ends the hold (VoiceRecordController.onTouchUp), a cancelled gesture stops it.
 */
internal class VoiceHoldTouchHandler(
    private val controller: VoiceRecordController,
    private val consumeTouches: Boolean,
    private val handlers: HoldDragHandlers,
    private val parentDisallowIntercept: RequestDisallowInterceptTouchEvent,
    private val cancelThresholdPx: Float,
) : (MotionEvent) -> Boolean {
    override fun invoke(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                AppLogger.info("VoiceASR", ChatDebugLogSupplier(0))
                controller.reset(parentDisallowIntercept)
                controller.activePointerId = event.getPointerId(0)
                controller.startX = event.x
                controller.startY = event.y
                controller.downTime = event.eventTime
                controller.locked = true
                parentDisallowIntercept(true)
                // As ChatActionRunnable's hold branch: only a press still held and not yet recording starts.
                val release = Runnable { if (controller.locked && !controller.recording) controller.startRecording(handlers) }
                controller.pendingRelease = release
                controller.handler.postDelayed(release, 200)
                // The press is always taken, or no further events of the gesture arrive.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val index = event.findPointerIndex(controller.activePointerId)
                if (index >= 0 && controller.recording) {
                    val offset = Offset(event.getX(index) - controller.startX, event.getY(index) - controller.startY)
                    val canceling = -offset.y > cancelThresholdPx
                    if (canceling != controller.canceled) {
                        controller.canceled = canceling
                        handlers.onCancelChange(canceling)
                    }
                    handlers.onHoldMove(offset)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                if (event.getPointerId(event.actionIndex) == controller.activePointerId) {
                    controller.onTouchUp(event, handlers, parentDisallowIntercept)
                }
            }
            MotionEvent.ACTION_CANCEL -> controller.stopRecording(handlers, parentDisallowIntercept)
        }
        return consumeTouches
    }
}
