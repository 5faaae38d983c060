/*
 * Turns WebView download callbacks into download requests, then into stored files or system
 * downloads. buildDownloadRequest settles the source, file name and MIME type. Network requests go
 * to enqueueSystemDownload, and startDownload chains the two. Prepared web-data requests go to
 * finalizeWebDataDownload, which copies the temporary file into MediaStore (Q and up) or the app's
 * external Downloads folder. Both paths make names unique through makeUniqueFileName, using
 * hasExistingDownload to test for collisions on disk, in MediaStore and among DownloadManager
 * titles.
 */
package com.bravador.ai.home.webbrowser

import android.app.DownloadManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebView
import java.io.File
import java.io.IOException
import java.net.URI
import com.bravador.ai.home.webbrowser.DownloadUtils.getDisplaySourceUrl
import com.bravador.ai.home.webbrowser.DownloadUtils.normalizeMimeType
import com.bravador.ai.home.webbrowser.DownloadUtils.resolveFileName
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads2.directoryName
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads2.resolveDestination
import navigation.RuntimeReadyCallback

/** The browser's download helpers; callers reach them as HomeWebBrowserDownloads.x. */
object HomeWebBrowserDownloads {

/**
 * Returns null only when classifyUrl rejects the URL. A sanitized suggested name always wins.
 * Otherwise the name comes from Content-Disposition, the URL path or the system guess, and the
 * MIME type is re-derived from the chosen name when the given one is generic.
 */
fun buildDownloadRequest(
    url: String,
    userAgent: String?,
    contentDisposition: String?,
    mimeType: String?,
    contentLength: Long,
    suggestedFileName: String? = null,
    sourcePageUrl: String? = null,
): AndroidHomeWebBrowserDownloadRequest? {
    val trimmedUrl = url.trim()
    val source = DownloadUtils.classifyUrl(trimmedUrl) ?: return null
    // Non-network sources have no usable URL, so a neutral placeholder is used for name guessing.
    val normalized = if (source == AndroidHomeWebBrowserDownloadSource.Network) trimmedUrl else "https://lumora.example/download"
    // The system guess is computed up front but is used only when the locally built name is not
    // preferred below.
    val guessed = URLUtil.guessFileName(normalized, contentDisposition, mimeType)
    // Only the last path segment is kept, and characters illegal in file names become underscores.
    // For example "C:\dir\a:b.pdf" becomes "a:b.pdf", then "a_b.pdf".
    val sanitizedSuggested = suggestedFileName
        ?.substringAfterLast('/')
        ?.substringAfterLast('\\')
        ?.replace(Regex("[\\\\/:*?\"<>|]"), "_")
        ?.trim()
        ?.takeIf { it.isNotBlank() }
    // Runs only without a usable suggested name. The first non-blank of these is used: the
    // Content-Disposition file name, the last URL path segment, then "download". An extension is
    // added from the MIME type when the name has no dot.
    val fileName = sanitizedSuggested ?: run {
        val fileNameFromDisposition = contentDisposition
            ?.split(";")
            ?.map { it.trim() }
            ?.firstNotNullOfOrNull { part ->
                when {
                    // Header parts are scanned in order, so whichever filename form appears first
                    // is taken. For filename*=UTF-8''a.pdf the text after the two apostrophes
                    // gives "a.pdf", kept as written.
                    part.lowercase().startsWith("filename*=") ->
                        part.substringAfter("=").substringAfter("''").trim('"')
                    part.lowercase().startsWith("filename=") ->
                        part.substringAfter("=").trim('"')
                    else -> null
                }
            }
        // URI parsing throws on malformed input; that case falls back to an empty string so the
        // next candidate is tried.
        val fileNameFromPath = runCatching {
            val name = URI(normalized)
                .path
                .substringAfterLast('/')
                .substringBefore('?')
                .trim()
            name
        }.getOrDefault("")
        // The literal "download" at the end guarantees a non-blank pick, and the final elvis
        // covers a name that turns blank after the replacement.
        sequenceOf(fileNameFromDisposition, fileNameFromPath, "download")
            .firstOrNull { !it.isNullOrBlank() }
            .orEmpty()
            .replace(Regex("[\\\\/:*?\"<>|]"), "_")
            .takeIf { it.isNotBlank() }
            ?: "download"
    }.let { baseFileName ->
        if ('.' !in baseFileName) {
            // MIME parameters are dropped before matching, so "application/pdf; charset=x" still
            // gives "name.pdf". Any type outside these five leaves a dotless name unchanged.
            when (mimeType?.lowercase()?.substringBefore(';')?.trim()) {
                "application/pdf" -> "$baseFileName.pdf"
                "text/plain" -> "$baseFileName.txt"
                "text/html" -> "$baseFileName.html"
                "image/png" -> "$baseFileName.png"
                "image/jpeg" -> "$baseFileName.jpg"
                else -> baseFileName
            }
        } else {
            baseFileName
        }
    }
    // The system guess goes through the same path-stripping and character replacement as the
    // suggested name.
    val sanitizedGuess = guessed
        ?.substringAfterLast('/')
        ?.substringAfterLast('\\')
        ?.replace(Regex("[\\\\/:*?\"<>|]"), "_")
        ?.trim()
        ?.takeIf { it.isNotBlank() }
    val trimmedMimeType = mimeType
        ?.trim()
        ?.takeIf { it.isNotBlank() }
    // This lowercased, parameter-free form is used only for the generic test. trimmedMimeType
    // keeps the caller's text, parameters included, for the request.
    val normalizedMimeType = trimmedMimeType
        ?.substringBefore(';')
        ?.trim()
        ?.lowercase()
        ?.takeIf { it.isNotBlank() }
    // A missing or generic MIME type is inferred from the file name instead.
    val hasGenericMimeType = normalizedMimeType == null || normalizedMimeType in DownloadMimeTypes.downloadContentTypes
    val fileNameMimeType = DownloadMimeTypes.mimeTypeFromFileName(fileName)
    // Example: with no suggested name, a generic server type and a built name "report.pdf" whose
    // extension maps to a type, the built name wins. With a specific type such as image/png, the
    // system guess wins whenever it is non-null.
    val preferredName = when {
        sanitizedSuggested != null -> sanitizedSuggested
        (hasGenericMimeType && fileNameMimeType != null) || sanitizedGuess == null -> fileName
        else -> sanitizedGuess
    }
    // For a generic or missing type, the type is taken from the chosen name, falling back to the
    // original trimmed value, which may itself be null. A specific type is passed through
    // unchanged.
    val resolvedMimeType = (if (hasGenericMimeType) DownloadMimeTypes.mimeTypeFromFileName(preferredName) else null)
        ?: trimmedMimeType
    return AndroidHomeWebBrowserDownloadRequest(
        source = source,
        url = trimmedUrl,
        sourcePageUrl = sourcePageUrl,
        userAgent = userAgent,
        fileName = preferredName,
        mimeType = resolvedMimeType,
        contentLength = contentLength,
    )
}

/**
 * Accepts only a WebData request with a prepared download. The temporary file is deleted on every
 * exit once a prepared download exists, whether the copy succeeds or not.
 */
fun finalizeWebDataDownload(
    context: Context,
    request: AndroidHomeWebBrowserDownloadRequest,
): HomeWebBrowserDownloadItem? {
    val mimeType = request.mimeType
    val preparedDownload = request.preparedDownload ?: return null
    val temporaryFile = preparedDownload.temporaryFile
    val expectedBytes = preparedDownload.contentLength
    // The size must match a positive expected length, so empty or truncated temporary files are
    // rejected rather than published.
    if (
        request.source != AndroidHomeWebBrowserDownloadSource.WebData ||
        !temporaryFile.isFile ||
        expectedBytes <= 0L ||
        temporaryFile.length() != expectedBytes
    ) {
        deleteDownloadedFile(request)
        return null
    }
    val appContext = context.applicationContext
    // Uniqueness is checked with the request's original MIME type, which picks the destination
    // directory that hasExistingDownload inspects.
    val displayName = makeUniqueFileName(
        fileName = resolveFileName(request.fileName, mimeType),
        fileExists = { candidate -> hasExistingDownload(appContext, candidate, request.mimeType) },
    )
    val resolvedNormalizedMimeType = normalizeMimeType(mimeType) ?: "application/octet-stream"
    // Any exception from the MediaStore insert or the file copy yields a null item instead of
    // propagating.
    val item = runCatching {
        val copiedPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            insertIntoMediaStore(
                context = appContext,
                preparedDownload = preparedDownload,
                displayName = displayName,
                mimeType = resolvedNormalizedMimeType,
            )
        } else {
            // Before Q the file goes to the app-specific external Downloads directory, not the
            // public one. getExternalFilesDir returns null when external storage is unavailable,
            // which leads to a null result.
            val downloadsDir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                ?.let { File(it, "Lumora") }
                ?.let { File(it, displayName) }
            if (downloadsDir == null) {
                null
            } else {
                downloadsDir.parentFile?.mkdirs()
                // With overwrite = false, an existing target makes copyTo throw, which the
                // surrounding runCatching turns into null.
                temporaryFile.copyTo(downloadsDir, overwrite = false)
                downloadsDir.absolutePath
            }
        }
        // localUri holds a content URI string on Q and later, and an absolute file path on older
        // releases.
        copiedPath?.let {
            HomeWebBrowserDownloadItem(
                id = request.id,
                url = getDisplaySourceUrl(request),
                fileName = displayName,
                mimeType = resolvedNormalizedMimeType,
                contentLength = preparedDownload.contentLength,
                createdAtMillis = System.currentTimeMillis(),
                localUri = it,
                status = HomeWebBrowserDownloadStatus.Completed,
                bytesDownloaded = preparedDownload.contentLength,
                totalBytes = preparedDownload.contentLength,
                hasReusableDownloadLink = false,
            )
        }
    }.getOrNull()
    deleteDownloadedFile(request)
    return item
}

/**
 * Accepts only network requests with no prepared download; every other request returns null
 * without side effects.
 */
fun enqueueSystemDownload(
    context: Context,
    request: AndroidHomeWebBrowserDownloadRequest,
    requiresPublicDownloadsRoot: Boolean,
): HomeWebBrowserDownloadItem? {
    val mimeType = request.mimeType
    val resolvedName = request.fileName
    if (request.source != AndroidHomeWebBrowserDownloadSource.Network || request.preparedDownload != null) {
        return null
    }
    // The file always lands in the public root, so the name is made unique whenever it would
    // collide there. The title set below is what hasExistingDownload later matches against.
    val uniqueFileName = if (requiresPublicDownloadsRoot || hasExistingDownload(context, resolvedName, request.mimeType)) {
        makeUniqueFileName(
            fileName = resolvedName,
            fileExists = { candidate -> hasExistingDownload(context, candidate, request.mimeType) },
        )
    } else {
        resolvedName
    }
    // The destination is chosen from the MIME type and final name, and directoryName maps it to
    // the public directory name used both for the request and for localUri.
    val destination = resolveDestination(
        mimeType = mimeType,
        fileName = uniqueFileName,
    )
    val destinationDir = directoryName(destination)
    val downloadRequest = DownloadManager.Request(Uri.parse(request.url))
        .setTitle(uniqueFileName)
        .setDescription(request.url)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setAllowedOverMetered(true)
        .setAllowedOverRoaming(true)
        .setDestinationInExternalPublicDir(
            destinationDir,
            listOfNotNull("Lumora", uniqueFileName.takeIf { it.isNotBlank() }).joinToString("/"),
        )
    // setMimeType is called only when a type is known, leaving the decision to DownloadManager
    // otherwise.
    mimeType?.let(downloadRequest::setMimeType)
    request.userAgent
        ?.takeIf { it.isNotBlank() }
        ?.let { downloadRequest.addRequestHeader("User-Agent", it) }
    // DownloadManager fetches the file with its own HTTP client, so the WebView's cookies are
    // copied over for downloads that need the page's session.
    CookieManager.getInstance().getCookie(request.url)
        ?.takeIf { it.isNotBlank() }
        ?.let { downloadRequest.addRequestHeader("Cookie", it) }
    // A failing system-service lookup or enqueue gives null rather than an exception.
    return runCatching {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadId = downloadManager.enqueue(downloadRequest)
        val now = System.currentTimeMillis()
        // The path is rebuilt the same way as setDestinationInExternalPublicDir above, so localUri
        // points where DownloadManager writes. Status is left at the item's default.
        HomeWebBrowserDownloadItem(
            id = request.id,
            url = request.url,
            fileName = uniqueFileName,
            mimeType = mimeType.orEmpty(),
            contentLength = request.contentLength,
            createdAtMillis = now,
            localUri = File(
                Environment.getExternalStoragePublicDirectory(destinationDir),
                listOfNotNull("Lumora", uniqueFileName.takeIf { it.isNotBlank() }).joinToString("/"),
            ).absolutePath,
            platformDownloadId = downloadId,
            totalBytes = request.contentLength,
        )
    }.getOrNull()
}

/**
 * Builds a request with no source page and hands it straight to the system downloader, so only
 * URLs classified as Network can produce an item.
 */
fun startDownload(
    context: Context,
    url: String,
    userAgent: String?,
    contentDisposition: String?,
    mimeType: String?,
    contentLength: Long,
    suggestedFileName: String?,
    requiresPublicDownloadsRoot: Boolean,
): HomeWebBrowserDownloadItem? {
    val request = buildDownloadRequest(
        url,
        userAgent,
        contentDisposition,
        mimeType,
        contentLength,
        suggestedFileName,
        null,
    ) ?: return null
    return enqueueSystemDownload(context, request, requiresPublicDownloadsRoot)
}

/**
 * "a.txt" becomes "a (1).txt", then "a (2).txt", until fileExists says no. (HomeWebBrowserUtils holds the
 * same rule but waits out of the build with the synced-session types.)
 */
fun makeUniqueFileName(fileName: String, fileExists: (String) -> Boolean): String {
    if (!fileExists(fileName)) return fileName
    // Only a dot after the first character and before the last counts as an extension. So
    // ".bashrc" becomes ".bashrc (1)", "a.tar.gz" becomes "a.tar (1).gz", and "a." becomes "a.
    // (1)".
    val dot = fileName.lastIndexOf('.').takeIf { it > 0 && it < fileName.lastIndex }
    val base = dot?.let { fileName.substring(0, it) } ?: fileName
    val ext = dot?.let { fileName.substring(it) }.orEmpty()
    // The sequence is unbounded; it ends only when fileExists returns false for some numbered
    // candidate.
    return generateSequence(1) { it + 1 }.map { "$base ($it)$ext" }.first { !fileExists(it) }
}

/**
 * Creates the app folder under public Downloads, then tries each intent in turn. Returns true at
 * the first startActivity that does not throw, and false if all fail.
 */
fun openDownloadsFolder(context: Context): Boolean {
    val appContext = context.applicationContext
    val downloadsDir = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
        "Lumora",
    )
    downloadsDir.mkdirs()
    val downloadsDocumentUri = DocumentsContract.buildDocumentUri(
        "com.android.externalstorage.documents",
        "primary:${Environment.DIRECTORY_DOWNLOADS}/Lumora",
    )
    val downloadsTreeUri = DocumentsContract.buildTreeDocumentUri(
        "com.android.externalstorage.documents",
        "primary:${Environment.DIRECTORY_DOWNLOADS}/Lumora",
    )
    // Tried in order until one of them can be launched.
    val intents = listOf(
        Intent(Intent.ACTION_VIEW)
            .setDataAndType(downloadsDocumentUri, DocumentsContract.Document.MIME_TYPE_DIR)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
        Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
            .putExtra(DocumentsContract.EXTRA_INITIAL_URI, downloadsTreeUri),
        Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
        Intent(DownloadManager.ACTION_VIEW_DOWNLOADS),
    )
    intents.forEach { intent ->
        val launched = runCatching {
            // NEW_TASK is required because the activity is started from the application context
            // rather than an activity.
            appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        }.getOrDefault(false)
        if (launched) return true
    }
    return false
}

/**
 * The listener wraps the caller's callbacks. Intercepted downloads go through the bridge and
 * predicate, and the handlers receive ready or unsupported requests.
 */
fun setupDownloadListener(
    view: WebView,
    downloadCacheStore: WebDownloadBridge,
    shouldDownloadOverride: RuntimeReadyCallback,
    downloadRequestHandler: (AndroidHomeWebBrowserDownloadRequest) -> Unit,
    onDownloadUnsupported: (AndroidHomeWebBrowserDownloadRequest?) -> Unit,
) {
    view.setDownloadListener(
        WebViewDownloadListener(
            webView = view,
            interceptPredicate = shouldDownloadOverride,
            downloadRegistry = downloadCacheStore,
            onDownloadReady = downloadRequestHandler,
            onDownloadUnsupported = onDownloadUnsupported,
        ),
    )
}

/**
 * The name is cleaned exactly as in buildDownloadRequest, so lookups match stored names. A name
 * that is blank after cleaning counts as not existing.
 */
fun hasExistingDownload(context: Context, preferredFileName: String, mimeType: String?): Boolean {
    val sanitized = preferredFileName
        .substringAfterLast('/')
        .substringAfterLast('\\')
        .replace(Regex("[\\\\/:*?\"<>|]"), "_")
        .trim()
        .takeIf { it.isNotBlank() }
        ?: return false
    val destination = resolveDestination(mimeType, sanitized)

    // 1. Check the app folder inside the public destination directory on disk
    val downloadDir = Environment.getExternalStoragePublicDirectory(directoryName(destination))
    if (File(File(downloadDir, "Lumora"), sanitized).exists()) return true

    // 2. Check MediaStore inside the app folder
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // The query path ends with a slash, matching the form MediaStore stores RELATIVE_PATH in,
        // although insertIntoMediaStore writes it without one.
        val relativePath = "${directoryName(destination)}/Lumora/"
        val uri = when (destination) {
            AndroidHomeWebBrowserDownloadDestination.Downloads -> MediaStore.Downloads.EXTERNAL_CONTENT_URI
            AndroidHomeWebBrowserDownloadDestination.PhotoLibrary -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val selection = "${MediaStore.MediaColumns.DISPLAY_NAME} = ? AND ${MediaStore.MediaColumns.RELATIVE_PATH} = ?"
        val selectionArgs = arrayOf(sanitized, relativePath)
        // Query failures count as not found, so the check continues to the DownloadManager step.
        val existsInMediaStore = runCatching {
            context.contentResolver.query(
                uri,
                arrayOf(MediaStore.MediaColumns._ID),
                selection,
                selectionArgs,
                null
            )?.use { cursor -> cursor.moveToFirst() } ?: false
        }.getOrDefault(false)

        if (existsInMediaStore) return true
    }

    // 3. Check the app-specific Downloads folder on older devices
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        // This matches the pre-Q fallback location used by finalizeWebDataDownload.
        val internalDownloads = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.let { File(it, "Lumora") }
        if (internalDownloads?.resolve(sanitized)?.exists() == true) return true
    }

    // 4. Check pending, running, paused and successful DownloadManager entries by title
    val downloadManager = context.applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        ?: return false
    // Titles are compared exactly with the cleaned name. Failed entries are left out of the status
    // filter, so their names can be reused.
    return runCatching {
        val cursor = downloadManager.query(
            DownloadManager.Query().setFilterByStatus(
                DownloadManager.STATUS_PENDING or
                    DownloadManager.STATUS_PAUSED or
                    DownloadManager.STATUS_RUNNING or
                    DownloadManager.STATUS_SUCCESSFUL,
            ),
        ) ?: return@runCatching false
        cursor.use {
            val titleIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)
            // A cursor without a title column is treated as having no match.
            if (titleIndex < 0) return@use false
            while (cursor.moveToNext()) {
                if (cursor.getString(titleIndex) == sanitized) return@runCatching true
            }
            false
        }
    }.getOrDefault(false)
}

/**
 * Inserts a pending entry, streams the temporary file into it, then clears IS_PENDING to publish
 * it. Returns the content URI string, or null when the insert or the output stream fails; other
 * errors are rethrown after the entry is deleted.
 */
@Throws(IOException::class)
fun insertIntoMediaStore(
    context: Context,
    preparedDownload: AndroidHomeWebBrowserPreparedDownload,
    displayName: String,
    mimeType: String,
): String? {
    val destination = resolveDestination(mimeType, displayName)
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        put(MediaStore.MediaColumns.RELATIVE_PATH, "${directoryName(destination)}/Lumora")
        // IS_PENDING = 1 keeps the half-written entry hidden from other apps until the update
        // below.
        put(MediaStore.MediaColumns.IS_PENDING, 1)
    }
    val resolver = context.contentResolver
    val collectionUri = when (destination) {
        AndroidHomeWebBrowserDownloadDestination.Downloads -> MediaStore.Downloads.EXTERNAL_CONTENT_URI
        AndroidHomeWebBrowserDownloadDestination.PhotoLibrary -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }
    val uri = resolver.insert(collectionUri, values) ?: return null
    // The inserted entry is removed again if writing fails.
    try {
        val output = resolver.openOutputStream(uri, "w") ?: run {
            resolver.delete(uri, null, null)
            return null
        }
        output.use { stream ->
            preparedDownload.temporaryFile.inputStream().use { input ->
                input.copyTo(stream)
            }
        }
        // The values are cleared so the update changes only the pending flag.
        values.apply {
            clear()
            put(MediaStore.MediaColumns.IS_PENDING, 0)
        }
        resolver.update(uri, values, null, null)
        return uri.toString()
    } catch (error: Throwable) {
        resolver.delete(uri, null, null)
        throw error
    }
}

/**
 * Does nothing for requests without a prepared download, and any error from the delete is
 * discarded.
 */
fun deleteDownloadedFile(request: AndroidHomeWebBrowserDownloadRequest) {
    request.preparedDownload?.temporaryFile?.let { file ->
        runCatching { file.delete() }
    }
}

/**
 * hasReusableDownloadLink is true only for network sources. updatedAtMillis defaults to the start time
 * for a fresh record.
 */
internal fun createRecord(
    request: AndroidHomeWebBrowserDownloadRequest,
    bytesDownloaded: Long = 0L,
    totalBytes: Long = request.contentLength,
    status: HomeWebBrowserDownloadStatus = HomeWebBrowserDownloadStatus.Started,
    startedAtMillis: Long = System.currentTimeMillis(),
    updatedAtMillis: Long = startedAtMillis,
): HomeWebBrowserDownloadItem {
    // The stored URL comes from getDisplaySourceUrl rather than the raw request URL, and a missing
    // MIME type is stored as an empty string.
    return HomeWebBrowserDownloadItem(
        id = request.id,
        url = getDisplaySourceUrl(request),
        fileName = request.fileName,
        mimeType = request.mimeType.orEmpty(),
        contentLength = request.contentLength,
        createdAtMillis = startedAtMillis,
        status = status,
        bytesDownloaded = bytesDownloaded,
        totalBytes = totalBytes,
        updatedAtMillis = updatedAtMillis,
        hasReusableDownloadLink = request.source == AndroidHomeWebBrowserDownloadSource.Network,
    )
}
}
