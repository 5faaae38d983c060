/*
 * Opens a local HTML file in the app's main activity. The callback entry takes the application
 * context and a ticket from LocalHtmlStore, then runs the suspending open on a shared main-thread
 * scope. That path resolves the file to a FileProvider content URI on the IO dispatcher and
 * registers it as a document. It then has LocalHtmlStore read the bytes from a content-resolver
 * stream, marks the document accessed and starts MainActivity. Failure after registration
 * invalidates the document, and errors other than cancellation show a toast.
 */
package com.bravador.ai.browser.localhtml

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import com.bravador.ai.MainActivity
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal object LocalHtmlArtifactOpener {
    /**
     * SupervisorJob stops one failed open from cancelling the scope or other opens; Main.immediate
     * skips re-dispatch when already on the main thread.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    fun open(
        context: Context,
        file: File,
        name: String,
        onResult: (() -> Unit)?
    ) {
        // Only the application context is captured, so the launched coroutine does not hold on to
        // the caller's context.
        val appContext = context.applicationContext
        // The ticket is taken at call time, before launching, and becomes the request key passed
        // to addDocument.
        val ticket = LocalHtmlStore.nextTicket()
        scope.launch {
            open(appContext, file, name, ticket) { onResult?.invoke() }
        }
    }

    suspend fun open(
        app: Context,
        file: File,
        name: String,
        request: SequenceEpochKey,
        onOpened: () -> Unit,
    ) {
        // The body runs on the main thread so registration, startActivity and the toast happen
        // there; only file work moves to IO.
        withContext(Dispatchers.Main) {
            var documentId: String? = null
            try {
                val source = withContext(Dispatchers.IO) {
                    openLocalHtmlSource(app, file)
                }
                // From here documentId is set, so either catch block can invalidate the registered
                // document.
                val addedDocument = LocalHtmlStore.addDocument(name, null, source, request)
                documentId = addedDocument.id
                withContext(Dispatchers.IO) {
                    // Taken here so the non-suspending check can see when this block is cancelled.
                    val currentJob = currentCoroutineContext()[Job]
                    LocalHtmlStore.readDocumentBytes(
                        addedDocument.id,
                        isStillCurrent = {
                            // Stop reading as soon as the calling coroutine is cancelled.
                            currentJob?.ensureActive()
                        },
                    ) { source ->
                        app.contentResolver.openInputStream(Uri.parse(source.uri))
                            ?: throw IllegalStateException("文件已不可用，请重新打开文件")
                    }
                }
                // When markAccessed returns false, the activity is not started and onOpened is not
                // called.
                if (!LocalHtmlStore.markAccessed(addedDocument.id)) return@withContext
                // runCatching captures a start failure so the document is invalidated before the
                // exception is rethrown to the general catch.
                val activityResult = runCatching {
                    app.startActivity(
                        Intent(app, MainActivity::class.java).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                    )
                }
                if (activityResult.exceptionOrNull() != null) LocalHtmlStore.invalidate(addedDocument.id)
                activityResult.getOrThrow()
                onOpened()
            } catch (error: CancellationException) {
                // Cancellation removes the document but is rethrown so the coroutine still ends
                // cancelled, with no toast.
                documentId?.let { LocalHtmlStore.invalidate(it) }
                throw error
            } catch (error: Exception) {
                documentId?.let { LocalHtmlStore.invalidate(it) }
                // Only these known messages are shown as they are; any other message, or none,
                // falls back to the generic unavailable-file text.
                val message = error.message?.takeIf {
                    it in setOf("文件过大，暂时无法打开", "文件为空，无法打开", "正在读取其他文件，请稍后重试", "暂不支持打开此文件，请选择 HTML 文件")
                } ?: "文件已不可用，请重新打开文件"
                Toast.makeText(app, message, Toast.LENGTH_LONG).show()
            }
        }
    }
}

private fun openLocalHtmlSource(app: Context, file: File): LocalHtmlSource {
    // Resolving the canonical path first means links and relative segments are settled before the
    // FileProvider lookup, which throws for paths outside its configured roots.
    val canonicalFile = file.canonicalFile
    val contentUri = FileProvider.getUriForFile(
        app,
        "${app.packageName}.fileprovider",
        canonicalFile,
    ).toString()
    // A file that is gone (or a folder) cannot be opened.
    if (!canonicalFile.isFile) throw IllegalStateException("文件已不可用，请重新打开文件")
    // kind is fixed and cachePath keeps the canonical file path alongside the content URI.
    return LocalHtmlSource(
        uri = contentUri,
        kind = "artifact",
        cachePath = canonicalFile.path,
    )
}
