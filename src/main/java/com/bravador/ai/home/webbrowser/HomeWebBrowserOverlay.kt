package com.bravador.ai.home.webbrowser

import android.app.Activity
import android.content.ContextWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import com.bravador.ai.colorForMode

@Composable
fun AndroidHomeWebBrowserFullscreenOverlay(
    customView: View,
    visible: Boolean,
    onDismiss: () -> Unit,
) {
    // Back press dismisses the overlay instead of leaving the screen.
    BackHandler(onBack = onDismiss)

    val context = LocalContext.current
    // Unwraps ContextWrapper layers to find the hosting Activity. This is null if there is none.
    val activity = generateSequence(context) { c ->
        (c as? ContextWrapper)?.baseContext
    }.filterIsInstance<Activity>().firstOrNull()

    val currentVisible by rememberUpdatedState(visible)

    // Black in both modes.
    val system = colorForMode("#000000", "#000000", visible)

    // One FrameLayout host per (context, customView).
    val host = remember(context, customView) {
        FrameLayout(context).apply {
            // Keeps the screen on while the host exists. onDispose turns it off again.
            setKeepScreenOn(true)
            attachView(this, customView)
        }
    }

    // Keep the host's background and child in sync on every recomposition.
    SideEffect {
        host.setBackgroundColor(system.toArgb())
        attachView(host, customView)
    }

    DisposableEffect(activity, customView, host) {
        // Puts the host over the activity's window; without an Activity it stays unattached.
        val decor = activity?.window?.decorView as? ViewGroup
        decor?.addView(host, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Detaches customView so it has no parent and can be added elsewhere later, and takes the
        // host off the window.
        onDispose {
            (customView.parent as? FrameLayout)?.removeView(customView)
            host.removeAllViews()
            host.keepScreenOn = false
            decor?.removeView(host)
        }
    }
}

fun attachView(host: FrameLayout, view: View) {
    // Skipping an already attached view avoids a remove and re-add, plus a focus request, on every
    // recomposition.
    if (view.parent === host) return
    (view.parent as? ViewGroup)?.removeView(view)
    host.removeAllViews()
    host.addView(view, FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT,
        Gravity.CENTER,
    ))
    view.requestFocus()
}
