// Stand-in (not part of the app): commerce endpoints of the backend stand-in. Billing answers
// unpaid: orders are created and stay unpaid (no payment ever completes here), so every member is
// on the free level. Usage is counted from the stand-in's own chat replies; daily sign-in, coupons,
// the purchase agreement's confirmation, savings config, feedback, upgrade check, growth events, promotion and
// referral keep what the app posts and answer from it. Also Matomo's tracking receiver (/matomo.php):
// it keeps each event hit the app's analytics posts.
package stubs

import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object CommerceStandIn {
    private val orders = CopyOnWriteArrayList<JsonObject>()           // with "user_id"
    private val signIns = ConcurrentHashMap<String, MutableSet<LocalDate>>()
    private val feedback = CopyOnWriteArrayList<JsonObject>()
    private val growthEvents = CopyOnWriteArrayList<JsonObject>()
    private val matomoHits = CopyOnWriteArrayList<Map<String, String>>()
    private val participations = ConcurrentHashMap<String, String>()  // user:activity -> request_no
    private val promotionRequests = ConcurrentHashMap<String, String>()  // user -> mobile-login request_no
    private const val MOBILE_COUPON = "mobile_download_send_coupon_activity"
    private val invitations = ConcurrentHashMap<String, MutableMap<String, Any?>>() // user -> state
    private val environments = ConcurrentHashMap<String, JsonObject>()
    private val popupsShown: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val releases = CopyOnWriteArrayList<JsonObject>()
    private val coupons = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val usageResets = ConcurrentHashMap<String, Int>()
    private val agreed: MutableSet<String> = ConcurrentHashMap.newKeySet()  // users who confirmed the purchase-and-refund agreement

    private fun grantCoupon(userId: String, reason: String = "分享奖励") {
        val today = LocalDate.now()
        coupons.getOrPut(userId) { CopyOnWriteArrayList() } += obj("coupon_name" to "用量重置券", "coupon_code" to newId("cp"), "status" to 1,
            "user_coupon_status" to 1, "valid_start_time" to today.toString(), "valid_end_time" to today.plusDays(30).toString())
        InboxStandIn.post(userId, "benefit", "获得用量重置券", "$reason：一张用量重置券已放入你的券包。", "usage")
    }

    private val plans = listOf(
        obj("plan_id" to 1, "member_level" to "pro", "plan_period" to "month", "title" to "Pro 月卡",
            "mobile_content" to obj("title" to "Pro 会员", "badge" to "推荐"),
            "purchase" to obj("product_sku_id" to 101, "product_code" to "pro_month", "sale_price" to "29.00", "original_price" to "39.00", "currency" to "CNY")),
        obj("plan_id" to 2, "member_level" to "max", "plan_period" to "month", "title" to "Max 月卡",
            "mobile_content" to obj("title" to "Max 会员", "badge" to "更高用量"),
            "purchase" to obj("product_sku_id" to 102, "product_code" to "max_month", "sale_price" to "99.00", "original_price" to "129.00", "currency" to "CNY")),
        // The student offer: a per-cycle promotion at a discount on the monthly price.
        obj("plan_id" to 3, "member_level" to "pro", "plan_period" to "month", "title" to "Pro 学生月卡",
            "mobile_content" to obj("title" to "Pro 会员", "badge" to "学生专享"),
            "purchase" to obj("product_sku_id" to 103, "product_code" to "pro_student_month", "sale_price" to "19.90", "original_price" to "29.00", "currency" to "CNY",
                "promotion_source" to "student", "promotion" to obj("promotion_id" to "student-2026", "discount_scope" to "per_cycle"), "offer" to obj("discount_percent" to 31))),
    )
    private val couponSku = obj("product_sku_id" to 201, "product_code" to "usage_reset_coupon", "sku_name" to "用量重置券", "sale_price" to "6.00", "currency" to "CNY")
    private val products = listOf(
        product("p1", "无线蓝牙耳机 降噪版", "jd", 19900, 25900, 3000),
        product("p2", "保温杯 500ml 不锈钢", "taobao", 5900, 7900, 1000),
        product("p3", "双肩包 通勤款", "jd", 12900, 15900, 2000),
        product("p4", "火锅双人套餐", "meituan", 9800, 16800, 0),
    )

    private fun product(id: String, title: String, platform: String, price: Long, original: Long, coupon: Long) = obj(
        "id" to id, "title" to title, "platform" to platform, "platform_name" to platform.uppercase(), "shop_name" to "${mapOf("jd" to "京东", "taobao" to "淘宝", "meituan" to "美团")[platform]}自营",
        "image_url" to "https://cos.stand-in.example/static/products/$id.png", "price_cents" to price, "original_price_cents" to original,
        "coupon_cents" to coupon, "coupon_text" to if (coupon > 0) "券 ${coupon / 100} 元" else null, "purchase_token" to "pt_$id",
        "estimated_price_cents" to price - coupon, "purchase_kind" to "promotion_link", "offers" to emptyList<Any>(),
    )

    /** The savings assistant's answer: the deals whose title shares a word (or two-character run) with the request. */
    fun dealsReply(request: String): String {
        val words = request.split(Regex("[\\s，。！？,.!?、]+")).filter { it.isNotBlank() }
        val keys = words.flatMap { w -> listOf(w) + w.windowed(2) }.toSet()
        val found = products.filter { p -> keys.any { p.str("title")!!.contains(it, true) } }
            .sortedByDescending { it.str("platform") == "meituan" }
        if (found.isEmpty()) return "暂时没有找到「" + request.trim() + "」的优惠，换个说法试试。"
        return "为你找到 " + found.size + " 个优惠：\n" + found.mapIndexed { i, p ->
            fun yuan(key: String) = "%.2f".format((p.long(key) ?: 0) / 100.0)
            (i + 1).toString() + ". " + p.str("title") + "（" + p.str("platform_name") + "）到手价 ¥" + yuan("estimated_price_cents") +
                "，原价 ¥" + yuan("original_price_cents") + (p.str("coupon_text")?.let { "，$it" } ?: "")
        }.joinToString("\n")
    }

    fun usageOf(userId: String): Int {
        val replies = ChatStandIn.repliesOf(userId).size - (usageResets[userId] ?: 0)
        val bonus = (signIns[userId]?.size ?: 0) * 10
        return (replies * 2 - bonus).coerceIn(0, 100)
    }

    // An unpaid native order offers its payment again (payment_action, as the member order screens read it).
    private fun orderJson(o: JsonObject) = o.with("status_str" to "created", "order_status_str" to "created", "payment_action" to "wechat_native_qr")

    fun routes(r: Router) {
        // --- membership and billing (always unpaid)
        r.get("/api/commerce/member/v1/level") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            call.json(obj("user_id" to user.id, "member_level" to "free", "plan_source" to null))
        }
        r.get("/api/commerce/quota/v1/usage") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            val zone = runCatching { ZoneId.of(call.query["timezone"] ?: "Asia/Shanghai") }.getOrDefault(ZoneId.of("Asia/Shanghai"))
            val today = LocalDate.now(zone)
            call.json(obj("user_id" to user.id, "member_level" to "free", "usage_percentage" to usageOf(user.id),
                "remaining_reset_hours" to 23 - java.time.LocalTime.now(zone).hour, "remaining_reset_minutes" to (23 - java.time.LocalTime.now(zone).hour) * 60 + 59 - java.time.LocalTime.now(zone).minute,
                "current_cycle_start" to today.toString(), "current_cycle_end" to today.plusDays(1).toString(), "membership_end_time" to null, "is_subscription" to false))
        }
        r.get("/api/commerce/quota/v1/usage-records") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            call.json(obj("user_id" to user.id, "records" to ChatStandIn.repliesOf(user.id).take(call.query["limit"]?.toIntOrNull() ?: 100).map { (roomId, model, at) ->
                obj("request_time" to at, "biz_id" to roomId, "session_id" to roomId, "chat_session_id" to roomId, "scene_group_name" to "chat",
                    "scene_group_name_display" to "对话", "model_name" to model, "model_display_name" to model, "optype" to "consume", "consume_percentage" to "2.00")
            }))
        }
        r.get("/api/commerce/payment/v1/purchase/member") { call -> call.json(obj("plans" to plans)) }
        r.get("/api/commerce/product/v1/sku/usage-reset-coupon") { call -> call.json(couponSku) }
        // The agreement stays confirmed for the account that confirmed it.
        r.get("/api/commerce/payment/v1/purchase-refund-agreement/confirmation") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            call.json(obj("agreement_title" to "自动续费服务协议", "agreement_url" to "https://${call.host}/agreements/renewal", "confirmed" to (user.id in agreed)))
        }
        r.post("/api/commerce/payment/v1/purchase-refund-agreement/confirm") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            agreed += user.id
            call.json(obj("success" to true, "confirmed" to true))
        }
        r.post("/api/commerce/payment/v1/wechatpay/native/orders") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            val skuId = call.str("product_sku_id")
            val sku = (plans.map { it["purchase"] as JsonObject } + couponSku).firstOrNull { it.str("product_sku_id") == skuId }
            if (sku == null) { call.json(Router.error("sku_not_found", "商品不存在"), 404); return@post }
            val existing = orders.firstOrNull { it.str("user_id") == user.id && it.str("request_no") == call.str("request_no") }
            val order = existing ?: obj(
                "order_no" to newId("ord"), "user_id" to user.id, "request_no" to call.str("request_no"), "business_type" to "member",
                "product_sku_id" to sku["product_sku_id"], "product_code" to sku.str("product_code"), "title" to (sku.str("sku_name") ?: sku.str("product_code")),
                "currency" to "CNY", "total_amount" to sku.str("sale_price"), "sale_price" to sku.str("sale_price"), "paid_amount" to "0.00", "refunded_amount" to "0.00",
                "payment_type" to "wechatpay_native", "status" to 0, "can_cancel" to true, "create_time" to nowIso(), "time_expire" to java.time.Instant.now().plusSeconds(900).toString(),
                "products" to emptyList<Any>(), "records" to emptyList<Any>(), "payment_records" to emptyList<Any>(),
            ).also {
                orders += it
                InboxStandIn.post(user.id, "order", "订单待支付", "订单 ${it.str("order_no")}（${it.str("title")}，¥${it.str("sale_price")}）尚未支付。", "orders")
            }
            call.json(orderJson(order).with("code_url" to "weixin://wxpay/bizpayurl?pr=${order.str("order_no")}"))
        }
        fun findOrder(call: Call, no: String): JsonObject? {
            val user = AuthStandIn.requireUser(call) ?: return null
            return orders.firstOrNull { it.str("order_no") == no && it.str("user_id") == user.id }
                ?: null.also { call.json(Router.error("order_not_found", "订单不存在"), 404) }
        }
        // An unpaid native order's query carries its code again (the order is paid with it later).
        r.get("/api/commerce/payment/v1/wechatpay/orders/{no}") { call ->
            findOrder(call, call.params[0])?.let { call.json(orderJson(it).with("code_url" to "weixin://wxpay/bizpayurl?pr=${it.str("order_no")}")) }
        }
        r.get("/api/commerce/payment/v1/orders/{no}") { call -> findOrder(call, call.params[0])?.let { call.json(orderJson(it)) } }
        r.get("/api/commerce/payment/v1/orders") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            val offset = call.query["offset"]?.toIntOrNull() ?: 0
            val limit = call.query["limit"]?.toIntOrNull() ?: 20
            // Every stand-in order is an unpaid membership order ("created"); a status filter keeps it only for that status.
            val mine = orders.filter { it.str("user_id") == user.id && (call.query["status"] ?: "created") == "created" }.reversed()
            call.json(obj("offset" to offset, "limit" to limit, "has_more" to (offset + limit < mine.size), "items" to mine.drop(offset).take(limit).map { orderJson(it) }))
        }
        r.post("/api/commerce/payment/v1/orders/{no}/retry-checkout") { call ->
            findOrder(call, call.params[0])?.let { call.json(obj("checkout_url" to "https://${call.host}/checkout/${it.str("order_no")}")) }
        }
        r.get("/api/commerce/payment/v1/wechatpay/contract/current") { call -> AuthStandIn.requireUser(call)?.let { call.json(obj("has_contract" to false, "contract_status" to null)) } }
        r.get("/api/commerce/payment/v1/wechatpay/contract/{no}") { call -> AuthStandIn.requireUser(call)?.let { call.json(obj("contract_no" to call.params[0], "contract_status" to "unsigned", "order_status_str" to "created")) } }
        r.post("/api/commerce/payment/v1/orders/{no}/wechatpay/contract/retry") { call ->
            findOrder(call, call.params[0])?.let { call.json(obj("order_no" to it.str("order_no"), "order_status_str" to "created", "checkout_mode" to "contract", "checkout_url" to "https://${call.host}/checkout/${it.str("order_no")}", "contract_status" to "unsigned")) }
        }
        // Usage-reset coupons are granted by the share reward; using one resets the day's usage.
        r.get("/api/commerce/benefit/v1/coupon/list") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            val mine = coupons[user.id].orEmpty().map { c -> c.with("user_coupon_status_str" to if (c.long("user_coupon_status") == 1L) "unused" else "used") }
            val offset = call.query["offset"]?.toIntOrNull() ?: 0
            call.json(obj("total" to mine.size, "coupons" to mine.drop(offset).take(call.query["limit"]?.toIntOrNull() ?: mine.size)))
        }
        r.post("/api/commerce/benefit/v1/coupon/use") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            val list = coupons[user.id]
            val at = list?.indexOfFirst { it.str("coupon_code") == call.str("coupon_code") && it.long("user_coupon_status") == 1L } ?: -1
            if (list == null || at < 0) { call.json(obj("request_no" to call.str("request_no").orEmpty(), "use_result" to "failed", "error_message" to "优惠券不存在或已使用")); return@post }
            list[at] = list[at].with("status" to 2, "user_coupon_status" to 2)
            usageResets[user.id] = ChatStandIn.repliesOf(user.id).size
            call.json(obj("request_no" to call.str("request_no").orEmpty(), "use_result" to "success", "error_message" to null))
        }
        // --- daily sign-in
        fun signInResults(userId: String, scenes: List<String>, outcome: String?): JsonObject {
            val days = signIns[userId].orEmpty()
            var streak = 0
            var day = LocalDate.now()
            while (day in days) { streak++; day = day.minusDays(1) }
            return obj("sign_in_date" to LocalDate.now().toString(), "results" to scenes.map {
                obj("scene_code" to it, "activity_open" to true, "sign_in_result" to (outcome ?: if (LocalDate.now() in days) "signed" else "unsigned"),
                    "signed_days" to streak, "total_signed_days" to days.size, "usage_reward_result" to if (outcome == "success") "granted" else null)
            })
        }
        r.get("/api/commerce/activity/v1/sign-in/status") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            call.json(signInResults(user.id, call.query["scene_codes"].orEmpty().split(',').filter { it.isNotBlank() }.ifEmpty { listOf("daily_sign_in") }, null))
        }
        r.post("/api/commerce/activity/v1/sign-in") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            val scenes = (call.body["scene_codes"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }.orEmpty().ifEmpty { listOf("daily_sign_in") }
            val fresh = signIns.getOrPut(user.id) { ConcurrentHashMap.newKeySet() }.add(LocalDate.now())
            if (fresh) InboxStandIn.post(user.id, "benefit", "签到成功", "今日签到奖励已发放：用量恢复 10%。", "usage")
            call.json(signInResults(user.id, scenes, if (fresh) "success" else "already_signed"))
        }
        // --- savings (the shopping catalogue is ShoppingStandIn)
        r.get("/api/v0/mobile/savings/config") { call ->
            AuthStandIn.requireUser(call) ?: return@get
            call.json(obj("schema_version" to 2, "revision" to "stand-in-2",
                "page" to obj("title" to "省钱", "subtitle" to "领券再买", "headline" to "今日好价", "search_placeholder" to "搜索商品", "search_clear" to "清除",
                    "search_results_format" to "找到 %d 件商品", "search_empty_title" to "没有找到商品", "search_empty_hint" to "换个关键词试试"),
                "sections" to listOf(obj("id" to "coupons", "title" to "领券", "description" to "外卖与购物优惠", "short_title" to "领券",
                    "items" to listOf(obj("id" to "meituan_red_packets", "title" to "美团外卖", "description" to "外卖红包", "enabled" to true, "icon_text" to "美",
                        "icon_background_color" to "#FFD100", "icon_text_color" to "#000000", "platforms" to listOf("android"), "asset_name" to "meituan",
                        "action" to obj("type" to "agent_skill", "skill_id" to "772672", "fixed_prompt" to "帮我找附近的外卖红包"))),
                    "groups" to emptyList<Any>(), "marker" to "", "marker_background_color" to "#FFFFFF", "marker_text_color" to "#000000")),
                "quick_item_ids" to listOf("meituan_red_packets"), "footer" to "", "availability" to mapOf("meituan_red_packets" to "available")))
        }
        r.get("/api/v0/mobile/savings/availability") { call -> AuthStandIn.requireUser(call) ?: return@get; call.json(obj("section_id" to (call.query["section_id"] ?: "coupons"), "availability" to mapOf("meituan_red_packets" to "available"))) }
        // --- feedback, upgrade, growth, marketing, promotion, referral
        r.post("/api/v0/feedback") { call ->
            val content = call.str("content").orEmpty().trim()
            if (content.isEmpty() || content.length > 500) { call.json(Router.error("invalid_content", "请填写 1-500 字的反馈内容"), 400); return@post }
            val id = newId("fb")
            feedback += call.body.with("feedback_id" to id, "user_id" to AuthStandIn.user(call)?.id)
            call.json(obj("feedback_id" to id, "message" to "感谢你的反馈"))
        }
        // Releases are published to the stand-in (as a release manager would, e.g. by a test):
        // POST /__stand-in/releases?version_name=&build_number=&update_type= with the APK as body.
        r.post("/__stand-in/releases") { call ->
            val build = call.query["build_number"]?.toLongOrNull()
            if (build == null || call.bytes.isEmpty()) { call.json(Router.error("invalid_release", "build_number and an APK body are required"), 400); return@post }
            val fileId = FilesStandIn.store(null, "bravador-$build.apk", "application/vnd.android.package-archive", call.bytes, "release")
            val sha = java.security.MessageDigest.getInstance("SHA-256").digest(call.bytes).joinToString("") { "%02x".format(it) }
            val version = call.query["version_name"] ?: "1.5.$build"
            releases += obj("update_type" to (call.query["update_type"] ?: "optional"), "release" to obj(
                "id" to newId("rel"), "version_name" to version, "build_number" to build, "title" to "新版本 $version",
                "release_notes" to listOf(obj("title" to "更新内容", "description" to (call.query["notes"] ?: "问题修复与体验优化"))),
                "store_url" to "market://details?id=com.bravador.ai", "fallback_url" to "https://${call.host}/download", "published_at" to nowIso(),
                "delivery_mode" to "apk", "download_policy" to "any_network",
                "apk" to obj("schema_version" to 1, "url" to FilesStandIn.downloadUrl(fileId), "package_name" to "com.bravador.ai", "version_name" to version,
                    "build_number" to build, "distribution_channel" to (call.query["channel"] ?: "official"), "sha256" to sha, "size_bytes" to call.bytes.size,
                    "min_sdk" to 24, "abis" to emptyList<String>(), "signing_cert_sha256" to (call.query["signing_cert_sha256"] ?: "")),
            ))
            call.json(obj("file_id" to fileId, "sha256" to sha))
        }
        r.get("/api/v0/mobile/upgrade/check") { call ->
            val current = call.header("build_number")?.toLongOrNull() ?: Long.MAX_VALUE
            val newest = releases.filter { ((it["release"] as JsonObject).long("build_number") ?: 0) > current }.maxByOrNull { (it["release"] as JsonObject).long("build_number") ?: 0 }
            call.json(obj("update_available" to (newest != null), "update_type" to (newest?.str("update_type") ?: "none"), "check_interval_seconds" to 86400,
                "remind_interval_seconds" to 86400, "release" to newest?.get("release")))
        }
        r.post("/api/commerce/growth/v1/events") { call ->
            if (call.str("activity_type").isNullOrBlank() || call.str("touch_id").isNullOrBlank()) {
                call.json(Router.error("invalid_event", "activity_type and touch_id are required"), 400); return@post
            }
            growthEvents += call.body
            call.json(obj("accepted" to true, "touch_id" to call.str("touch_id")))
        }
        // For the tests: the growth events received so far.
        r.get("/__stand-in/growth-events") { call -> call.json(JsonArray(growthEvents.toList())) }
        r.get("/__stand-in/feedback") { call -> call.json(JsonArray(feedback.toList())) }
        // Matomo's tracking API: a hit's fields come as a form body (or query); site 1 is the app's only site.
        r.post("/matomo.php") { call ->
            val form = call.query + call.bytes.decodeToString().split('&').filter { '=' in it }.associate {
                java.net.URLDecoder.decode(it.substringBefore('='), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8")
            }
            if (form["rec"] != "1" || form["idsite"] != "1") { call.json(Router.error("invalid_hit", "rec=1 and a known idsite are required"), 400); return@post }
            matomoHits += form
            call.send(204, "text/plain", ByteArray(0))
        }
        // For the tests: the event actions (e_a) recorded for one visitor (_id), one a line, in order.
        r.get("/__stand-in/matomo-hits") { call ->
            call.send(200, "text/plain", matomoHits.filter { it["_id"] == call.query["_id"] }.joinToString("\n") { it["e_a"].orEmpty() }.toByteArray())
        }
        // One campaign: creative images, shown once per signed-in account, and only to a client
        // that supports its action.
        r.post("/api/v0/mobile/marketing-popup/resolve") { call ->
            val audience = AuthStandIn.user(call)?.id
            val supported = (call.body["supported_actions"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }.orEmpty()
            val show = audience != null && "image_generation" in supported && popupsShown.add(audience)
            call.json(obj("server_time" to nowIso(), "delivery_id" to newId("dl"), "popup" to if (!show) null else obj(
                "popup_id" to "creative-images", "version" to 1,
                "material" to obj("image_url" to "https://cos.stand-in.example/static/popups/creative-images.png", "title" to "创意生图上线",
                    "body" to "用一句话生成图片，试试模板画廊。", "button" to obj("label" to "去试试", "background_color" to "#3A6FF8", "text_color" to "#FFFFFF")),
                "action" to obj("type" to "image_generation"),
                "frequency_rule" to obj("mode" to "once"),
            )))
        }
        // Mobile-login promotion: one download-coupon claim per user, under the request number mobile-login issued.
        r.get("/api/v0/mobile-promotion/status") { call ->
            val user = AuthStandIn.user(call)
            val done = user != null && participations.containsKey(user.id + ":" + MOBILE_COUPON)
            call.json(obj("status" to if (done) "participated" else "eligible", "eligible" to (user != null && !done), "userId" to user?.id,
                "type" to MOBILE_COUPON, "requestNo" to user?.let { promotionRequests[it.id] }))
        }
        r.post("/api/v0/mobile-promotion/mobile-login") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            val done = participations.containsKey(user.id + ":" + MOBILE_COUPON)
            val requestNo = promotionRequests.getOrPut(user.id) { newId("req") }
            call.json(obj("status" to if (done) "participated" else "eligible", "eligible" to !done, "userId" to user.id,
                "type" to MOBILE_COUPON, "requestNo" to requestNo))
        }
        r.post("/api/commerce/activity/v1/participate") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            val key = user.id + ":" + (call.str("activity_type") ?: "unknown")
            val result = if (participations.putIfAbsent(key, call.str("request_no").orEmpty()) == null) "success" else "already_participated"
            // The mobile-login download activity sends its usage-reset coupon once.
            if (result == "success" && call.str("activity_type") == MOBILE_COUPON) grantCoupon(user.id, "手机登录奖励")
            call.json(obj("participation_result" to result, "data" to obj("participation_result" to result)))
        }
        r.post("/api/commerce/activity/v1/context/sync") { call ->
            // Kept only when the packet is whole (key id, digest payload, nonce) and its nonce is new.
            val whole = call.str("kid") == "ctx_v1" && !call.str("payload").isNullOrBlank() && !call.str("nonce").isNullOrBlank() &&
                environments.values.none { it["nonce"] == call.body["nonce"] }
            if (whole) environments[AuthStandIn.user(call)?.id ?: call.header("unique-uuid") ?: "anonymous"] = call.body
            call.json(obj("success" to whole, "synced" to whole))
        }
        // Invitation activity (one, always open): each user has a code; an invitee's record goes
        // pending_behavior (bound at login) -> pending_verify (first behaviour) .
        // The invitee's next step: claiming a coupon, until the first behaviour is reported.
        fun next(mine: Map<String, Any?>) = if (mine["status"] == "pending_behavior") "coupon_claim_succeeded" else null
        fun invitation(userId: String) = invitations.getOrPut(userId) { mutableMapOf("invitation_code" to newId("").takeLast(8).uppercase()) }
        fun activity(userId: String) = obj("user_id" to userId, "activity_id" to 1, "activity_type" to "invitation_cashback_activity",
            "activity_enabled" to true, "activity_visible" to true, "invitation_code" to invitation(userId)["invitation_code"],
            "activity_rule" to obj("display_config" to obj("reward_amounts_fen" to obj("signup" to 500, "share" to 100))))
        r.post("/api/commerce/activity/v2/invitation/init") { call -> AuthStandIn.requireUser(call)?.let { call.json(activity(it.id)) } }
        r.get("/api/commerce/activity/v2/invitation/validate-code") { call ->
            val owner = invitations.entries.firstOrNull { it.value["invitation_code"] == call.query["code"]?.uppercase() }
            call.json(obj("is_valid" to (owner != null), "inviter_display_name" to owner?.let { AuthStandIn.displayName(it.key) }))
        }
        r.post("/api/commerce/activity/v2/invitation/records/login") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            val owner = invitations.entries.firstOrNull { it.value["invitation_code"] == call.str("inviter_invite_code")?.uppercase() }
            val mine = invitation(user.id)
            val record = when {
                mine["record_id"] != null -> obj("record_id" to mine["record_id"], "status" to mine["status"], "exception_reason" to "already_bound")
                owner == null || owner.key == user.id -> obj("record_id" to 0, "status" to "exception", "exception_reason" to "invalid_code")
                else -> {
                    mine["record_id"] = (invitations.values.count { it["record_id"] != null } + 1).toLong()
                    mine["status"] = "pending_behavior"
                    mine["inviter_user_id"] = owner.key
                    obj("record_id" to mine["record_id"], "status" to "pending_behavior", "exception_reason" to null, "next_required_primary_behavior_type" to next(mine))
                }
            }
            call.json(record)
        }
        r.post("/api/commerce/activity/v2/invitation/records/behavior") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            val mine = invitation(user.id)
            if (mine["record_id"] == null) { call.json(obj("record_id" to null, "status" to "exception")); return@post }
            if (mine["status"] == "pending_behavior") mine["status"] = "pending_verify"
            call.json(obj("record_id" to mine["record_id"], "status" to mine["status"]))
        }
        r.get("/api/commerce/activity/v2/invitation/invitee-status") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@get
            val mine = invitation(user.id)
            call.json(obj("user_id" to user.id, "activity_id" to 1, "activity_type" to "invitation_cashback_activity", "activity_open" to true,
                "registered_during_activity" to true,
                "record" to mine["record_id"]?.let { obj("record_id" to it, "status" to mine["status"], "inviter_user_id" to mine["inviter_user_id"], "exception_reason" to null,
                    "next_required_primary_behavior_type" to next(mine)) }))
        }
        r.post("/api/commerce/activity/v1/share") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            val fresh = participations.putIfAbsent(user.id + ":share:" + call.str("request_no"), "shared") == null
            if (fresh) grantCoupon(user.id)
            call.json(obj("activity_id" to 2, "participation_result" to if (fresh) "success" else "already_participated"))
        }
        r.get("/api/v0/html-pages/featured") { call ->
            val pages = ChatStandIn.publishedPages()
            val limit = call.query["limit"]?.toIntOrNull() ?: 20
            val from = call.query["cursor"]?.toIntOrNull() ?: 0
            call.json(obj("pages" to pages.drop(from).take(limit), "next_cursor" to if (from + limit < pages.size) (from + limit).toString() else null, "has_more" to (from + limit < pages.size)))
        }
    }
}
