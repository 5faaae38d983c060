/*
 * Acts as a one-argument callback that casts its value according to mode before storing it. Modes
 * 0 to 3 clear the error on every call.
 */
package com.bravador.ai

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatWebPreviewLoadError

// 按 mode 把回调值写回目标状态并清除错误状态；WebView 引用只有变化时才清除错误状态。
internal class ValueSetter(
    private val mode: Int,
    private val target: MutableState<Any?>,
    private val errorState: MutableState<ChatWebPreviewLoadError?>,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                target.value = value as String
                errorState.value = null
            }
            1 -> {
                // Example: a 120-character string is stored as its first 80 characters, while
                // shorter strings are kept whole.
                target.value = (value as String).take(80)
                errorState.value = null
            }
            2 -> {
                target.value = value as Boolean
                errorState.value = null
            }
            3 -> {
                // Applies the same trimming with a 500-character limit.
                target.value = (value as String).take(500)
                errorState.value = null
            }
            else -> {
                val webView = value as WebView
                // Uses an identity comparison, so passing the same WebView again leaves any
                // existing error in place.
                if (target.value !== webView) {
                    errorState.value = null
                }
                target.value = webView
            }
        }
    }
}
