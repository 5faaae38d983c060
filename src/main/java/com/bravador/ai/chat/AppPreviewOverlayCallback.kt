package com.bravador.ai.chat

import android.view.View
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.bravador.ai.analyze.PageTracker

// Callbacks used by the app web preview overlay; [kind] selects which one runs.
class AppPreviewOverlayCallback(
    private val flag: Boolean,
    private val target: Any?,
    private val kind: Int
) : Function1<Any?, Any?> {
    /**
     * Kind 0 expects a MutableIntState target and IntSize args, kind 1 a String target, and any
     * other kind a View target. Both effect kinds expect a DisposableEffectScope argument.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Stores the measured height when tracking is enabled.
                val holder = target as MutableIntState
                val size = arg as IntSize
                // Zero heights are ignored, so a collapse to zero keeps the last positive height
                // instead of overwriting it.
                if (flag && size.height > 0) {
                    holder.intValue = size.height
                }
                return Unit
            }
            1 -> {
                // Reports the preview page once it enters the composition.
                val url = target as String
                val scope = arg as DisposableEffectScope
                // The flag chooses which source label is reported. This runs each time the effect
                // enters, and disposal does nothing.
                PageTracker.pushPage("app_preview", if (flag) "referral.activity" else "web.preview", url)
                return scope.onDispose { }
            }
            else -> {
                // Forces dark status bar icons while shown and restores the previous setting on dispose.
                val view = target as View
                val scope = arg as DisposableEffectScope
                val insetsController: WindowInsetsControllerCompat? = if (flag) {
                    val context = view.context
                    val activity = context.findActivity()
                    val window = activity?.window
                    // The controller stays null when the flag is off or no activity window is
                    // found. The appearance is then left unchanged and disposal does nothing.
                    if (window != null) WindowCompat.getInsetsController(window, view) else null
                } else {
                    null
                }
                // This reads the setting before it is overwritten, so dispose can put back the
                // value that was there.
                val previous: Boolean? = insetsController?.isAppearanceLightStatusBars
                insetsController?.isAppearanceLightStatusBars = true
                return scope.onDispose {
                    if (previous != null) {
                        insetsController?.isAppearanceLightStatusBars = previous
                    }
                }
            }
        }
    }
}
