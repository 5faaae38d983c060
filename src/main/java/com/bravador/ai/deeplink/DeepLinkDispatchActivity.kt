/*
 * A trampoline activity that forwards a supported deep link to MainActivity, tagged with a fresh
 * delivery id, and then closes itself with no animation; when the link is missing or unsupported,
 * it only closes.
 */
package com.bravador.ai.deeplink

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bravador.ai.MainActivity
import java.util.UUID

internal class DeepLinkDispatchActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sourceUri = intent?.data?.takeIf { ExternalDeepLinkParser.isSupportedDeepLink(it.toString()) }

        if (sourceUri != null) {
            val mainIntent = Intent(this, MainActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                data = sourceUri
                // A random id is made for each dispatch, so two deliveries of the same URI stay
                // distinguishable.
                putExtra(
                    "com.bravador.ai.extra.EXTERNAL_DEEP_LINK_DELIVERY_ID",
                    UUID.randomUUID().toString(),
                )
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK,
                )
            }
            // A failed start is swallowed so that finish still runs.
            runCatching { startActivity(mainIntent) }
        }

        finish()
        overridePendingTransition(0, 0)
    }
}
