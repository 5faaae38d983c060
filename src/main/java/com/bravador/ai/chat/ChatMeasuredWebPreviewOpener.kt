/*
 * Tries to open a URL in an external browsable activity and reports whether the launch succeeded.
 */
package com.bravador.ai.chat

import android.content.Context
import android.content.Intent
import androidx.core.net.toUri

internal fun Context.tryStartChatWebPreviewExternalActivity(targetUrl: String): Boolean {
    val targetUri = targetUrl.toUri()
    // Any exception from startActivity, such as no matching activity, becomes false instead of
    // propagating.
    return runCatching {
        startActivity(Intent(Intent.ACTION_VIEW, targetUri).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }.isSuccess
}
