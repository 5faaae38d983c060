package com.bravador.ai.upgrade

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The work that AppUpgradeDownloadManager enqueues: downloads the stored target's APK into its
 * .part file (resuming a partial one), verifies it and moves it to the .apk name. Progress carries
 * "percent" and "verifying"; the output carries "error" on failure and "obsolete" when the stored
 * target is no longer the one the work was made for.
 */
internal class AppUpgradeDownloadWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val store = AppUpgradeDownloadStore(applicationContext)
        val target = store.loadTarget()
        if (target == null || target.cacheKey() != inputData.getString("target_key")) {
            return Result.success(workDataOf("obsolete" to true))
        }
        val partial = store.getTargetFile(target, part = true)
        val file = store.getTargetFile(target, part = false)
        return try {
            withContext(Dispatchers.IO) {
                AppUpgradeApkDownloaderDownloadBlock(AppUpgradeApkDownloader(), target.apk, partial) { percent ->
                    setProgress(workDataOf("percent" to percent))
                }.invoke(this)
            }
            setProgress(workDataOf("percent" to 100, "verifying" to true))
            if (!partial.renameTo(file) || !AppUpgradeApkVerifier(applicationContext).verify(file, target.apk)) {
                file.delete()
                Result.failure(workDataOf("error" to "integrity"))
            } else {
                Result.success()
            }
        } catch (error: AppUpgradeDownloadException) {
            if (error.retryable && runAttemptCount < 3) Result.retry()
            else Result.failure(workDataOf("error" to error.reason))
        } catch (error: java.io.IOException) {
            if (runAttemptCount < 3) Result.retry() else Result.failure(workDataOf("error" to "network"))
        }
    }
}
