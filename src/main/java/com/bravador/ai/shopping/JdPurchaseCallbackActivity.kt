/*
 * Takes a callback URI, passes it on to the purchase authorization activity and then closes
 * itself, so this activity never stays on screen.
 */
package com.bravador.ai.shopping

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import app.text.CommonUtils

class JdPurchaseCallbackActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val callbackIntent = intent
        // The URI is read before the intent is replaced below, so the forwarded value is the one
        // that arrived.
        val callbackUri: Uri? = callbackIntent.data
        // Drop the callback data from this activity's own intent.
        intent = Intent(this, JdPurchaseCallbackActivity::class.java)
        // Oversized callback URIs are ignored.
        if (callbackUri != null && callbackUri.toString().length <= 8192) {
            // CLEAR_TOP with SINGLE_TOP lets an authorization activity already in the task receive
            // the URI instead of a new copy being stacked.
            val forwardedIntent = Intent(this, JdPurchaseAuthorizationActivity::class.java)
                .setData(callbackUri)
                .addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP,
                )
            CommonUtils.startActivitySafely(this, forwardedIntent)
        }
        // Runs on every path, so a missing or oversized URI also just closes this activity.
        finish()
    }
}
