/*
 * Runs one background APK download at a time through WorkManager and reports its state. prepare
 * and reconcile share a mutex; they record the current target in the store, cancel the unique work
 * when the target changes, and prepare decides whether to enqueue a download. readyFile and states
 * check the finished file with AppUpgradeApkVerifier. Work is matched to a target by a tag equal
 * to its cacheKey, so work tagged for another target is ignored.
 */
package com.bravador.ai.upgrade

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

private typealias WorkState = WorkInfo.State

internal class AppUpgradeDownloadManager(
    private val context: Context,
    private val store: AppUpgradeDownloadStore,
    private val workManager: WorkManager,
    private val uniqueWorkName: String,
) {
    /**
     * Keeps only the application context, so a passed Activity is not retained. Every download
     * shares this unique work name; states only watch work under it.
     */
    constructor(context: Context) : this(
        context.applicationContext,
        AppUpgradeDownloadStore(context.applicationContext),
        WorkManager.getInstance(context.applicationContext),
        "bravador_apk_upgrade_download_v1",
    )

    /**
     * Keeps prepare and reconcile from interleaving. Kotlin's Mutex is not reentrant, so
     * readyFile, which prepare calls while holding the lock, must not take it.
     */
    private val mutex = Mutex()

    suspend fun prepare(target: AppUpgradeDownloadTarget, manual: Boolean) {
        mutex.withLock {
            withContext(Dispatchers.IO) {
                // A new target cancels any work under the shared name and waits for that cancel
                // before old downloads are cleaned up.
                if (store.loadTarget() != target) {
                    store.saveTarget(target)
                    workManager.cancelUniqueWork(uniqueWorkName).result.get()
                    store.cleanupOldDownloads(target)
                }
                // Automatic calls go on only for these two policies. A manual call goes on under
                // any policy.
                if (
                    !manual &&
                    target.downloadPolicy !in listOf("unmetered", "any_network")
                ) return@withContext
                if (readyFile(target) != null) return@withContext

                // Takes one snapshot of the unique work. Only an entry tagged with this target's
                // key counts.
                val work = workManager
                    .getWorkInfosForUniqueWorkFlow(uniqueWorkName)
                    .first()
                    .firstOrNull { it.tags.contains(target.cacheKey()) }
                val current = work?.state
                if (!manual && current == WorkState.FAILED) {
                    // Automatic runs do not retry a failed download.
                    return@withContext
                }
                if (current == WorkState.RUNNING) return@withContext
                // A waiting manual request is kept, and an automatic call keeps any waiting
                // request. A manual call replaces a waiting automatic one.
                if (
                    current == WorkState.ENQUEUED &&
                    (!manual || work?.tags?.contains("manual") == true)
                ) return@withContext

                // For example, an automatic call with policy "unmetered" enqueues work tagged
                // "automatic" that waits for an unmetered network. A later manual call replaces it
                // with work that needs only CONNECTED.
                val request = OneTimeWorkRequestBuilder<AppUpgradeDownloadWorker>()
                    .setInputData(
                        Data.Builder().putString("target_key", target.cacheKey()).build(),
                    )
                    .addTag(target.cacheKey())
                    .addTag(if (manual) "manual" else "automatic")
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(
                                if (manual || target.downloadPolicy == "any_network") NetworkType.CONNECTED
                                else NetworkType.UNMETERED,
                            )
                            .setRequiresStorageNotLow(true)
                            .build(),
                    )
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                    .build()
                // REPLACE drops any earlier entry under the name, including finished or failed
                // ones. get() blocks until the enqueue is recorded.
                workManager.enqueueUniqueWork(
                    uniqueWorkName,
                    ExistingWorkPolicy.REPLACE,
                    request,
                ).result.get()
            }
        }
    }

    /**
     * Returns the final, non-part file only while this target is still the stored one and the
     * verifier accepts it. Otherwise it returns null. The file is verified again on each call.
     */
    suspend fun readyFile(target: AppUpgradeDownloadTarget): File? = withContext(Dispatchers.IO) {
        val file = store.getTargetFile(target, part = false)
        file.takeIf {
            store.loadTarget() == target &&
                AppUpgradeApkVerifier(context).verify(it, target.apk)
        }
    }

    /**
     * Unlike prepare, this takes null and cleans old downloads on every call.
     */
    suspend fun reconcile(target: AppUpgradeDownloadTarget?) {
        mutex.withLock {
            withContext(Dispatchers.IO) {
                if (store.loadTarget() != target) {
                    store.saveTarget(target)
                    workManager.cancelUniqueWork(uniqueWorkName).result.get()
                }
                store.cleanupOldDownloads(target)
            }
        }
    }

    /**
     * Recomputes whenever the stored target or the unique work changes. flowOn moves the file
     * verification here onto IO.
     */
    val states: Flow<AppUpgradeDownloadState> = combine(
        store.targets,
        workManager.getWorkInfosForUniqueWorkFlow(uniqueWorkName),
    ) { target, workInfos ->
        if (target == null) return@combine AppUpgradeDownloadState()
        val work = workInfos.firstOrNull { it.tags.contains(target.cacheKey()) }
        val progress = work?.progress
        val status = when (work?.state) {
            WorkState.RUNNING ->
                if (progress?.getBoolean("verifying", false) == true) {
                    AppUpgradeDownloadStatus.Verifying
                } else {
                    AppUpgradeDownloadStatus.Downloading
                }
            WorkState.ENQUEUED, WorkState.BLOCKED -> AppUpgradeDownloadStatus.Waiting
            // A successful run flagged obsolete shows as Unavailable. Otherwise the file is
            // verified again, so a file that no longer passes shows as Failed.
            WorkState.SUCCEEDED -> if (work.outputData.getBoolean("obsolete", false)) {
                AppUpgradeDownloadStatus.Unavailable
            } else if (
                AppUpgradeApkVerifier(context)
                    .verify(store.getTargetFile(target, part = false), target.apk)
            ) {
                AppUpgradeDownloadStatus.Ready
            } else {
                AppUpgradeDownloadStatus.Failed
            }
            // The else branch covers missing or cancelled work. There a file that passes
            // verification still shows as Ready.
            WorkState.FAILED -> AppUpgradeDownloadStatus.Failed
            else -> if (
                AppUpgradeApkVerifier(context)
                    .verify(store.getTargetFile(target, part = false), target.apk)
            ) {
                AppUpgradeDownloadStatus.Ready
            } else {
                AppUpgradeDownloadStatus.Idle
            }
        }
        // percent falls back to 0 and error to null when there is no matching work or the key is
        // absent.
        AppUpgradeDownloadState(
            key = target.cacheKey(),
            status = status,
            percent = progress?.getInt("percent", 0) ?: 0,
            error = work?.outputData?.getString("error"),
        )
    }.flowOn(Dispatchers.IO)
}
