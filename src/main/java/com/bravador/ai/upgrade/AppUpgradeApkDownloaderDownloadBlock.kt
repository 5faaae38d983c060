/*
 * Downloads an APK into a partial file, resuming from that file's current length with an HTTP
 * Range request, and returns the file once its length equals apk.sizeBytes. The class is itself a
 * suspending function of a CoroutineScope. It bridges the asynchronous OkHttp call into the
 * coroutine and checks the status, Content-Range and declared length against the expected size. It
 * then streams the body to disk, calling onProgress only when the whole percentage changes.
 */
package com.bravador.ai.upgrade

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

internal class AppUpgradeApkDownloaderDownloadBlock(
    private val downloader: AppUpgradeApkDownloader,
    private val apk: AppUpgradeApk,
    private val partial: File,
    private val onProgress: suspend (Int) -> Unit,
) : suspend (CoroutineScope) -> File {
    override suspend operator fun invoke(scope: CoroutineScope): File {
        // If downloader.progressListener returns false for the URL, the download stops with an
        // integrity error before any file is touched.
        if (!downloader.progressListener(apk.url)) {
            throw AppUpgradeDownloadException("integrity")
        }
        partial.parentFile?.mkdirs()
        // A file larger than the expected size cannot be a prefix of the APK, so it is discarded
        // and the download restarts from zero.
        if (partial.length() > apk.sizeBytes) partial.delete()
        // A file of exactly the expected size is returned without any network request.
        if (partial.isFile && partial.length() == apk.sizeBytes) return partial
        val existing = partial.length()
        val request = Request.Builder()
            .url(apk.url)
            .header("Accept-Encoding", "identity")
        // For example, 400 bytes on disk requests "bytes=400-".
        if (existing > 0) request.header("Range", "bytes=$existing-")
        val call = downloader.httpClient.newCall(request.build())
        return suspendCancellableCoroutine<Response> { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(object : Callback {
                override fun onFailure(
                    call: Call,
                    e: IOException,
                ) {
                    continuation.resumeWithException(e)
                }

                override fun onResponse(
                    call: Call,
                    response: Response,
                ) {
                    // If the coroutine is already cancelled, the response is closed rather than
                    // leaked.
                    continuation.resume(response) { response.close() }
                }
            })
        }.use { response ->
            if (!response.isSuccessful) {
                // Only 5xx and 429 failures are marked retryable.
                throw AppUpgradeDownloadException("http", response.code >= 500 || response.code == 429)
            }
            val resume = response.code == 206
            if (resume) {
                // A partial response must continue exactly where the local file ends.
                val groups = Regex("""bytes (\d+)-(\d+)/(\d+)""").matchEntire(
                    response.header("Content-Range").orEmpty(),
                )?.groupValues
                // For example, with 400 bytes on disk and a size of 1000, the header must read
                // exactly "bytes 400-999/1000".
                val valid = groups != null &&
                    groups[1].toLongOrNull() == existing &&
                    groups[3].toLongOrNull() == apk.sizeBytes &&
                    groups[2].toLongOrNull() == apk.sizeBytes - 1
                if (!valid) {
                    partial.delete()
                    throw AppUpgradeDownloadException("integrity")
                }
            } else if (response.code != 200) {
                // Other success codes, such as 204, are rejected.
                throw AppUpgradeDownloadException("http")
            }
            val body = response.body ?: throw AppUpgradeDownloadException("network", true)
            // A 200 response carries the whole file, so counting starts at zero and the output
            // stream below appends only when resuming.
            var downloaded = if (resume) existing else 0L
            val declared = body.contentLength()
            // An unknown length (-1) skips this check; resuming at 400 of 1000 requires a declared
            // 600.
            if (declared >= 0 && declared != apk.sizeBytes - downloaded) {
                partial.delete()
                throw AppUpgradeDownloadException("integrity")
            }
            var lastPercent = -1
            body.byteStream().use { input ->
                FileOutputStream(partial, resume).use { output ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        // Checked before each read so cancellation stops the copy between buffers.
                        scope.ensureActive()
                        val read = input.read(buffer)
                        if (read < 0) break
                        downloaded += read
                        if (downloaded > apk.sizeBytes) {
                            throw AppUpgradeDownloadException("integrity")
                        }
                        output.write(buffer, 0, read)
                        // For example, 333 of 1000 bytes gives 33.
                        val percent = ((downloaded * 100) / apk.sizeBytes).toInt().coerceIn(0, 100)
                        if (percent != lastPercent) {
                            onProgress(percent)
                            lastPercent = percent
                        }
                    }
                    // Forces the written bytes to storage before the file is reported complete.
                    output.fd.sync()
                }
            }
            if (downloaded != apk.sizeBytes) {
                // A short body keeps the partial file, so a retry resumes from where it stopped.
                throw AppUpgradeDownloadException("network", retryable = true)
            }
            partial
        }
    }
}
