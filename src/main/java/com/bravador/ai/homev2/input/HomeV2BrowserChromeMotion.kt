/*
 * Drives the search pill's entrance morph: run() launches a spring animation of progress from its
 * current value to 1, then suspends until cancelled, so the caller reads progress while its
 * coroutine keeps run() open. The companion holds the shared spring and tween specs.
 */
package com.bravador.ai.homev2.input

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * 浏览器入场 chrome 动画引擎：
 * - Crossfade：底栏/内容淡入用 tween
 * - PillMorph：搜索框 pill 变形用 spring（bounceSpring）
 */
internal class HomeV2BrowserChromeMotion {
    // pill morph 进度
    val progress: Animatable<Float, AnimationVector1D> = Animatable(0f)

    suspend fun run(): Nothing = coroutineScope {
        // morph 进度：使用 bounceSpring
        launch {
            progress.animateTo(
                targetValue = 1f,
                animationSpec = bounceSpring,
            )
        }
        // Keeps run() suspended after the spring settles; cancelling the caller's scope also
        // cancels the launched animateTo child.
        awaitCancellation()
    }

    companion object {
        val snapSpring: SpringSpec<Float> = spring(
            dampingRatio = 1f,
            stiffness = 2500f,
        )

        // 搜索框 pill 变形入场
        val bounceSpring: SpringSpec<Float> = spring(
            dampingRatio = 0.9f,
            stiffness = 500f,
        )

        // 底栏/内容淡入
        val crossfadeTween: TweenSpec<Float> = tween(
            durationMillis = 300,
            easing = CubicBezierEasing(0.25f, 0.1f, 0.25f, 1f),
        )
    }
}
