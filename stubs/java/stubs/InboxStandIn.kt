// Stand-in (not part of the app): the message inbox of the backend stand-in. Messages are written
// by the stand-in's own events (a new account, an order waiting for payment, a daily sign-in
// reward); the app lists them by category, reads the counts and marks them read.
package stubs

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

object InboxStandIn {
    class Message(val id: String, val category: String, val title: String, val body: String, val route: String?) {
        val publishedAt: String = nowIso()
        @Volatile var readAt: String? = null
    }

    private val categories = linkedMapOf("system" to "系统通知", "order" to "订单消息", "benefit" to "权益消息")
    private val inboxes = ConcurrentHashMap<String, CopyOnWriteArrayList<Message>>()

    fun post(userId: String, category: String, title: String, body: String, route: String? = null) {
        inboxes.getOrPut(userId) { CopyOnWriteArrayList() } += Message(newId("im"), category, title, body, route)
    }

    private fun json(m: Message) = obj(
        "message_id" to m.id, "category_code" to m.category, "category_display_name" to categories[m.category],
        "title" to m.title, "body_markdown" to m.body, "action" to m.route?.let { obj("type" to "bravador_route", "route" to it) },
        "published_at" to m.publishedAt, "is_read" to (m.readAt != null), "read_at" to m.readAt,
    )

    fun routes(r: Router) {
        r.get("/api/v0/inbox/messages") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            val category = call.query["category"].orEmpty()
            val mine = inboxes[user.id].orEmpty().filter { category.isEmpty() || category == "all" || it.category == category }.reversed()
            val from = call.query["cursor"]?.toIntOrNull() ?: 0
            val limit = call.query["limit"]?.toIntOrNull() ?: 20
            call.json(obj("items" to mine.drop(from).take(limit).map { json(it) }, "next_cursor" to if (from + limit < mine.size) (from + limit).toString() else null, "has_more" to (from + limit < mine.size)))
        }
        r.get("/api/v0/inbox/counts") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            val unread = inboxes[user.id].orEmpty().filter { it.readAt == null }
            call.json(obj("total" to unread.size, "allowed_bravador_routes" to listOf("membership", "orders", "usage"), "allow_all_bravador_routes" to false,
                "categories" to categories.entries.mapIndexed { i, (code, name) -> obj("code" to code, "display_name" to name, "sort_order" to i, "unread_count" to unread.count { it.category == code }) }))
        }
        r.post("/api/v0/inbox/messages/read") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            // Named messages, else all of one category (mark-all-read on a category tab), else all.
            val ids = (call.body["message_ids"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }
            val category = call.str("category")
            val now = nowIso()
            val marked = inboxes[user.id].orEmpty().filter { it.readAt == null && (ids == null || it.id in ids) && (ids != null || category == null || it.category == category) }
                .onEach { it.readAt = now }
            call.json(obj("success" to true, "read_count" to marked.size))
        }
    }
}
