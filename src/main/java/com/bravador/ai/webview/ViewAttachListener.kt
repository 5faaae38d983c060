/*
 * Ties a dialog controller's layout listener and lifecycle observer to a view's window attachment,
 * or adds a draw listener on first attach only.
 */
package com.bravador.ai.webview

import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.findViewTreeLifecycleOwner

// kind 0: target is a WebViewDialogController; any other kind: target is a draw listener added once on attach.
class ViewAttachListener(val target: Any, val kind: Int) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            0 -> {
                val controller = target as WebViewDialogController
                view.viewTreeObserver.addOnGlobalLayoutListener(controller.layoutListener)
                // With no lifecycle owner in the view tree the safe calls skip adding the
                // observer, and only the layout listener is registered.
                view.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(controller.lifecycleObserver)
            }
            else -> {
                view.viewTreeObserver.addOnDrawListener(target as ViewTreeObserver.OnDrawListener)
                // Removing itself right after adding means a later reattach never adds the same
                // draw listener a second time.
                view.removeOnAttachStateChangeListener(this)
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            0 -> {
                val controller = target as WebViewDialogController
                // The dialog is dismissed before the observer and layout listener are taken off.
                controller.dismissDialog()
                view.findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(controller.lifecycleObserver)
                // Removing a listener from a ViewTreeObserver that is no longer alive throws, so
                // the call is skipped in that case.
                if (view.viewTreeObserver.isAlive) view.viewTreeObserver.removeOnGlobalLayoutListener(controller.layoutListener)
            }
            else -> {
                // If detach comes before any attach, the listener unregisters without ever adding
                // the draw listener.
                view.removeOnAttachStateChangeListener(this)
            }
        }
    }
}
