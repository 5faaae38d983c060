/*
 * Handles a view request for a content URI by checking it, reading its display name and MIME type
 * on the IO dispatcher, then either forwarding non-HTML files to ChatFileShareActivity or
 * registering the file with LocalHtmlStore, reading its bytes and opening MainActivity. The ticket
 * is taken before any work and passed to addDocument. On failure after registration, the document
 * is invalidated and a toast is shown. The activity finishes in every path.
 */
package com.bravador.ai.browser.localhtml

import android.content.ClipData
import android.content.ContentResolver
import android.content.Intent
import android.os.Bundle
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.constants.AppConstants
import com.bravador.ai.MainActivity
import com.bravador.ai.chat.ChatFileShareActivity
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.net.Uri

class LocalHtmlOpenActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken synchronously in onCreate, before the coroutine starts.
        val ticket = LocalHtmlStore.nextTicket()
        lifecycleScope.launch {
            var documentId: String? = null
            try {
                val uri = intent.data ?: throw IllegalStateException("无法读取文件，请重新打开")
                val authority = uri.authority
                val packageName = packageName
                // Rejects anything other than ACTION_VIEW, any non-content scheme, a blank
                // authority, or a URI from this app's own fileprovider authority, compared
                // ignoring case.
                if (
                    intent.action != Intent.ACTION_VIEW ||
                    uri.scheme != ContentResolver.SCHEME_CONTENT ||
                    authority.isNullOrBlank() ||
                    authority.equals("$packageName.fileprovider", ignoreCase = true)
                ) {
                    throw IllegalArgumentException("暂不支持打开此文件，请选择 HTML 文件")
                }
                val (name, mimeType) = withContext(Dispatchers.IO) {
                    // Uses the first row's display name; a null cursor, an empty cursor or a null
                    // value falls back to the last path segment, then to an empty string.
                    val displayName = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) cursor.getString(0) else null
                    } ?: uri.lastPathSegment.orEmpty()
                    // The intent's declared type takes precedence over the resolver's type.
                    Pair(displayName, intent.type ?: contentResolver.getType(uri))
                }
                // "Page.HTML" yields "html"; a name with no dot yields an empty extension.
                val extension = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
                // "text/html; charset=utf-8" becomes "text/html" for the lookup.
                val mime = mimeType?.substringBefore(';')?.trim()?.lowercase(Locale.ROOT)
                val htmlKnown = extension in AppConstants.htmlExtensions || mime in AppConstants.htmlMimeTypes
                // A name or type that looks like HTML but fails the store's HTML check is rejected rather than
                // forwarded to the chat share flow.
                if (htmlKnown && !LocalHtmlStore.isHtmlFile(name, mimeType)) throw IllegalArgumentException("暂不支持打开此文件，请选择 HTML 文件")
                if (!LocalHtmlStore.isHtmlFile(name, mimeType)) {
                    // Files that are not opened as HTML are handed to the chat share flow.
                    runCatching {
                        // Copies the incoming intent, keeping its data, type and extras, and only
                        // changes the target class.
                        startActivity(Intent(intent).setClass(this@LocalHtmlOpenActivity, ChatFileShareActivity::class.java))
                    }.getOrThrow()
                    return@launch
                }
                val store = LocalHtmlStore
                val document = store.addDocument(name, mimeType, LocalHtmlSource(uri.toString(), "system", null), ticket)
                // Set only after registration, so earlier failures have nothing to invalidate.
                documentId = document.id
                withContext(Dispatchers.IO) {
                    // The captured job lets the check callback stop the read once this coroutine
                    // is cancelled.
                    val job = coroutineContext[Job]
                    store.readDocumentBytes(
                        document.id,
                        { job?.ensureActive() },
                        { source -> contentResolver.openInputStream(Uri.parse(source.uri)) ?: throw IllegalStateException("文件已不可用，请重新打开文件") }
                    )
                }
                // When markAccessed returns false, nothing is launched and the activity just
                // finishes.
                if (store.markAccessed(document.id)) {
                    val launched = runCatching {
                        startActivity(Intent(this@LocalHtmlOpenActivity, MainActivity::class.java).apply {
                            setDataAndType(uri, mimeType)
                            clipData = ClipData.newRawUri("本地文件", uri)
                            // The clip data carries the URI so the read grant reaches
                            // MainActivity, and the top flags reuse an existing instance.
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        })
                    }
                    // Rethrowing afterwards sends the failure to the generic handler below.
                    if (launched.isFailure) store.invalidate(document.id)
                    launched.getOrThrow()
                }
            } catch (e: CancellationException) {
                documentId?.let { LocalHtmlStore.invalidate(it) }
                // Rethrown so cancellation keeps propagating; finally still runs.
                throw e
            } catch (e: Exception) {
                documentId?.let { LocalHtmlStore.invalidate(it) }
                // Only messages in this fixed list are shown as they are; a null or any other
                // message becomes the generic one.
                val text = e.message?.takeIf { it in listOf("文件过大，暂时无法打开", "文件为空，无法打开", "正在读取其他文件，请稍后重试", "暂不支持打开此文件，请选择 HTML 文件") } ?: "文件已不可用，请重新打开文件"
                Toast.makeText(this@LocalHtmlOpenActivity, text, Toast.LENGTH_LONG).show()
            } finally {
                finish()
            }
        }
    }
}
