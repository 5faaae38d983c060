/*
 * Reveals a title character by character: visibleCount grows, shakingIndex marks the newest
 * character, and non-whitespace characters trigger haptics and a shakeOffset walk through dp
 * offsets that the caller reads to draw.
 */
package com.bravador.ai

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.delay

/**
 * 登录页标题逐字出现，每出现一个非空白字符就抖动一次并给出触觉反馈。
 */
suspend fun animateLoginBrandTitle(
  shakeOffset: Animatable<Float, AnimationVector1D>,
  characters: List<String>,
  visibleCount: MutableState<Int>,
  shakingIndex: MutableState<Int?>,
  view: View,
  context: Context,
  density: Density
) {
  // Reset before the initial pause so a rerun starts from an empty, unshaken title.
  visibleCount.value = 0
  shakingIndex.value = null
  shakeOffset.snapTo(0f)
  // 标题开始逐字出现前的停顿
  delay(500L)

  characters.forEachIndexed { baseIndex, entranceCharacter ->
    if (baseIndex > 0) {
      // 每个字之间的停顿
      delay(75L)
    }
    // Index 2 of 5 characters makes 3 visible; coerceIn bounds the count to the list size.
    visibleCount.value = (baseIndex + 1).coerceIn(0, characters.size)
    shakingIndex.value = baseIndex
    // 只对非空白字符做抖动，空白字符只占位置
    val shouldShake = entranceCharacter.singleOrNull()?.isWhitespace() != true
    if (!shouldShake) {
      shakingIndex.value = null
      shakeOffset.snapTo(0f)
      return@forEachIndexed
    }

    // 触觉反馈与振动
    view.performHapticFeedback(
      HapticFeedbackConstants.CLOCK_TICK,
      HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
    )
    vibrate(context, 10L, 7)
    // 依次偏移到每个抖动位置
    for (iconWidth in loginBrandShakeOffsets) {
      // Each 18 ms step is awaited in turn, after converting its dp value to px with the given
      // density.
      shakeOffset.animateTo(
        targetValue = with(density) { Dp(iconWidth).toPx() },
        animationSpec = tween(durationMillis = 18)
      )
    }
  }

  shakingIndex.value = null
  shakeOffset.snapTo(0f)
}
