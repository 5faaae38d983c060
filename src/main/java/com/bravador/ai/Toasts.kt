package com.bravador.ai

import android.content.Context
import android.widget.Toast

/** Shows [message] as a short toast; a null message shows nothing. */
fun Context.showToast(message: String?) {
    if (message.isNullOrBlank()) return
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
