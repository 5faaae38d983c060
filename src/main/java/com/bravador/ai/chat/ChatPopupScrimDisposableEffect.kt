/*
 * Provides the cleanup for a popup scrim effect. dispose marks the effect inactive, detaches its
 * global-layout listener and restores the window root's dim-behind flag and dim amount. The shared
 * Ref holders are read only when dispose runs, so the values written into them after construction
 * are the ones that get restored.
 */
package com.bravador.ai.chat

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult
import kotlin.jvm.internal.Ref

/**
 * 销毁时移除布局监听，并把仍附着在窗口上的根视图的背景变暗设置恢复为原值。
 */
private class ChatPopupScrimDisposableEffect(
    private val active: Ref.BooleanRef,
    private val view: View,
    private val listener: ViewTreeObserver.OnGlobalLayoutListener,
    private val windowRoot: Ref.ObjectRef<View?>,
    private val originallyDimmed: Ref.BooleanRef,
    private val originalDim: Ref.FloatRef,
) : DisposableEffectResult {
    override fun dispose() {
        active.element = false
        if (view.viewTreeObserver.isAlive) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
        // Skipped when no root was recorded or the root has left its window, because
        // updateViewLayout needs a view that is attached.
        windowRoot.element?.takeIf { it.isAttachedToWindow }?.let { root ->
            (root.layoutParams as? WindowManager.LayoutParams)?.let { params ->
                params.flags = if (originallyDimmed.element) {
                    params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                } else params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
                params.dimAmount = originalDim.element
                (root.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).updateViewLayout(root, params)
            }
        }
    }
}
