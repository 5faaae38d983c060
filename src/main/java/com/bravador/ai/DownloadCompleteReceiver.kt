/*
 * Turns each download-complete broadcast into a coroutine on the given scope that runs whichever
 * reconcile function the State holds at that moment.
 */
package com.bravador.ai

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DownloadCompleteReceiver(
    private val scope: CoroutineScope,
    private val reconcileState: State<suspend () -> Unit>,
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Any other action, and a null intent, is ignored.
        if (intent?.action != DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
            return
        }
        scope.launch {
            reconcileState.value()
        }
    }
}
