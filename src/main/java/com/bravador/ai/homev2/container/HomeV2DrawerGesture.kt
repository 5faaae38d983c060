/*
 * Recognizes a horizontal drag that moves a drawer whose offset runs from -drawerWidth up to 0,
 * and decides on release whether it settles open. detectHomeV2DrawerGestures runs one recognition
 * per gesture and maps its callbacks onto awaitHomeV2DrawerGesture's. Each recognition waits for
 * the first press, follows only that pointer on the Initial pass, and gives up early if vertical
 * movement wins, a child claims the touch, or navigation is switched off. Once dragging, it
 * consumes every move, reports a clamped offset and tracks the latest velocity for the release
 * decision.
 */
package com.bravador.ai.homev2.container

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange
import kotlin.math.abs
import kotlin.math.max

/**
 * Returns with no callback when the touch never becomes a drag; once onDragStart has fired, the
 * gesture ends in onDragEnd or onDragCancel, including when the coroutine is cancelled.
 */
internal suspend fun AwaitPointerEventScope.awaitHomeV2DrawerGesture(
    canNavigate: () -> Boolean,
    isChildGestureRegion: (Offset) -> Boolean,
    currentOffset: () -> Float,
    config: HomeV2DrawerGestureConfig,
    isChildHorizontalScrollLocked: () -> Boolean,
    onDragStart: () -> Unit,
    onDrag: (Float) -> Unit,
    onDragCancel: () -> Unit,
    onDragEnd: (commitOpen: Boolean) -> Unit
) {
    // A press already consumed by a child still starts tracking here; consumption is only checked
    // later, before the drag is recognized.
    val down = awaitFirstDown(requireUnconsumed = false)
    if (!canNavigate()) return
    // Touches that start in a child's own gesture region are left to that child.
    if (isChildGestureRegion(down.position)) return
    val startOffset = currentOffset()
    // The 1px margin treats a drawer within a pixel of fully closed as closed: with drawerWidth
    // 300, -299 counts as closed and -298.5 as open.
    val openedDrawerStart = startOffset > (-config.drawerWidth) + 1f

    val touchSlop = viewConfiguration.touchSlop
    var horizontalDistance = 0f
    var verticalDistance = 0f
    var isDragging = false
    var lastEventTime = down.uptimeMillis
    var lastVelocity = 0f
    var sawNavigationEnd = false

    try {
        do {
            // The Initial pass lets this handler see and consume movement before children do.
            val event = awaitPointerEvent(PointerEventPass.Initial)
            if (!canNavigate()) {
                sawNavigationEnd = true
                break
            }
            val change = event.changes.firstOrNull { it.id == down.id }
            // Lifting or losing the first pointer ends the loop; other pointers are ignored.
            if (change == null || !change.pressed) break

            // After the drag is recognized, neither a child lock nor child consumption can stop
            // it.
            if (!isDragging && (isChildHorizontalScrollLocked() || change.isConsumed)) {
                break
            }

            val delta = change.positionChange()
            horizontalDistance += delta.x
            verticalDistance += delta.y

            if (!isDragging) {
                // With touchSlop 8, vertical 10 against horizontal 9 gives the gesture up.
                val verticalGestureWins =
                    abs(verticalDistance) >= touchSlop &&
                        abs(verticalDistance) >= abs(horizontalDistance)
                if (verticalGestureWins) break

                val effectiveThreshold = max(touchSlop, config.startThreshold)
                // With a threshold of 24, horizontal 30 passes against vertical 19 (limit 28.5)
                // but fails against vertical 21 (limit 31.5).
                val horizontalRecognized =
                    abs(horizontalDistance) >= effectiveThreshold &&
                        abs(horizontalDistance) > abs(verticalDistance) * 1.5f

                // From an open start any direction drags; from closed, only a rightward drag
                // counts, and only when a config flag enables content dragging.
                isDragging = horizontalRecognized && if (openedDrawerStart) {
                    true
                } else if (horizontalDistance <= 0f) {
                    false
                } else {
                    val contentDragEnabled = config.usesSelectedTabContentEligibility ||
                        config.allowsContentDragToOpenDrawer
                    val openingEligible = down.position.x <= config.edgeWidth && contentDragEnabled
                    val explicitContentOpen = contentDragEnabled &&
                        horizontalDistance >= effectiveThreshold
                    openingEligible || explicitContentOpen
                }
                if (isDragging) onDragStart()
            }

            if (isDragging) {
                change.consume()
                // The 1ms floor avoids dividing by zero; 12px over 8ms gives 1500px/s, from the
                // latest move only.
                val dt = (change.uptimeMillis - lastEventTime).coerceAtLeast(1L)
                lastVelocity = delta.x / dt * 1000f
                lastEventTime = change.uptimeMillis
                // Starting at -300 and moving 120px right reports -180.
                onDrag((startOffset + horizontalDistance).coerceIn(-config.drawerWidth, 0f))
            }
        } while (true)

        if (!isDragging) return
        if (sawNavigationEnd || !canNavigate()) {
            onDragCancel()
            return
        }

        val finalOffset = currentOffset()
        // With velocityThreshold 1000, openThreshold 150 and drawerWidth 300: 1200px/s opens,
        // -1200 closes, and a slow release at -120 opens because 180 >= 150.
        val commitOpen = lastVelocity >= config.velocityThreshold ||
            (
                lastVelocity > -config.velocityThreshold &&
                    finalOffset + config.drawerWidth >= config.openThreshold
                )
        onDragEnd(commitOpen)
    } catch (gestureEnd: Throwable) {
        // Rethrowing keeps the cancellation propagating after the drag state is settled.
        if (isDragging) onDragCancel()
        throw gestureEnd
    }
}

/** The drawer's drag, one gesture after another (HomeV2DrawerGestureHandler): each is [awaitHomeV2DrawerGesture]. */
internal suspend fun PointerInputScope.detectHomeV2DrawerGestures(
    config: HomeV2DrawerGestureConfig,
    canUseDrawer: () -> Boolean,
    isPointInsideHorizontalScrollRegion: (Offset) -> Boolean,
    horizontalScrollLocked: () -> Boolean,
    currentDrawerOffset: () -> Float,
    setDragValue: (Float) -> Unit,
    resetDragState: () -> Unit,
    releaseDrag: (shouldOpen: Boolean) -> Unit,
    settleDrag: () -> Unit,
) = awaitEachGesture {
    // settleDrag serves both cancel paths, and resetDragState runs when a drag is recognized.
    awaitHomeV2DrawerGesture(
        canUseDrawer, isPointInsideHorizontalScrollRegion, currentDrawerOffset, config, horizontalScrollLocked,
        onDragStart = resetDragState, onDrag = setDragValue, onDragCancel = settleDrag, onDragEnd = releaseDrag,
    )
}
