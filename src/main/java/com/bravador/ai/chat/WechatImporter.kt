/*
 * Imports files sent through a WeChat mini program into a chat composer. start creates a
 * server-side import, saves its id with the owner and origin in private preferences, then launches
 * the mini program. recoverFromSource and recoverFromInput later poll that import and, once it is
 * ready, download, check and attach its files to one of two composer runtimes. One Mutex
 * serializes start and recovery: start gives up when the lock is held, while recovery waits for
 * it. Each step is logged through a MeasurementFlow, and the saved id is cleared once the import
 * is consumed, expired, failed or accepted.
 */
package com.bravador.ai.chat

import android.content.Context
import android.net.Uri
import com.bravador.ai.analyze.MeasurementFlow
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.homev2.input.HomeV2ComposerRuntime
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.bravador.ai.logging.AppLogger

object WechatImporter {
    /**
     * Shared by start, which uses tryLock, and recover, which uses withLock, so an import is never
     * created while a recovery is attaching files.
     */
    private val mutex = Mutex()
    private var analytics: MeasurementFlow? = null

    /**
     * Creates the flow lazily, so a recovery that runs without a prior start in this process still
     * logs its steps.
     */
    private fun logEvent(eventName: String, result: String, fileCount: Int? = null) {
        val flow = analytics ?: MeasurementFlow(
            eventName = "chat_wechat_file_import",
            scope = "chat",
            entryId = "chat.wechat_file",
        ).also { analytics = it }
        flow.logStep(eventName, result, fileCount)
    }

    /**
     * Returns true when the mini program launched or when the lock was already held. Returns false
     * when an earlier import is ready and waiting. Failures are logged as "failed" and rethrown.
     */
    suspend fun start(context: Context): Boolean {
        // A second tap, or a running recovery, returns true at once instead of creating another
        // import.
        if (!mutex.tryLock()) return true
        // A fresh flow for each start keeps this attempt's steps apart from earlier ones.
        analytics = MeasurementFlow(
            eventName = "chat_wechat_file_import",
            scope = "chat",
            entryId = "chat.wechat_file",
        )
        logEvent(eventName = "entry", result = "started")
        return try {
            startLocked(context).also { started ->
                logEvent(eventName = "launch", result = if (started) "accepted" else "pending_batch")
            }
        } catch (error: CancellationException) {
            logEvent(eventName = "launch", result = "cancelled")
            // Rethrown so that the caller's coroutine cancellation still propagates.
            throw error
        } catch (error: Exception) {
            logEvent(eventName = "launch", result = "failed")
            throw error
        } finally {
            // Runs on success, on cancellation and on error, so the lock is never left held.
            mutex.unlock()
        }
    }

    suspend fun recoverFromSource(context: Context, runtime: ChatController, actions: () -> Unit) {
        recover(
            context = context,
            conversationKey = { runtime.currentSessionId },
            attachments = { runtime.uiState.value.input.attachments },
            // Each file uploads as a picked one; actions is the sign-in request, for a 401 while uploading.
            addAttachments = { token, accepted -> accepted.forEach { runtime.addAttachment(token, it, actions) } },
            onAccepted = { count -> runtime.endSelection(count, "success") },
        )
    }

    internal suspend fun recoverFromInput(context: Context, state: HomeV2ComposerRuntime, actions: () -> Unit) {
        recover(
            context = context,
            conversationKey = { state.input.currentSession.value?.conversation?.sessionId },
            attachments = { state.input.uiState.value.composer.attachments },
            addAttachments = { token, accepted -> state.submitUploads(token, accepted, actions) },
            onAccepted = { count -> state.reportSelection(count, "success") },
        )
    }

    /**
     * The lambdas hide which composer is in use. Each is read again after downloads, so every
     * check sees the composer's current state.
     */
    private suspend fun recover(
        context: Context,
        conversationKey: () -> Any?,
        attachments: () -> List<ChatAttachment>,
        addAttachments: (String, List<ChatAttachmentUpload>) -> Unit,
        onAccepted: (Int) -> Unit,
    ) {
        mutex.withLock {
            val owner = SessionStore(context).snapshot()
            // Without a signed-in user there is nothing to recover, and nothing is logged.
            if (!owner.isLoggedIn) return
            val api = WechatImportApi()
            // An id saved by another user or for another origin is ignored.
            val importId = findSavedImportId(context, owner.userId, api.origin) ?: return
            logEvent("recovery", "started")
            // The outcome that finally logs; it stays "failed" whenever a non-cancellation
            // exception escapes or the early return at the attachment check is taken.
            var recovered = "failed"
            try {
                // Compared after the downloads to detect a conversation switch during them.
                val startKey = conversationKey()
                val status = try {
                    api.getImportStatus(importId, owner.getAccessToken())
                } catch (error: WechatImportHttpError) {
                    // 404 and 410 mean the server no longer has the import, so the saved id is
                    // dropped and the user is asked to pick again.
                    if (error.status != 404 && error.status != 410) throw error
                    context.getSharedPreferences("wechat_file_import", Context.MODE_PRIVATE).edit().clear().apply()
                    throw IllegalStateException("本次导入已过期，请重新选择")
                }
                // A consumed import is cleared silently; expired or failed ones are cleared and
                // reported as an error.
                if (status.status in listOf("consumed", "expired", "failed")) {
                    context.getSharedPreferences("wechat_file_import", Context.MODE_PRIVATE).edit().clear().apply()
                    if (status.status != "consumed") throw IllegalStateException("本次导入已过期，请重新选择")
                    recovered = "already_consumed"
                    return
                }
                // Any other status keeps the saved id, so a later recovery can try again.
                if (status.status != "ready") {
                    recovered = "waiting"
                    return
                }
                AppLogger.debug("WechatImport") { "import ready: ${status.files?.size ?: 0} files" }
                val files = status.files ?: emptyList()
                val current = attachments()
                var usedSlots = 0
                for (attachment in current) {
                    // An archive counts one slot per member, with at least one: a zip holding 3
                    // members uses 3 slots, and an empty member list still uses 1.
                    usedSlots += attachment.upload?.archiveMembers?.size?.coerceAtLeast(1) ?: 1
                }
                // Remaining room under the limit of 9 attachments and 100 MB in total.
                val remainingSlots = 9 - usedSlots
                // 104_857_600 is 100 × 1024 × 1024 bytes; for example, 30 MB already attached
                // leaves 70 MB.
                val remainingBytes = 104_857_600L - current.sumOf { it.sizeBytes }
                val limitError = validateWechatFiles(files, remainingSlots, remainingBytes)
                if (limitError != null) throw IllegalStateException(limitError)
                // Files download one after another; each is built into an attachment off the main
                // thread.
                val picked = files.map { file ->
                    val bytes = api.downloadFile(importId, file, owner.getAccessToken())
                    withContext(Dispatchers.IO) { importWechatFile(context, bytes, file) }
                }
                // The first file that could not be built aborts the whole batch.
                val pickError = picked.firstNotNullOfOrNull { it.errorMessage }
                if (pickError != null) throw IllegalStateException(pickError)
                // The session is read again because the downloads may have spanned a sign-out or a
                // user switch; then the saved id is kept and nothing is attached.
                val latest = SessionStore(context).snapshot()
                if (!latest.isLoggedIn || latest.userId != owner.userId) {
                    recovered = "context_changed"
                    return
                }
                val origin = "https://web.service.example".trimEnd('/')
                if (origin != api.origin || conversationKey() != startKey) {
                    recovered = "context_changed"
                    return
                }
                val accepted = picked.mapNotNull { it.upload }
                // Checked again against the live attachment list, which may have changed while the
                // files were downloading.
                val acceptError = validateUploads(attachments(), accepted)
                if (acceptError != null) throw IllegalStateException(acceptError)
                addAttachments(latest.getAccessToken(), accepted)
                // If any upload did not land in the composer, recovery stops with the outcome
                // "failed" and the saved id kept.
                if (!accepted.all { item -> attachments().any { it.id == item.id } }) return
                recovered = "ready"
                logEvent("attachment_accepted", "success", accepted.size)
                // Cleared before consumeFile, so a failure to mark the import consumed cannot
                // cause the same files to be attached twice.
                context.getSharedPreferences("wechat_file_import", Context.MODE_PRIVATE).edit().clear().apply()
                onAccepted(accepted.size)
                AppLogger.debug("WechatImport") { "accepted ${accepted.size} files" }
                try {
                    // A failure here is only logged, because the files are already in the
                    // composer.
                    api.consumeFile(importId, latest.getAccessToken())
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    AppLogger.error("WechatImport") { "failed to mark import consumed" }
                }
            } catch (error: CancellationException) {
                // A cancellation after acceptance still logs "ready".
                if (recovered != "ready") recovered = "cancelled"
                throw error
            } finally {
                logEvent("recovery", recovered)
            }
        }
    }


    /**
     * Runs only under the mutex. Returns false without creating an import when the saved one is
     * ready, so recovery can attach it instead.
     */
    private suspend fun startLocked(context: Context): Boolean {
        val owner = SessionStore(context).snapshot()
        // Requires a signed-in user with a non-blank id, because the saved import is keyed by that
        // id.
        if (!owner.isLoggedIn || owner.userId.isBlank()) throw IllegalArgumentException("所选附件已不可用，请重新选择")
        val api = WechatImportApi()
        // The finally block detaches this handle on every path.
        val wx = WXAPIFactory.createWXAPI(context.applicationContext, "YOUR_WECHAT_APP_ID", true)
        return try {
            if (!wx.isWXAppInstalled) throw IllegalStateException("请先安装微信，或升级微信后重试")
            if (!wx.registerApp("YOUR_WECHAT_APP_ID")) throw IllegalStateException("请先安装微信，或升级微信后重试")
            val previous = findSavedImportId(context, owner.userId, api.origin)
            if (previous != null) {
                val previousStatus = try {
                    api.getImportStatus(previous, owner.getAccessToken()).status
                } catch (error: WechatImportHttpError) {
                    // A vanished import counts as expired, so a new one is created.
                    if (error.status != 404 && error.status != 410) throw error
                    "expired"
                }
                // An earlier import is still waiting to be picked up.
                if (previousStatus == "ready") return false
            }
            val created = api.createImport(owner.getAccessToken())
            // The id must read back unchanged after parsing as a UUID, ignoring case, which
            // rejects any non-canonical form.
            require(UUID.fromString(created.importId).toString() == created.importId.lowercase(Locale.ROOT))
            val uri = Uri.parse(created.miniProgramPath)
            // The path must be relative, point at the import page, carry this import_id and a
            // non-blank ticket.
            require(!uri.isAbsolute && uri.path == "pages/file-import/index" && uri.getQueryParameter("import_id") == created.importId && !uri.getQueryParameter("ticket").isNullOrBlank())
            val current = SessionStore(context).snapshot()
            // The session must be unchanged after the network call, or the id would be saved under
            // the wrong owner.
            check(current.isLoggedIn && current.userId == owner.userId)
            val origin = "https://web.service.example".trimEnd('/')
            check(origin == api.origin)
            // commit writes synchronously, so the id is on disk before WeChat takes focus and the
            // app may be stopped.
            withContext(Dispatchers.IO) {
                context.getSharedPreferences("wechat_file_import", Context.MODE_PRIVATE).edit()
                    .putString("id", created.importId)
                    .putString("owner", owner.userId)
                    .putString("origin", api.origin)
                    .commit()
            }
            val request = WXLaunchMiniProgram.Req().apply {
                userName = "YOUR_MINI_PROGRAM_ID"
                path = created.miniProgramPath
                miniprogramType = 0
            }
            // Preferences stay saved even when the launch request fails.
            if (!wx.sendReq(request)) throw IllegalStateException("请先安装微信，或升级微信后重试")
            AppLogger.debug("WechatImport") { "mini program launched" }
            true
        } finally {
            wx.detach()
        }
    }

    /**
     * The id counts only when the saved owner and origin both match, so a later user never
     * recovers another's import.
     */
    private fun findSavedImportId(context: Context, activeUserId: String?, origin: String): String? {
        val preferences = context.getSharedPreferences("wechat_file_import", Context.MODE_PRIVATE)
        val id = preferences.getString("id", null) ?: return null
        return id.takeIf { preferences.getString("owner", null) == activeUserId && preferences.getString("origin", null) == origin }
    }

}

/** One downloaded WeChat file as a composer attachment, typed and limited as a picked file is. */
internal fun importWechatFile(context: Context, bytes: ByteArray, file: WechatImportFile): PickedChatAttachment =
    ChatComposables2.buildAttachment(bytes, file.filename, file.contentType)

/** Why the import's [files] don't fit in what the composer has left ([remainingSlots], [remainingBytes]); null when they fit. */
internal fun validateWechatFiles(files: List<WechatImportFile>, remainingSlots: Int, remainingBytes: Long): String? = when {
    // Checks run in order: count, then total size, then per-file size. Three files with 2 slots
    // left fail on count even if they are small.
    files.size > remainingSlots -> "最多添加 9 个附件"
    files.sumOf { it.size } > remainingBytes -> "附件总大小不能超过 100MB"
    // 20 × 1024 × 1024 bytes, so a 25 MB file fails here once the count and total checks pass.
    files.any { it.size > 20L * 1024L * 1024L } -> "单个文件不能超过 20MB"
    else -> null
}
