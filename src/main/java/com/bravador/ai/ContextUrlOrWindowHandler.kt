/*
 * Single-argument callback whose behaviour is chosen by kind. Kinds 0 and 1 treat the argument as
 * a URL string and pass it to openAgreementPage. Any other kind treats it as a
 * DisposableEffectScope and sets the activity window to adjust nothing for soft input for the
 * effect's lifetime.
 */
package com.bravador.ai

import android.content.Context
import android.view.WindowManager
import com.bravador.ai.chat.findActivity
import androidx.compose.runtime.DisposableEffectScope

class ContextUrlOrWindowHandler(
    val context: Context,
    val kind: Int,
) : (Any?) -> Any? {
    override operator fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                // An argument that is not a String throws ClassCastException.
                val url = p0 as String
                openAgreementPage(context, url)
            }
            1 -> {
                val url = p0 as String
                openAgreementPage(context, url)
            }
            else -> {
                val scope = p0 as DisposableEffectScope
                // Without an activity window an empty disposal result is still returned; otherwise
                // the earlier mode is read first so that disposal can restore it.
                return context.findActivity()?.window.let { window ->
                    if (window == null) {
                        scope.onDispose { }
                    } else {
                        val previous = window.attributes.softInputMode
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                        scope.onDispose { window.setSoftInputMode(previous) }
                    }
                }
            }
        }
        return Unit
    }
}
