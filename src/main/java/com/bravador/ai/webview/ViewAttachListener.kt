package com.bravador.ai.webview

import android.view.View
import androidx.lifecycle.ViewTreeLifecycleOwner
import io.sentry.android.core.internal.util.i

// kind 0: target is an AppUpgradeController; any other kind: target is a draw listener added once on attach.
class ViewAttachListener(val target: Any, val kind: Int) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            0 -> {
                val controller = target as AppUpgradeController
                // Whatever is registered here on attach is removed again on detach.
                view.viewTreeObserver.addOnGlobalLayoutListener(controller.layoutListener)
                ViewTreeLifecycleOwner.get(view)?.lifecycle?.addObserver(controller.lifecycleObserver)
            }
            else -> {
                view.viewTreeObserver.addOnDrawListener(target as i)
                // The draw listener is added on the first attach only, because this listener then
                // removes itself.
                view.removeOnAttachStateChangeListener(this)
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            0 -> {
                val controller = target as AppUpgradeController
                // Any dialog is dismissed when the view leaves the window.
                controller.dismissDialog()
                ViewTreeLifecycleOwner.get(view)?.lifecycle?.removeObserver(controller.lifecycleObserver)
                // ViewTreeObserver throws when used after it is no longer alive, so removal is
                // skipped then.
                if (view.viewTreeObserver.isAlive) view.viewTreeObserver.removeOnGlobalLayoutListener(controller.layoutListener)
            }
            else -> {
                view.removeOnAttachStateChangeListener(this)
            }
        }
    }
}
