/*
 * Reacts to each install event by clearing the matching shared install state and dismissing
 * notification 7302. It then either launches the confirmation intent or shows a retry message.
 */
package com.bravador.ai.upgrade

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class AppUpgradeInstallCollector(
  private val context: Context,
  private val scope: CoroutineScope,
  private val messenger: AppUpgradeController,
  private val installLauncher: ManagedActivityResultLauncher<Intent, *>,
) : FlowCollector<AppUpgradeInstallEvent> 
{
  override suspend fun emit(value: AppUpgradeInstallEvent) {
    val state = AppUpgradeInstaller.installState
    // Cleared only when the stored event equals this one, so a newer event is left in place.
    if (state.value == value) {
      state.value = null
    }
    val notificationManager = context.getSystemService("notification") as NotificationManager
    notificationManager.cancel(7302)
    // Status -1 with an intent launches that intent and returns, showing the message only if the
    // launch throws. With a null intent it falls through, and since -1 is not 0 the message is
    // shown.
    if (value.status == -1) {
      val intent = value.confirmation
      if (intent != null) 
      {
        val result = runCatching { installLauncher.launch(intent) }
        if (result.isFailure) {
          messenger.showMessage("\u5b89\u88c5\u672a\u5b8c\u6210\uff0c\u53ef\u91cd\u65b0\u5c1d\u8bd5")
        }
        return
      }
    }
    if (value.status != 0) {
      messenger.showMessage("\u5b89\u88c5\u672a\u5b8c\u6210\uff0c\u53ef\u91cd\u65b0\u5c1d\u8bd5")
    }
  }
}
