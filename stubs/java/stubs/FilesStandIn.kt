// Stand-in (not part of the app): object storage of the backend stand-in. Presigned upload URLs
// take the bytes by PUT and keep them in memory; complete-upload files them in the user's cloud
// space; presigned download URLs serve them back. Also the cloud-space list and batch delete.
package stubs

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object FilesStandIn {
    class StoredFile(val id: String, val ownerId: String?, val filename: String, val contentType: String, val category: String) {
        @Volatile var bytes: ByteArray? = null
        @Volatile var completed = false
        /** The chat the upload was completed for (complete-upload's session_id), the list's source. */
        @Volatile var sessionId: String? = null
        val createdAt: String = nowIso()
    }

    private const val STORAGE_HOST = "cos.stand-in.example"
    private val files = ConcurrentHashMap<String, StoredFile>()
    private val space = CopyOnWriteArrayList<StoredFile>()

    /** Downloads that consumed quota, by user id (an unpaid account has [DAILY_DOWNLOAD_QUOTA] a day). */
    val quotaDownloads = ConcurrentHashMap<String, Int>()
    const val DAILY_DOWNLOAD_QUOTA = 3

    fun bytesOf(fileId: String): ByteArray? = files[fileId]?.bytes

    fun downloadUrl(fileId: String): String? =
        files[fileId]?.let { "https://$STORAGE_HOST/objects/${it.id}?expires=${System.currentTimeMillis() / 1000 + 1_728_000}" }

    /** Keeps bytes the stand-in itself makes (generated images, artifacts) and returns the file id. */
    fun store(ownerId: String?, filename: String, contentType: String, bytes: ByteArray, category: String = "artifact"): String {
        val file = StoredFile(newId("file"), ownerId, filename, contentType, category).apply { this.bytes = bytes; completed = true }
        files[file.id] = file
        space += file
        return file.id
    }

    private fun fileType(f: StoredFile): String = when {
        f.contentType.startsWith("image/") -> "image"
        f.contentType.contains("html") -> "html"
        f.contentType.contains("sheet") || f.filename.endsWith(".csv") || f.filename.endsWith(".xlsx") -> "spreadsheet"
        f.contentType.contains("pdf") || f.contentType.contains("word") || f.contentType.startsWith("text/") -> "document"
        else -> "other"
    }

    fun routes(r: Router) {
        r.post("/api/v0/cos/presigned-upload-url") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            val file = StoredFile(
                newId("file"), user.id,
                call.str("original_filename") ?: call.str("filename") ?: "upload.bin",
                call.str("content_type") ?: "application/octet-stream",
                call.str("file_category") ?: "attachment",
            )
            files[file.id] = file
            val url = "https://$STORAGE_HOST/objects/${file.id}?signature=${newId("sig")}"
            call.json(obj("url" to url, "upload_url" to url, "file_id" to file.id, "download_url" to downloadUrl(file.id), "expires_in" to 900))
        }
        r.put("/objects/{id}") { call ->
            val file = files[call.params[0]]
            if (file == null) { call.json(Router.error("not_found", "上传地址已失效"), 404); return@put }
            file.bytes = call.bytes
            call.send(200, "text/plain", ByteArray(0))
        }
        r.get("/objects/{id}") { call ->
            val file = files[call.params[0]]
            val bytes = file?.bytes
            if (bytes == null) call.json(Router.error("not_found", "文件不存在"), 404) else call.send(200, file.contentType, bytes)
        }
        // Pictures the stand-in's catalogues name (covers, products, default avatars): drawn from the name.
        r.get("/static/{kind}/{name}") { call -> call.send(200, "image/png", BrowserStandIn.drawImage(call.params[1].substringBeforeLast('.'), 256)) }
        // A published page is the uploaded HTML file itself.
        r.get("/pages/{id}") { call ->
            val file = files[call.params[0]]
            val bytes = file?.bytes
            if (bytes == null) call.send(404, "text/html; charset=utf-8", "<h1>页面不存在</h1>".toByteArray()) else call.send(200, "text/html; charset=utf-8", bytes)
        }
        r.post("/api/v0/cos/complete-upload") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            val file = files[call.str("file_id").orEmpty()]
            if (file == null || file.ownerId != user.id || file.bytes == null) {
                call.json(Router.error("upload_incomplete", "文件上传失败，请重试"), 400); return@post
            }
            file.sessionId = call.str("session_id") ?: file.sessionId
            if (!file.completed) { file.completed = true; space += file }
            call.json(obj("success" to true, "file_id" to file.id, "download_url" to downloadUrl(file.id), "filename" to file.filename, "size" to file.bytes?.size))
        }
        r.post("/api/v0/cos/presigned-download-url") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            val url = downloadUrl(call.str("file_id").orEmpty())
            // A download that consumes quota (saving a generated image) counts against the day's quota.
            val consume = call.body["consume_download_quota"]?.let { (it as? kotlinx.serialization.json.JsonPrimitive)?.content == "true" } == true
            val used = if (url != null && consume) quotaDownloads.merge(user.id, 1, Int::plus)!! else quotaDownloads[user.id] ?: 0
            if (url == null) call.json(Router.error("not_found", "文件不存在"), 404)
            else if (consume && used > DAILY_DOWNLOAD_QUOTA) { quotaDownloads.merge(user.id, -1, Int::plus); call.json(Router.error("download_quota_exceeded", "今日下载次数已用完"), 429) }
            else call.json(obj("url" to url, "download_url" to url, "remaining_download_quota" to DAILY_DOWNLOAD_QUOTA - used))
        }
        r.get("/api/v0/bravador-space/files") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            val type = call.query["type"] ?: "all"
            val keyword = (call.query["keyword"] ?: call.query["q"]).orEmpty().trim()
            val limit = call.query["limit"]?.toIntOrNull() ?: 40
            val mine = space.filter { it.ownerId == user.id && (type == "all" || fileType(it) == type) && (keyword.isEmpty() || it.filename.contains(keyword, true)) }.reversed()
            val from = call.query["cursor"]?.toIntOrNull() ?: 0
            val page = mine.drop(from).take(limit)
            call.json(obj(
                "items" to page.map { obj("id" to it.id, "file_id" to it.id, "filename" to it.filename, "file_type" to fileType(it), "content_type" to it.contentType, "file_status" to "ready", "artifact_kind" to it.category, "created_at" to it.createdAt, "source" to it.sessionId?.let { id -> obj("chat_session_id" to id) }) },
                "next_cursor" to if (from + limit < mine.size) (from + limit).toString() else null,
            ))
        }
        r.post("/api/v0/bravador-space/files/batch-delete") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            val ids = (call.body["file_ids"] as? kotlinx.serialization.json.JsonArray).orEmpty().mapNotNull { (it as? kotlinx.serialization.json.JsonPrimitive)?.content }
            call.json(obj("results" to ids.map { id ->
                val removed = space.removeIf { it.id == id && it.ownerId == user.id }
                if (removed) files.remove(id)
                obj("file_id" to id, "status" to if (removed) "deleted" else "not_found", "retryable" to false)
            }))
        }
    }
}
