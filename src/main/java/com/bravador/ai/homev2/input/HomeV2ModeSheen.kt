/*
 * Builds a modifier that draws a sweeping glow behind the composer while showGlow is set. A
 * LaunchedEffect keyed on mode and the motion scale animates sweep from 1 to -1 over 1040 ms and
 * records when the pass began. The draw block reads the sweep's velocity and the time since that
 * start, then draws two StarPassLayer passes through drawStarPassLayer in a colour chosen by mode.
 * The glow appears only while the sweep moves toward -1.
 */
package com.bravador.ai.homev2.input

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.bravador.ai.homev2.contracts.HomeV2InputMode

@Composable
public fun Modifier.Companion.homeV2ModeSheen(
  mode: HomeV2InputMode,
  showGlow: Boolean,
): Modifier {
  val sweep = remember { Animatable(1f) }
  // Recomputed only when mode changes; Web gets one colour and every other mode gets the other.
  val starColor = remember(mode) {
    Color(android.graphics.Color.parseColor(if (mode == HomeV2InputMode.Web) "#75B1FF" else "#EEA97F"))
  }
  val previousMode = remember { mutableStateOf(mode) }
  val phaseStartNanos = remember { mutableStateOf<Long?>(null) }
  val scope = rememberCoroutineScope()
  // Respects the system animation scale; falls back to 1 when none is installed.
  val durationScale = scope.coroutineContext[MotionDurationScale]?.scaleFactor ?: 1f

  LaunchedEffect(mode, durationScale) {
    // A mode change resets the sweep to its start and forgets the old start time before the new
    // pass.
    if (previousMode.value != mode) {
      previousMode.value = mode
      sweep.snapTo(1f)
      phaseStartNanos.value = null
    }

    // With animations off (scale 0) the sweep rests at 1. Its velocity is then 0, so travelPower
    // is 0 and nothing draws.
    if (durationScale == 0f) {
      sweep.snapTo(1f)
      return@LaunchedEffect
    }

    phaseStartNanos.value = System.nanoTime()
    sweep.animateTo(
      targetValue = -1f,
      animationSpec = tween(1_040, easing = LinearEasing),
    )
  }

  val density = LocalDensity.current

  return drawBehind {
    if (!showGlow) return@drawBehind
    val velocity = sweep.velocity
    // Zero velocity at -1 means the pass finished; clearing the start stops further glow frames.
    if (velocity == 0f && sweep.value == -1f) {
      phaseStartNanos.value = null
    }
    // Only motion toward -1 (negative velocity) counts, and its magnitude drives the glow. A sweep
    // at rest or moving toward 1 gives 0.
    val travelPower = if (velocity < 0f) -velocity else 0f
    val startNanos = phaseStartNanos.value
    val nowNanos = System.nanoTime()

    // A start later than now is skipped, which avoids a negative elapsed time.
    if (travelPower <= 0f || startNanos == null || nowNanos < startNanos) return@drawBehind

    // Example: a start 520 ms ago gives elapsedSeconds 0.52.
    val elapsedSeconds = (nowNanos - startNanos).toFloat() / 1_000_000_000f
    val unitPrograde = Vec2(-1f, 0f)
    val unitNormal = unitNormal(unitPrograde, cw = true)
    val thicknessEdge = with(density) { 7.dp.toPx() }
    val thicknessTail = with(density) { 7.dp.toPx() }
    val normalEdge = with(density) { 2.2.dp.toPx() }
    val normalTail = with(density) { 1.9.dp.toPx() }
    // The second layer is thinner and fainter. Its edge thickness is 0.74 × 7 dp ≈ 5.18 dp, and
    // its peak alpha is 0.46 against 0.88.
    val layers = listOf(
      StarPassLayer(
        angleDegrees = 3f,
        thicknessEdge = thicknessEdge,
        thicknessTail = thicknessTail,
        normalEdge = normalEdge,
        normalTail = normalTail,
        peakAlpha = 0.88f,
        reach = 3.20f,
      ),
      StarPassLayer(
        angleDegrees = 16f,
        thicknessEdge = thicknessEdge * 0.74f,
        thicknessTail = thicknessTail * 0.80f,
        normalEdge = normalEdge * 0.62f,
        normalTail = normalTail * 0.74f,
        peakAlpha = 0.46f,
        reach = 2.60f,
      ),
    )

    layers.forEachIndexed { index, layer ->
      drawStarPassLayer(
        starColor = starColor,
        elapsedSeconds = elapsedSeconds,
        travelPower = travelPower,
        index = index,
        layer = layer,
        unitPrograde = unitPrograde,
        unitNormal = unitNormal,
      )
    }
  }
}
