// Stand-in (not part of the app): chat endpoints of the backend stand-in. A room is a chat session;
// a run stores the user's message and streams a plain reply made from the prompt to the room's
// subscribers as server-sent events ({event_id, room_id, event_type, payload, created_at}, the
// shape the app's WechatSseParser reads); a question asking for products is answered with the catalogue's
// products that match it (a savings_product_search call). Also history, titles, deletion, models, image templates,
// share links, HTML publishing, voice credentials, WeChat file imports and translation.
package stubs

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object ChatStandIn {
    class Message(val id: String, val role: String, var content: String, val parentId: String?, val clientMessageId: String?, val modelName: String?) {
        val createdAt: String = nowIso()
        var status = "completed"
        val references = CopyOnWriteArrayList<JsonObject>()
        /** The reply's tool calls as history rows ({tool_call_id, tool_call_name, content, parent_id = the reply}). */
        val toolRows = CopyOnWriteArrayList<JsonObject>()
        /** A group turn's replies share the run's parallel_group_id; a summary/comparison of them names its kind. */
        var parallelGroupId: String? = null
        var parallelSubType: String? = null
        /** The reply's metadata as JSON text (an image reply names its picture under "image_generation"). */
        var metadata: String? = null
        fun json() = obj("references" to references.toList(), "metadata" to metadata, "parallel_group_id" to parallelGroupId, "parallel_sub_type" to parallelSubType,
            "id" to id, "message_id" to id, "role" to role, "content" to content, "status" to status,
            "parent_id" to parentId, "client_message_id" to clientMessageId, "model_name" to modelName, "created_at" to createdAt,
        )
    }

    class Room(val id: String, val ownerId: String) {
        var title = "新对话"
        var pinned = false
        /** A group chat: a run of the room was answered by several models. */
        @Volatile var multiChat = false
        val createdAt: String = nowIso()
        @Volatile var updatedAt: String = createdAt
        val messages = CopyOnWriteArrayList<Message>()
        val subscribers = CopyOnWriteArrayList<LinkedBlockingQueue<JsonObject>>()
        val activeRuns = ConcurrentHashMap<String, JsonObject>()
        val cancelled: MutableSet<String> = ConcurrentHashMap.newKeySet()
        fun summary() = obj(
            "id" to id, "session_id" to id, "chat_session_id" to id, "title" to title,
            "created_at" to createdAt, "updated_at" to updatedAt, "is_pinned" to pinned, "is_multi_chat" to multiChat,
        )
    }

    private val rooms = ConcurrentHashMap<String, Room>()
    private val sequence = AtomicLong()
    private val shares = ConcurrentHashMap<String, JsonObject>()
    private val imports = ConcurrentHashMap<String, MutableMap<String, Any?>>()
    private val published = CopyOnWriteArrayList<JsonObject>()
    private val voiceKeys = ConcurrentHashMap<String, String>()  // issued secret id -> secret key

    /** A browser task a reply offered: run when the app opens its socket; its steps are kept as task messages. */
    class BrowserTask(val id: String, val ownerId: String, val roomId: String, val requestMessageId: String, val assistantMessageId: String, val query: String) {
        val messages = CopyOnWriteArrayList<JsonObject>()
    }
    private val browserTasks = ConcurrentHashMap<String, BrowserTask>()
    private val browseIntent = Regex("打开网页|上网|浏览器|网页上|帮我查")
    private val fileRequest = Regex("(?:写成|生成|导出)(?:文件)?\\s*([\\w.-]+\\.(?:md|txt|csv))")
    /** The 创建网页 mode's prefix, which the app puts before the question. */
    private val pagePrefix = Regex("^使用Show Widget Tool来制作网页：")
    private val pageRequest = Regex("${pagePrefix.pattern}|(?:做成|生成|写成)网页")
    // A question asks for products when it holds a shopping word of the app's savings composer (想买什么？我帮你比价找优惠,
    // 帮我根据需求找商品): 买, 比价, 找优惠 or 找商品; its keyword is the rest, without those words, 我/想/帮/你/什么 and punctuation.
    private val shoppingQuestion = Regex("买|比价|找优惠|找商品")
    private val shoppingFiller = Regex("买|比价|找优惠|找商品|[我想帮你]|什么|\\p{P}")

    /**
     * The task socket (wss://{host}/api/v0/chat/browser_task/ws): after {type: start, task_id} it
     * walks the task (open a search for the query, read the results, write the answer), one
     * {type: step} message per step, then {type: completed, content, summary_assistant_message_id}.
     */
    fun serveBrowserTask(head: String, input: java.io.InputStream, output: java.io.OutputStream) {
        val lines = head.split("\r\n")
        val key = lines.firstOrNull { it.startsWith("Sec-WebSocket-Key:", true) }?.substringAfter(':')?.trim()
        val user = AuthStandIn.userOfToken(lines.firstOrNull { it.startsWith("Authorization:", true) }?.substringAfter(':')?.trim()?.removePrefix("Bearer")?.trim())
        if (key == null || user == null) { output.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\n\r\n".toByteArray()); return }
        val accept = java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
        output.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
        output.flush()
        val data = java.io.DataInputStream(input)
        fun send(message: JsonObject) = VoiceStandIn.frame(output, 1, message.toString().toByteArray())
        while (true) {
            val (opcode, payload) = VoiceStandIn.readFrame(data) ?: return
            if (opcode == 8) { VoiceStandIn.frame(output, 8, ByteArray(0)); return }
            if (opcode == 9) { VoiceStandIn.frame(output, 10, payload); continue }
            val start = runCatching { StandInJson.parseToJsonElement(payload.decodeToString()) as JsonObject }.getOrNull() ?: continue
            if (start.str("type") != "start") continue
            val task = browserTasks[start.str("task_id").orEmpty()]
            if (task == null || task.ownerId != user.id) {
                send(obj("type" to "failed", "task_id" to start.str("task_id"), "message" to "任务不存在或已结束")); VoiceStandIn.frame(output, 8, ByteArray(0)); return
            }
            val search = "https://www.bing.com/search?q=" + java.net.URLEncoder.encode(task.query, "UTF-8")
            val steps = listOf("打开浏览器" to "about:blank", "搜索「${task.query}」" to search, "阅读搜索结果" to search)
            steps.forEachIndexed { i, (title, url) ->
                val step = obj("id" to "${task.id}_step_${i + 1}", "task_id" to task.id, "tool_name" to listOf("browser_control", "web_search", "web_fetch")[i], "title" to title, "content" to url, "status" to "completed")
                task.messages += obj("id" to step.str("id"), "role" to "assistant", "content" to title, "status" to "completed", "metadata" to step.toString())
                send(obj("type" to "step", "task_id" to task.id, "step" to step))
                Thread.sleep(10)
            }
            val answer = "已在网页上完成任务：搜索「${task.query}」并阅读了结果（${steps.size} 步）。"
            val room = rooms[task.roomId]
            val summary = Message(newId("msg"), "assistant", answer, task.assistantMessageId, null, "browser-agent")
            room?.messages?.add(summary)
            task.messages += summary.json()
            send(obj("type" to "completed", "task_id" to task.id, "content" to answer, "summary_assistant_message_id" to summary.id))
            VoiceStandIn.frame(output, 8, ByteArray(0))
            return
        }
    }

    /** The secret key of speech credentials the stand-in issued, by their secret id. */
    fun voiceKey(secretId: String): String? = voiceKeys[secretId]

    /** (room id, model, time) of every reply the stand-in model gave to [userId], newest first. */
    fun repliesOf(userId: String): List<Triple<String, String?, String>> =
        rooms.values.filter { it.ownerId == userId }.flatMap { room -> room.messages.filter { it.role == "assistant" }.map { Triple(room.id, it.modelName, it.createdAt) } }
            .sortedByDescending { it.third }

    /** Pages published from chat, newest first (the toolbox feed shows them). */
    fun publishedPages(): List<JsonObject> = published.reversed()

    /** The models the stand-in serves; the premium ones need a membership (none is ever paid). */
    private val models = listOf(
        obj("model_name" to "standin-chat", "display_name" to "Stand-in Chat", "description" to "回显你的问题", "is_default" to true, "is_premium" to false, "supports_thinking" to true, "thinking_levels" to listOf("none", "low", "high")),
        obj("model_name" to "standin-pro", "display_name" to "Stand-in Pro", "description" to "会员模型", "is_default" to false, "is_premium" to true, "required_member_level" to "pro", "supports_thinking" to true, "thinking_levels" to listOf("low", "high")),
        obj("model_name" to "standin-fast", "display_name" to "Stand-in Fast", "description" to "快速回答", "is_default" to false, "is_premium" to false, "supports_thinking" to false),
    )

    private val templates = listOf(
        obj("id" to 1, "template_key" to "watercolor", "title" to "水彩风景", "category" to "illustration", "is_featured" to true, "locale" to "zh-CN", "updated_at" to "2026-01-01T00:00:00Z", "generation_mode" to "text_to_image", "prompt" to "一幅水彩风格的山间湖泊", "cover_url" to "https://cos.stand-in.example/static/templates/1.png"),
        obj("id" to 2, "template_key" to "id_photo", "title" to "证件照", "category" to "portrait", "is_featured" to false, "locale" to "zh-CN", "updated_at" to "2026-01-01T00:00:00Z", "generation_mode" to "image_to_image", "prompt" to "把这张照片做成白底证件照", "cover_url" to "https://cos.stand-in.example/static/templates/2.png"),
    )

    private val blockedWords = listOf("违禁品")

    /** The reply the stand-in model gives: made from the prompt, nothing canned beyond the frame. */
    fun replyTo(prompt: String, model: String?, thinking: String? = null): String {
        val text = prompt.trim()
        val sentences = text.split(Regex("[。！？.!?\\n]+")).map { it.trim() }.filter { it.isNotEmpty() }
        return buildString {
            append("你的问题是：「").append(text).append("」。\n\n")
            append("它有 ").append(text.length).append(" 个字符");
            if (sentences.size > 1) append("，分为 ").append(sentences.size).append(" 句")
            append("。\n\n")
            sentences.forEachIndexed { i, s -> append(i + 1).append(". ").append(s).append('\n') }
            append("\n（").append(model ?: "standin-chat").append(" 回答")
            thinking?.let { append("，思考：").append(it) }
            append("）")
        }
    }

    /** The web page a turn asks about (a `current-webpage` reference with the page's text), if any. */
    private fun pageOf(body: JsonObject): JsonObject? =
        (body["references"] as? JsonArray)?.filterIsInstance<JsonObject>()?.firstOrNull { it.str("type") == "current-webpage" }

    /** What the stand-in model reads from the page: its title, length and first sentences. */
    private fun pageReply(page: JsonObject): String {
        val text = page.str("content").orEmpty().replace(Regex("[#*>`\\[\\]()-]"), " ").trim()
        val sentences = text.split(Regex("[。！？.!?\\n]+")).map { it.trim() }.filter { it.isNotEmpty() }
        return "基于网页「" + page.str("title").orEmpty() + "」（" + text.length + " 字）：" + sentences.take(3).joinToString("；") + "\n\n"
    }

    private fun room(call: Call, id: String): Room? {
        val user = AuthStandIn.requireUser(call) ?: return null
        val room = rooms[id]
        if (room == null || room.ownerId != user.id) { call.json(Router.error("session_not_found", "会话不存在"), 404); return null }
        return room
    }

    private fun emit(room: Room, type: String, payload: Map<String, Any?>) {
        val event = obj("event_id" to sequence.incrementAndGet().toString(), "room_id" to room.id, "event_type" to type, "payload" to payload, "created_at" to nowIso())
        room.subscribers.forEach { it.offer(event) }
    }

    private fun promptOf(body: JsonObject): String {
        val message = body["message"]
        return body.str("content") ?: body.str("prompt") ?: body.str("query") ?: body.str("text")
            ?: (message as? JsonObject)?.str("content") ?: (message as? JsonPrimitive)?.content ?: ""
    }

    private fun modelsOf(body: JsonObject): List<String?> {
        val many = (body["selected_models"] ?: body["models"]) as? JsonArray
        val names = many?.mapNotNull { (it as? JsonPrimitive)?.content ?: (it as? JsonObject)?.str("model_name") }.orEmpty()
        return names.ifEmpty { listOf(body.str("model_name") ?: body.str("model")) }
    }

    /** The thinking level a turn asks of [model] (its name or display name): one level, or a group's map by model name. */
    private fun thinkingOf(body: JsonObject, model: String?): String? = when (val thinking = body["thinking"]) {
        is JsonPrimitive -> thinking.content
        is JsonObject -> models.firstOrNull { it.str("model_name") == model || it.str("display_name") == model }
            ?.let { (thinking[it.str("model_name")] as? JsonPrimitive)?.content }
        else -> null
    }

    /** Runs one turn: stores the messages and streams the reply chunk by chunk. */
    private fun run(room: Room, runId: String, body: JsonObject) {
        val task = body.str("task_name").orEmpty()
        if (task.startsWith("parallel_")) return insight(room, runId, body, task.removePrefix("parallel_"))
        val clientMessageId = body.str("client_message_id")
        val regenerate = body.str("regenerate_message_id")
        val edit = body.str("edit_message_id")
        if (edit != null) {
            val at = room.messages.indexOfFirst { it.id == edit }
            if (at >= 0) room.messages.subList(at, room.messages.size).clear()
            emit(room, "message_edit_applied", mapOf("run_id" to runId, "message_id" to edit))
        }
        val user: Message = if (regenerate != null) {
            val at = room.messages.indexOfFirst { it.id == regenerate }
            val parent = room.messages.getOrNull(at - 1)
            if (at >= 0) room.messages.subList(at, room.messages.size).clear()
            parent ?: Message(newId("msg"), "user", promptOf(body), null, clientMessageId, null).also { room.messages += it }
        } else {
            Message(newId("msg"), "user", promptOf(body), room.messages.lastOrNull()?.id, clientMessageId, null).also { room.messages += it }
                // The turn's attached files stay with the question (history lists them).
                .also { m -> m.references += (body["references"] as? JsonArray).orEmpty().filterIsInstance<JsonObject>().filter { it.str("file_id") != null } }
        }
        if (room.messages.size == 1 || room.title == "新对话") {
            room.title = user.content.replace(pagePrefix, "").trim().take(20).ifEmpty { "新对话" }
            emit(room, "session_title_updated", mapOf("title" to room.title, "session_id" to room.id))
        }
        emit(room, "run_started", mapOf("run_id" to runId, "status" to "RUNNING", "client_message_id" to clientMessageId))
        emit(room, "user_message_created", mapOf("run_id" to runId, "message" to user.json(), "message_id" to user.id, "client_message_id" to clientMessageId, "role" to "user", "content" to user.content))
        var status = "COMPLETED"
        val models = modelsOf(body)
        if (models.size > 1) room.multiChat = true
        for (model in models) {
            val reply = Message(newId("msg"), "assistant", "", user.id, null, model ?: "standin-chat").apply { this.status = "generating"; parallelGroupId = body.str("parallel_group_id") }
            room.messages += reply
            room.activeRuns[runId] = obj("run_id" to runId, "status" to "RUNNING", "client_message_id" to clientMessageId, "assistant_message_id" to reply.id)
            val base = mapOf("run_id" to runId, "message_id" to reply.id, "assistant_message_id" to reply.id, "request_message_id" to user.id, "model_name" to reply.modelName, "role" to "assistant")
            emit(room, "assistant_message_started", base)
            // Moderation: a prompt with a blocked word gets no reply text, the reply ends as risky.
            if (blockedWords.any { it in user.content }) {
                reply.status = "risky"
                emit(room, "assistant_message_finished", base + mapOf("content" to "", "status" to "risky", "reason" to "sensitive_content"))
                continue
            }
            // Image mode: the stand-in model draws the prompt, stores the picture and answers with it.
            val text = if (body.str("mode").orEmpty().startsWith("image_generation")) {
                val fileId = FilesStandIn.store(room.ownerId, "image_${reply.id}.png", "image/png", BrowserStandIn.drawImage(user.content), "image_generation")
                val url = FilesStandIn.downloadUrl(fileId)
                reply.references += obj("type" to "image_generate", "title" to user.content.take(20), "file_id" to fileId, "url" to url)
                reply.metadata = obj("image_generation" to obj("file_id" to fileId, "url" to url)).toString()
                "![${user.content.take(20)}]($url)\n\n[下载图片]($url)"
            } else if (body.str("mode") == "meituan_coupon_runtime") {
                CommerceStandIn.dealsReply(user.content)
            } else (pageOf(body)?.let { pageReply(it) } ?: "") + replyTo(body.str("runtime_skill_id")?.let { SkillsStandIn.taskPrompt(room.ownerId, it, user.content) } ?: user.content, reply.modelName, thinkingOf(body, reply.modelName))
            // A prompt naming securities (600519.SH) makes an iFinD query_basic_data call first: its table holds the
            // prompt's codes and its other numbers, sent as tool events {tool_call_id, tool_call_name, content}.
            val codePattern = Regex("\\b\\d{6}\\.(?:SH|SZ|BJ)\\b")
            val codes = codePattern.findAll(user.content).map { it.value }.toList()
            if (codes.isNotEmpty()) {
                val numbers = Regex("-?\\d+(?:\\.\\d+)?").findAll(user.content.replace(codePattern, " ")).map { it.value }.toList()
                val call = base + mapOf("tool_call_id" to newId("call"), "tool_call_name" to "connector__ifind__query_basic_data")
                val snapshot = obj("schema_version" to 1, "input" to obj("thscode" to codes.joinToString(",")),
                    "output" to obj("tables" to listOf(obj("thscode" to codes.first(), "table" to obj("thscode" to codes, "数值" to numbers)))))
                emit(room, "tool_started", call)
                val result = obj("connector_namespace" to "ifind", "connector_tool_name" to "query_basic_data", "tool_snapshot" to snapshot).toString()
                emit(room, "tool_finished", call + mapOf("content" to result))
                reply.toolRows += obj("id" to call["tool_call_id"], "role" to "tool", "parent_id" to reply.id, "tool_call_id" to call["tool_call_id"],
                    "tool_call_name" to call["tool_call_name"], "content" to result, "status" to "completed", "created_at" to nowIso())
            }
            // Web search on: a web_search call first, its content the query and two result pages {title, url, snippet, source, cite_index}.
            if (body.str("web_search") == "true") {
                val call = base + mapOf("tool_call_id" to newId("call"), "tool_call_name" to "web_search")
                val results = (1..2).map { n -> obj("title" to "${user.content.take(12)} · 结果$n", "url" to "https://web.app.example/search/$n?q=${java.net.URLEncoder.encode(user.content, "UTF-8")}",
                    "snippet" to "关于「${user.content.take(12)}」的第${n}条资料", "source" to "资料站$n", "cite_index" to n) }
                val result = obj("query" to user.content, "results" to results).toString()
                emit(room, "tool_started", call)
                emit(room, "tool_finished", call + mapOf("content" to result))
                reply.toolRows += obj("id" to call["tool_call_id"], "role" to "tool", "parent_id" to reply.id, "tool_call_id" to call["tool_call_id"],
                    "tool_call_name" to "web_search", "content" to result, "status" to "completed", "created_at" to nowIso())
            }
            // A question asking for products: a savings_product_search call first, its content a shopping_recommendation of the
            // question's keyword (up to 5 catalogue products that match it, with their purchase tokens; state empty when none do).
            // The reply's metadata names the call as its task (task_id): the app draws a task's reply, whose rows show the cards.
            val keyword = if (shoppingQuestion.containsMatchIn(user.content)) user.content.replace(shoppingFiller, "").trim() else ""
            if (keyword.isNotEmpty()) {
                val call = base + mapOf("tool_call_id" to newId("call"), "tool_call_name" to "savings_product_search")
                val products = ShoppingStandIn.productsFor(keyword).map { it.with("expires_at" to System.currentTimeMillis() / 1000 + 86_400) }
                val result = obj("type" to "shopping_recommendation", "schema_version" to 1, "state" to if (products.isEmpty()) "empty" else "ready", "keyword" to keyword,
                    "more_url" to "bravador://shopping/search?=" + java.net.URLEncoder.encode(keyword, "UTF-8").replace("+", "%20"), "products" to products).toString()
                emit(room, "tool_started", call)
                emit(room, "tool_finished", call + mapOf("content" to result))
                reply.toolRows += obj("id" to call["tool_call_id"], "role" to "tool", "parent_id" to reply.id, "tool_call_id" to call["tool_call_id"],
                    "tool_call_name" to "savings_product_search", "content" to result, "status" to "completed", "created_at" to nowIso())
                reply.metadata = obj("task_id" to call["tool_call_id"]).toString()
            }
            for (chunk in text.chunked(8)) {
                if (runId in room.cancelled) { status = "CANCELLED"; break }
                reply.content += chunk
                emit(room, "assistant_message_delta", base + mapOf("delta" to chunk))
                Thread.sleep(15)
            }
            // A prompt asking for a file by name ("写成 report.md") gets the reply's text as that document: the stored
            // reply carries it as a reference {type: document, title, file_id, url}.
            val fileName = if (status == "CANCELLED") null else fileRequest.find(user.content)?.groupValues?.get(1)
            if (fileName != null) {
                val fileId = FilesStandIn.store(room.ownerId, fileName, "text/plain", reply.content.toByteArray(), "agent_artifact")
                reply.references += obj("type" to "document", "title" to fileName, "file_id" to fileId, "url" to FilesStandIn.downloadUrl(fileId))
            }
            // A prompt asking for a web page ("做成网页", or sent in the 创建网页 mode) gets the reply's text as a page: stored as
            // an HTML file and shown by a show_widget call {title, widget_code, html_file_id} (the file is what publishing takes).
            if (status != "CANCELLED" && pageRequest.containsMatchIn(user.content)) {
                val title = user.content.replace(pageRequest, "").trim(' ', '，', ',', '。').take(20).ifEmpty { "网页" }
                val html = "<h1>$title</h1>" + reply.content.split('\n').filter { it.isNotBlank() }.joinToString("") { "<p>$it</p>" }
                val fileId = FilesStandIn.store(room.ownerId, "page.html", "text/html", html.toByteArray(), "agent_artifact")
                val call = base + mapOf("tool_call_id" to newId("call"), "tool_call_name" to "show_widget")
                val result = obj("title" to title, "widget_code" to html, "html_file_id" to fileId).toString()
                emit(room, "tool_started", call)
                emit(room, "tool_finished", call + mapOf("content" to result))
                reply.toolRows += obj("id" to call["tool_call_id"], "role" to "tool", "parent_id" to reply.id, "tool_call_id" to call["tool_call_id"],
                    "tool_call_name" to "show_widget", "content" to result, "status" to "completed", "created_at" to nowIso())
            }
            // A request to act on the web offers a browser task (in task mode it starts without asking).
            if (status != "CANCELLED" && (body.str("execution_mode") == "task" || browseIntent.containsMatchIn(user.content))) {
                val task = BrowserTask(newId("task"), room.ownerId, room.id, user.id, reply.id, user.content.replace(browseIntent, "").trim(' ', '，', ','))
                browserTasks[task.id] = task
                emit(room, "agent_v2_task_started", base + mapOf("task_id" to task.id, "request_message_id" to user.id,
                    "refine_query" to task.query, "needs_agent" to (body.str("execution_mode") != "task")))
            }
            reply.status = if (status == "CANCELLED") "cancelled" else "completed"
            emit(room, "assistant_message_finished", base + mapOf("content" to reply.content, "status" to reply.status, "message" to reply.json()))
            if (status == "CANCELLED") break
        }
        room.activeRuns.remove(runId)
        room.updatedAt = nowIso()
        emit(room, if (status == "CANCELLED") "run_failed" else "run_completed", mapOf("run_id" to runId, "status" to status, "reason" to if (status == "CANCELLED") "user_stop" else null))
    }

    /**
     * A group turn's summary (best_of_all) or comparison: made from the group's replies (each model's length and first
     * sentence), answered by the run's model as one more reply of the group, streamed like a turn's reply.
     */
    private fun insight(room: Room, runId: String, body: JsonObject, kind: String) {
        val group = body.str("parallel_group_id")
        val replies = room.messages.filter { it.role == "assistant" && group != null && it.parallelGroupId == group && it.parallelSubType == null }
        val first = { text: String -> text.split(Regex("[。！？.!?\\n]+")).map { it.trim() }.firstOrNull { it.isNotEmpty() }.orEmpty() }
        val text = buildString {
            append(if (kind == "comparison") "对比 " else "综合 ").append(replies.size).append(" 个模型的回答：\n\n")
            replies.forEach { append("- ").append(it.modelName).append("（").append(it.content.length).append(" 字）：").append(first(it.content)).append('\n') }
            if (kind == "comparison") append("\n最详细的是 ").append(replies.maxByOrNull { it.content.length }?.modelName).append("。")
            else append("\n共同要点：").append(replies.map { first(it.content) }.distinct().joinToString("；")).append("。")
        }
        val reply = Message(newId("msg"), "assistant", "", body.str("parent_message_id"), null, body.str("model") ?: "standin-chat")
            .apply { status = "generating"; parallelGroupId = group; parallelSubType = kind }
        room.messages += reply
        emit(room, "run_started", mapOf("run_id" to runId, "status" to "RUNNING"))
        val base = mapOf("run_id" to runId, "message_id" to reply.id, "assistant_message_id" to reply.id, "model_name" to reply.modelName,
            "role" to "assistant", "parallel_group_id" to group, "parallel_sub_type" to kind)
        emit(room, "assistant_message_started", base)
        var status = "COMPLETED"
        for (chunk in text.chunked(8)) {
            if (runId in room.cancelled) { status = "CANCELLED"; break }
            reply.content += chunk
            emit(room, "assistant_message_delta", base + mapOf("delta" to chunk))
            Thread.sleep(15)
        }
        reply.status = if (status == "CANCELLED") "cancelled" else "completed"
        emit(room, "assistant_message_finished", base + mapOf("content" to reply.content, "status" to reply.status))
        room.activeRuns.remove(runId)
        emit(room, if (status == "CANCELLED") "run_failed" else "run_completed", mapOf("run_id" to runId, "status" to status))
    }

    private fun tc3Signature(secretKey: String, timestamp: Long, contentType: String, host: String, body: ByteArray): String {
        fun hmac(key: ByteArray, msg: String) = javax.crypto.Mac.getInstance("HmacSHA256").run { init(javax.crypto.spec.SecretKeySpec(key, "HmacSHA256")); doFinal(msg.toByteArray()) }
        fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }
        fun sha(b: ByteArray) = hex(java.security.MessageDigest.getInstance("SHA-256").digest(b))
        val date = java.time.Instant.ofEpochSecond(timestamp).toString().take(10)
        val canonical = "POST\n/\n\ncontent-type:$contentType\nhost:$host\n\ncontent-type;host\n" + sha(body)
        val toSign = "TC3-HMAC-SHA256\n$timestamp\n$date/asr/tc3_request\n" + sha(canonical.toByteArray())
        return hex(hmac(hmac(hmac(hmac(("TC3$secretKey").toByteArray(), date), "asr"), "tc3_request"), toSign))
    }

    fun routes(r: Router) {
        r.post("/api/v3/chat/rooms") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            val room = Room(newId("room"), user.id)
            rooms[room.id] = room
            call.json(obj("room_id" to room.id, "chat_session_id" to room.id))
        }
        // Subscription: a snapshot of the room, then its live events until the client leaves.
        r.get("/api/v3/chat/rooms/{room}/events") { call ->
            val room = room(call, call.params[0]) ?: return@get
            val queue = LinkedBlockingQueue<JsonObject>()
            room.subscribers += queue
            try {
                call.sse { out ->
                    fun snap(type: String, payload: Map<String, Any?>) =
                        out.event(type, obj("event_id" to sequence.incrementAndGet().toString(), "room_id" to room.id, "event_type" to type, "payload" to payload, "created_at" to nowIso()))
                    snap("snapshot_begin", emptyMap())
                    snap("message_history", mapOf("messages" to room.messages.map { it.json() }, "title" to room.title))
                    snap("active_runs_snapshot", mapOf("runs" to room.activeRuns.values.toList()))
                    snap("snapshot_end", emptyMap())
                    val deadline = System.currentTimeMillis() + 10 * 60_000
                    while (System.currentTimeMillis() < deadline) {
                        val event = queue.poll(15, TimeUnit.SECONDS)
                        if (event == null) out.comment("keep-alive") else out.event(event.str("event_type"), event, event.str("event_id"))
                    }
                }
            } finally {
                room.subscribers -= queue
            }
        }
        r.post("/api/v3/chat/rooms/{room}/runs") { call ->
            val room = room(call, call.params[0]) ?: return@post
            if (promptOf(call.body).isBlank() && (call.body["references"] as? JsonArray).isNullOrEmpty() && call.body.str("regenerate_message_id") == null) {
                call.json(Router.error("empty_message", "消息不能为空"), 400); return@post
            }
            // The week's usage is used up (CommerceStandIn counts it from the replies): the turn is refused, 429 "492".
            if (CommerceStandIn.usageOf(room.ownerId) >= 100) {
                call.json(obj("code" to "492", "message" to "本周用量已用完"), 429); return@post
            }
            val runId = newId("run")
            room.activeRuns[runId] = obj("run_id" to runId, "status" to "QUEUED", "client_message_id" to call.body.str("client_message_id"))
            val body = call.body
            emit(room, "run_queued", mapOf("run_id" to runId, "status" to "QUEUED"))
            thread(isDaemon = true, name = "stand-in-run") { run(room, runId, body) }
            call.json(obj("run_id" to runId, "room_id" to room.id, "status" to "queued"))
        }
        r.post("/api/v3/chat/rooms/{room}/runs/{run}/commands") { call ->
            val room = room(call, call.params[0]) ?: return@post
            if (call.str("command_type") != "cancel") { call.json(Router.error("unsupported_command", "不支持的操作"), 400); return@post }
            room.cancelled += call.params[1]
            call.json(obj("run_id" to call.params[1], "room_id" to room.id, "status" to "cancelling"))
        }
        // Runtime skills: the task modes a chat can switch to (the Meituan life assistant, image generation).
        r.get("/api/v0/chat/runtime-skills") { call ->
            AuthStandIn.requireUser(call) ?: return@get
            call.json(obj("skills" to listOf(
                obj("id" to "772672", "title" to "美团生活助手", "category" to 4, "is_runtime_skill" to true, "description" to "找附近的团购和外卖优惠"),
                obj("id" to "image_generation", "title" to "图片生成", "category" to 4, "is_runtime_skill" to true, "description" to "按描述画图"),
            )))
        }
        r.get("/api/v1/model_config/models") { call -> call.json(obj("models" to models, "scene" to call.query["scene"])) }
        r.get("/api/v0/chat/md5-key-sessions/user-sessions") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            val query = call.query["search_query"].orEmpty().trim()
            val size = call.query["size"]?.toIntOrNull()?.coerceAtLeast(1) ?: 20
            val page = call.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            val mine = rooms.values.filter { it.ownerId == user.id && it.messages.isNotEmpty() }
                .filter { query.isEmpty() || it.title.contains(query, true) || it.messages.any { m -> m.content.contains(query, true) } }
                .sortedWith(compareByDescending<Room> { it.pinned }.thenByDescending { it.updatedAt })
            call.json(obj(
                "sessions" to mine.drop((page - 1) * size).take(size).map { it.summary() },
                "page" to page, "total" to mine.size, "total_pages" to (mine.size + size - 1) / size,
                "pinned_session_ids" to mine.filter { it.pinned }.map { it.id },
                "search_scope" to if (query.isEmpty()) null else "TitleAndRecentContent",
            ))
        }
        r.put("/api/v0/chat/sessions/{id}") { call ->
            val room = room(call, call.params[0]) ?: return@put
            val title = call.str("title").orEmpty().trim()
            if (title.isEmpty() || title.length > 500) { call.json(Router.error("invalid_title", "标题不能为空"), 400); return@put }
            room.title = title
            call.json(room.summary())
        }
        r.delete("/api/v0/chat/sessions/{id}") { call ->
            room(call, call.params[0]) ?: return@delete
            rooms.remove(call.params[0])
            call.json(obj("success" to true, "session_id" to call.params[0]))
        }
        r.post("/api/v0/chat/sessions/{id}/pin") { call ->
            val room = room(call, call.params[0]) ?: return@post
            room.pinned = (call.body["pinned"] as? JsonPrimitive)?.content?.toBooleanStrictOrNull() ?: true
            call.json(room.summary())
        }
        r.post("/api/v0/chat/sessions/{id}/fork") { call ->
            val source = room(call, call.params[0]) ?: return@post
            val upTo = source.messages.indexOfFirst { it.id == call.str("message_id") }.let { if (it < 0) source.messages.size - 1 else it }
            val fork = Room(newId("room"), source.ownerId).apply { title = source.title + " (分支)" }
            source.messages.take(upTo + 1).forEach { m -> fork.messages += Message(newId("msg"), m.role, m.content, fork.messages.lastOrNull()?.id, null, m.modelName) }
            rooms[fork.id] = fork
            call.json(obj("session_id" to fork.id, "sessionId" to fork.id, "title" to fork.title, "message_count" to fork.messages.size, "messageCount" to fork.messages.size))
        }
        r.get("/api/v0/chat/messages") { call ->
            val room = room(call, call.query["chat_session_id"].orEmpty()) ?: return@get
            call.json(obj("chat_session_id" to room.id, "title" to room.title, "chat_messages" to room.messages.flatMap { listOf(it.json()) + it.toolRows }))
        }
        r.delete("/api/v1/chat/sessions/{id}/messages") { call ->
            val room = room(call, call.params[0]) ?: return@delete
            val ids = ((call.body["message_ids"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.content } +
                call.query["message_ids"].orEmpty().split(',').filter { it.isNotBlank() }).toSet()
            if (ids.isEmpty() || ids.size > 100) { call.json(Router.error("invalid_message_ids", "请选择 1-100 条消息"), 400); return@delete }
            val present = room.messages.filter { it.id in ids }.map { it.id }
            room.messages.removeIf { it.id in ids }
            call.json(obj("session_id" to room.id, "deleted_message_ids" to present, "newly_deleted_count" to present.size,
                "already_deleted_count" to ids.size - present.size, "current_message_id" to room.messages.lastOrNull()?.id))
        }
        r.get("/api/v0/chat/browser_task/messages") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            val task = browserTasks[call.query["task_id"].orEmpty()]?.takeIf { it.ownerId == user.id }
            if (task == null) { call.json(Router.error("not_found", "任务不存在"), 404); return@get }
            call.json(obj("task_id" to task.id, "task_messages" to task.messages.toList()))
        }
        r.get("/api/v0/image-templates") { call ->
            val category = call.query["category"].orEmpty()
            val mode = call.query["generation_mode"].orEmpty()
            val list = templates.filter { (category.isEmpty() || it.str("category") == category) && (mode.isEmpty() || it.str("generation_mode") == mode) }
            val size = call.query["page_size"]?.toIntOrNull()?.coerceAtLeast(1) ?: 20
            val page = call.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            call.json(obj("items" to list.drop((page - 1) * size).take(size), "total" to list.size, "page" to page, "page_size" to size,
                "total_pages" to (list.size + size - 1) / size, "has_more" to (page * size < list.size)))
        }
        r.get("/api/v0/image-templates/{id}") { call ->
            val t = templates.firstOrNull { it.str("id") == call.params[0] }
            if (t == null) call.json(Router.error("not_found", "模板不存在"), 404) else call.json(t)
        }
        r.post("/api/v0/chat/share-links") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            val room = rooms[call.str("chat_session_id") ?: call.str("session_id") ?: ""]
            if (room == null || room.ownerId != user.id) { call.json(obj("reason" to "session_not_found"), 404); return@post }
            val wanted = (call.body["message_ids"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }
            val shared = room.messages.filter { wanted == null || it.id in wanted }
            val token = newId("share")
            shares[token] = obj("title" to room.title, "messages" to shared.map { it.json() })
            call.json(obj("share_token" to token, "shared_message_count" to shared.size, "ignored_message_ids" to wanted.orEmpty().filter { id -> shared.none { it.id == id } }))
        }
        r.get("/share/chat/{token}") { call ->
            val share = shares[call.params[0]]
            if (share == null) call.send(404, "text/html; charset=utf-8", "<h1>分享不存在</h1>".toByteArray())
            else call.send(200, "text/html; charset=utf-8", ("<h1>" + share.str("title") + "</h1>" + (share["messages"] as JsonArray).joinToString("") { "<p>" + (it as JsonObject).str("content") + "</p>" }).toByteArray())
        }
        r.post("/api/v0/html-pages/publish") { call ->
            AuthStandIn.requireUser(call) ?: return@post
            val fileId = call.str("html_file_id").orEmpty()
            val url = FilesStandIn.downloadUrl(fileId)
            if (url == null) call.json(Router.error("not_found", "网页文件不存在"), 404)
            else {
                val page = obj("success" to true, "page_url" to "https://${call.host}/pages/$fileId", "artifact_url" to url)
                published += obj("title" to (call.str("title") ?: "网页"), "page_url" to page.str("page_url"), "artifact_url" to url, "tags" to emptyList<String>(), "view_count" to 0, "created_at" to nowIso())
                call.json(page)
            }
        }
        r.post("/api/v0/mobile/voice/tencent/credentials") { call ->
            AuthStandIn.requireUser(call) ?: return@post
            val now = System.currentTimeMillis() / 1000
            val caps = (call.body["capabilities"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content } ?: listOf("asr", "tts")
            val secretId = newId("AKID")
            val secretKey = newId("sk").also { voiceKeys[secretId] = it }
            call.json(obj(
                "app_id" to "1300000000", "secret_id" to secretId, "secret_key" to secretKey, "token" to newId("sts"),
                "expires_at" to now + 1800, "refresh_after" to now + 1500, "server_time" to now, "capabilities" to caps,
            ))
        }
        // Tencent Cloud speech (the SDK stand-ins call these hosts): sentence recognition checks the
        // TC3 signature made with credentials issued above; it cannot hear words, so it answers
        // with what it can measure: the length of the speech, or nothing for silence.
        r.route("HEAD", "/") { call -> call.send(200, "text/plain", ByteArray(0)) }
        r.post("/") { call ->
            fun fail(code: String, message: String) = call.json(obj("Response" to obj("Error" to obj("Code" to code, "Message" to message), "RequestId" to newId("req"))))
            if (call.header("X-TC-Action") != "SentenceRecognition") { fail("InvalidAction", "unsupported action"); return@post }
            val auth = call.header("Authorization").orEmpty()
            val secretId = Regex("Credential=([^/]+)/").find(auth)?.groupValues?.get(1)
            val key = secretId?.let { voiceKeys[it] }
            val timestamp = call.header("X-TC-Timestamp")?.toLongOrNull() ?: 0
            if (key == null || tc3Signature(key, timestamp, call.header("Content-Type").orEmpty(), call.host, call.bytes) != Regex("Signature=([0-9a-f]+)").find(auth)?.groupValues?.get(1)) {
                fail("AuthFailure.SignatureFailure", "The provided credentials could not be validated."); return@post
            }
            val pcm = java.util.Base64.getDecoder().decode(call.str("Data").orEmpty())
            val samples = java.nio.ByteBuffer.wrap(pcm).order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            var energy = 0.0
            for (i in 0 until samples.limit()) energy += samples[i].toDouble() * samples[i]
            val loud = samples.limit() > 0 && Math.sqrt(energy / samples.limit()) > 200
            val seconds = pcm.size / 32000.0
            call.json(obj("Response" to obj("Result" to if (loud) "语音输入 %.1f 秒".format(seconds) else "", "AudioDuration" to (seconds * 1000).toLong(), "RequestId" to newId("req"))))
        }
        r.post("/api/v0/wechat-file-imports") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            val id = java.util.UUID.randomUUID().toString()
            imports[id] = mutableMapOf("owner" to user.id, "status" to "waiting", "files" to emptyList<JsonObject>())
            call.json(obj("import_id" to id, "mini_program_path" to "pages/file-import/index?import_id=$id&ticket=${java.util.UUID.randomUUID()}"))
        }
        r.get("/api/v0/wechat-file-imports/{id}") { call ->
            val session = imports[call.params[0]]
            if (session == null) { call.json(Router.error("not_found", "导入已失效"), 404); return@get }
            call.json(obj("status" to session["status"], "files" to session["files"]))
        }
        r.get("/api/v0/wechat-file-imports/{id}/file") { call ->
            val url = FilesStandIn.bytesOf(call.query["file_id"].orEmpty())
            if (imports[call.params[0]] == null || url == null) call.json(Router.error("not_found", "文件不存在"), 404) else call.send(200, "application/octet-stream", url)
        }
        r.post("/api/v0/wechat-file-imports/{id}/consume") { call ->
            val session = imports[call.params[0]]
            if (session == null) { call.json(Router.error("not_found", "导入已失效"), 404); return@post }
            session["status"] = "consumed"
            call.json(obj("status" to "consumed"))
        }
        // The WeChat mini program's side of an import (what the phone's WeChat would upload).
        r.post("/__stand-in/wechat-file-imports/{id}") { call ->
            val session = imports[call.params[0]]
            if (session == null) { call.json(Router.error("not_found", "导入已失效"), 404); return@post }
            val name = call.query["filename"] ?: "wechat-file.bin"
            val fileId = FilesStandIn.store(session["owner"] as String?, name, call.header("Content-Type") ?: "application/octet-stream", call.bytes, "wechat_import")
            @Suppress("UNCHECKED_CAST")
            session["files"] = (session["files"] as List<JsonObject>) + obj("file_id" to fileId, "filename" to name, "content_type" to call.header("Content-Type"), "file_size" to call.bytes.size)
            session["status"] = "ready"
            call.json(obj("file_id" to fileId))
        }
        r.post("/api/v0/translate") { call ->
            // The page translator sends "input" and reads an SSE stream: message_start, chunks, message_finish, finish.
            call.str("input")?.let { input ->
                AuthStandIn.requireUser(call) ?: return@post
                val target = call.str("target_lang") ?: "zh"
                call.sse { out ->
                    out.event("message_start", obj())
                    "[$target] $input".chunked(16).forEach { out.event("message_chunk", obj("content" to it)) }
                    out.event("message_finish", obj())
                    out.event("finish", obj())
                }
                return@post
            }
            val text = call.str("text") ?: (call.body["texts"] as? JsonArray)?.joinToString("\n") { (it as? JsonPrimitive)?.content.orEmpty() } ?: ""
            val target = call.str("target_lang") ?: call.str("target_language") ?: call.str("to") ?: "zh"
            val translated = "[$target] $text"
            call.json(obj("success" to true, "translated_text" to translated, "translation" to translated, "target_lang" to target,
                "translations" to (call.body["texts"] as? JsonArray)?.map { "[$target] " + (it as? JsonPrimitive)?.content.orEmpty() }))
        }
    }
}
