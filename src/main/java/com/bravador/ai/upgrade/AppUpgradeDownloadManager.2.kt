package com.bravador.ai.upgrade

import android.content.Context
import androidx.work.WorkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class AppUpgradeDownloadManager(
  context: Context,
) : AppUpgradeDownloader {
  /**
   * Keeps only the application context, so a passed Activity is not retained.
   */
  private val context = context.applicationContext
  private val store = AppUpgradeDownloadStore(this.context)
  private val workManager = WorkManager.getInstance(this.context)
  private val mutex = Mutex()
  /**
   * Every download shares this unique work name; states only watch work under it.
   */
  private val uniqueWorkName = "bravador_apk_upgrade_download_v1"

  override val states: Flow<List<AppUpgradeDownloadState>> =
    combine(
      store.targets,
      workManager.getWorkInfosForUniqueWorkFlow(uniqueWorkName),
    ) { targets, infos ->
      targets.map { target ->
        val target = target.normalizedForRelease()
        // Each stored target gets its state from the same work infos, after normalizing it for its
        // release.
        infos.toUpgradeState(target)
      }
    }
      .distinctUntilChanged()
      .flowOn(Dispatchers.IO)

  override suspend fun prepare(target: AppUpgradeDownloadTarget, force: Boolean) {
    // The mutex makes prepare and reconcile run one at a time, so store changes never interleave.
    mutex.withLock {
      withContext(Dispatchers.IO) {
        store.prepare(target, force)
      }
    }
  }

  override suspend fun reconcile(target: AppUpgradeDownloadTarget) {
    mutex.withLock {
      withContext(Dispatchers.IO) {
        store.reconcile(target)
      }
    }
  }
}
