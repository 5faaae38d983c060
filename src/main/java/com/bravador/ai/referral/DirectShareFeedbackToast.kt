/*
 * Shows the current feedback text as a long toast, but only when direct-share feedback is on and
 * the text is not empty.
 */
package com.bravador.ai.referral

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

private class DirectShareFeedbackToast(
    private val context: Context,
    private val directShareFeedback: MutableState<Boolean>,
    private val feedback: MutableState<String>,
) {
    fun show() {
        if (directShareFeedback.value && feedback.value.isNotEmpty()) {
            // One specific feedback message is swapped for a fixed replacement text. Any other
            // message is shown unchanged.
            Toast.makeText(
                context,
                when (feedback.value) {
                    "\u5177\u4f53\u5956\u52b1\u7ed3\u679c\uff0c\u8bf7\u5728\u6d3b\u52a8\u9875\u67e5\u770b",
                    "\u5177\u4f53\u5956\u52b1\u7ed3\u679c\uff0c\u8bf7\u5728\u6d3b\u52a8\u9875\u67e5\u770b",
                    -> "\u5df2\u6253\u5f00\u5fae\u4fe1\u5206\u4eab"

                    else -> feedback.value
                },
                Toast.LENGTH_LONG,
            ).show()
        }
    }
}
