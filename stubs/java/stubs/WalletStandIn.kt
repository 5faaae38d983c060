// Stand-in (not part of the app): cashback orders and the cashback wallet of the backend stand-in.
// Orders reach it the way a partner platform's order feed would, through
// POST /__stand-in/savings-orders?mobile=... (the order as JSON); credited cashback is the wallet's
// balance, with an operation log; a withdrawal needs a bound WeChat account and the balance, waits
// for the user's confirmation in WeChat and can be cancelled.
package stubs

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object WalletStandIn {
    private val orders = ConcurrentHashMap<String, CopyOnWriteArrayList<JsonObject>>()       // user -> orders
    private val withdrawals = ConcurrentHashMap<String, CopyOnWriteArrayList<JsonObject>>()  // user -> withdrawals
    private val wechatBindings = ConcurrentHashMap<String, JsonObject>()

    private fun credited(userId: String) = orders[userId].orEmpty().sumOf { it.long("credited_fen") ?: if (it.str("reward_status") == "credited") it.long("reward_amount_fen") ?: 0 else 0 }
    private fun withdrawn(userId: String) = withdrawals[userId].orEmpty().filter { it.str("status") != "cancelled" }.sumOf { it.long("amount_fen") ?: 0 }
    private fun available(userId: String) = credited(userId) - withdrawn(userId)

    fun routes(r: Router) {
        r.post("/__stand-in/savings-orders") { call ->
            val userId = AuthStandIn.userIdOf(call.query["mobile"].orEmpty())
            if (userId == null || call.str("order_no").isNullOrBlank() || call.str("provider").isNullOrBlank()) {
                call.json(Router.error("invalid_order", "a known mobile, provider and order_no are required"), 400); return@post
            }
            orders.getOrPut(userId) { CopyOnWriteArrayList() } += call.body.with("last_checked_at" to nowIso())
            call.json(obj("success" to true))
        }
        r.get("/api/commerce/play/savings/v1/orders/list") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            val provider = call.query["provider"]
            val mine = orders[user.id].orEmpty().filter { provider == null || it.str("provider") == provider }.reversed()
            val from = call.query["cursor"]?.toIntOrNull() ?: 0
            call.json(obj("items" to mine.drop(from).take(20), "next_cursor" to if (from + 20 < mine.size) (from + 20).toString() else null))
        }
        for (path in listOf("/api/commerce/play/savings/v1/orders/detail", "/api/commerce/play/savings/v1/meituan/orders/detail")) {
            r.get(path) { call ->
                val user = AuthStandIn.requireUser(call) ?: return@get
                val order = orders[user.id].orEmpty().firstOrNull { it.str("order_no") == call.query["order_no"] && (!path.contains("meituan") || it.str("provider") == "meituan") }
                if (order == null) call.json(Router.error("order_not_found", "订单不存在"), 404) else call.json(order)
            }
        }
        r.get("/api/commerce/fund/v1/account") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            val locked = orders[user.id].orEmpty().sumOf { it.long("locked_fen") ?: 0 }
            call.json(obj("available_amount_fen" to available(user.id), "frozen_amount_fen" to locked, "locked_amount_fen" to withdrawn(user.id), "currency" to "CNY",
                "withdrawal_policy" to obj("enabled" to true, "min_amount_fen" to 100, "max_amount_fen" to 20000, "fee_fen" to 0, "min_threshold_fen" to 100)))
        }
        r.get("/api/commerce/fund/v1/account/op-logs") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            var balance = 0L
            val credits = orders[user.id].orEmpty().mapNotNull { o ->
                val amount = o.long("credited_fen") ?: if (o.str("reward_status") == "credited") o.long("reward_amount_fen") ?: 0 else 0
                if (amount <= 0) null else obj("op_log_no" to "op_" + o.str("order_no"), "operation_type" to "cashback_credit", "amount_fen" to amount,
                    "available_after_fen" to (balance + amount).also { balance = it }, "occurred_at" to o.str("last_checked_at"), "award_source" to o.str("provider"),
                    "reward_title" to (o.str("title") ?: o.str("order_title")), "source" to "savings_order", "external_flow_no" to o.str("order_no"))
            }
            call.json(obj("items" to credits.reversed(), "next_cursor" to null))
        }
        r.get("/api/commerce/payment/v1/withdrawals") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            call.json(obj("items" to withdrawals[user.id].orEmpty().reversed(), "next_cursor" to null))
        }
        r.post("/api/commerce/payment/v1/withdrawals") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            val amount = (call.body["amount_fen"] as? JsonPrimitive)?.content?.toLongOrNull() ?: 0
            val existing = withdrawals[user.id].orEmpty().firstOrNull { it.str("request_no") == call.str("request_no") }
            when {
                existing != null -> call.json(existing)
                wechatBindings[user.id] == null -> call.json(Router.error("wechat_not_bound", "请先绑定微信").with("error_code" to "wechat_not_bound"), 400)
                amount < 100 || amount > 20000 -> call.json(Router.error("invalid_amount", "提现金额需在 1-200 元之间").with("error_code" to "invalid_amount"), 400)
                amount > available(user.id) -> call.json(Router.error("insufficient_balance", "可提现余额不足").with("error_code" to "insufficient_balance"), 400)
                else -> {
                    val order = obj("withdrawal_no" to newId("wd"), "request_no" to call.str("request_no"), "status" to "processing", "amount_fen" to amount,
                        "currency" to "CNY", "client_type" to (call.str("client_type") ?: "native_app"), "next_action" to "confirm_receipt",
                        "requested_at" to nowIso(), "can_cancel" to true, "cancel_requested" to false, "failure_reason" to null)
                    withdrawals.getOrPut(user.id) { CopyOnWriteArrayList() } += order
                    call.json(order)
                }
            }
        }
        fun withdrawal(call: Call): Pair<CopyOnWriteArrayList<JsonObject>, Int>? {
            val user = AuthStandIn.requireUser(call) ?: return null
            val list = withdrawals[user.id]
            val at = list?.indexOfFirst { it.str("withdrawal_no") == call.params[0] } ?: -1
            if (list == null || at < 0) { call.json(Router.error("not_found", "提现记录不存在"), 404); return null }
            return list to at
        }
        r.get("/api/commerce/payment/v1/withdrawals/{id}") { call -> withdrawal(call)?.let { (list, at) -> call.json(list[at]) } }
        r.get("/api/commerce/payment/v1/withdrawals/{id}/confirmation-params") { call ->
            val (list, at) = withdrawal(call) ?: return@get
            if (list[at].str("status") != "processing") { call.json(Router.error("invalid_state", "该提现无需确认"), 409); return@get }
            call.json(obj("client_type" to "native_app", "invoke_method" to "WXOpenBusinessView", "api_name" to "requestMerchantTransfer",
                "params" to obj("mchId" to "1900000000", "appId" to "YOUR_WECHAT_APP_ID", "package" to "transfer=" + list[at].str("withdrawal_no"))))
        }
        r.post("/api/commerce/payment/v1/withdrawals/{id}/cancel") { call ->
            val (list, at) = withdrawal(call) ?: return@post
            if (list[at].str("status") != "processing") { call.json(Router.error("invalid_state", "该提现已无法取消"), 409); return@post }
            list[at] = list[at].with("status" to "cancelled", "can_cancel" to false, "cancel_requested" to true, "next_action" to "none")
            call.json(list[at])
        }
        r.get("/api/commerce/payment/v1/withdrawals/wechat/binding") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            call.json(wechatBindings[user.id] ?: obj())
        }
        r.post("/api/commerce/payment/v1/withdrawals/wechat/binding") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            if (call.str("code").isNullOrBlank()) { call.json(Router.error("wechat_auth_failed", "微信授权失败，请重试"), 400); return@post }
            val profile = obj("nickname" to "微信用户", "avatar_url" to null, "authorization_status" to "valid")
            wechatBindings[user.id] = profile
            call.json(profile)
        }
    }
}
