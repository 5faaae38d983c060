// Stand-in (not part of the app): the shopping part of the backend stand-in. A small in-memory
// catalogue (JD, Taobao and Meituan goods) behind the product feed, the product search with its
// platform/sort/local filters and cursor paging, the products a chat answer recommends (ChatStandIn), the
// Meituan city list, the promotion link of a product (404 once a test took it off the shelf for the
// account), and the JD account authorisation (a ticket per purchase; the finish call checks the
// SHA-256 challenge the promotion call carried, then the user's JD links are issued directly).
package stubs

import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

object ShoppingStandIn {
    private const val PAGE = 6
    private class Item(val json: JsonObject, val category: String, val sales: Long, val city: String? = null)
    private class Ticket(val userId: String, val challenge: String, var code: String? = null)

    private val tickets = ConcurrentHashMap<String, Ticket>()
    private val jdAuthorized = ConcurrentHashMap.newKeySet<String>()
    /** "mobile id": a product taken off the shelf for that account since it was shown (tests: POST /__stand-in/shopping/delist?mobile=&id=). */
    private val delisted = ConcurrentHashMap.newKeySet<String>()

    fun cityId(slug: String) = ("CITY" + slug).padEnd(26, '2')
    private val cities = listOf(Triple("BEIJING", "北京", "北京"), Triple("SHANGHAI", "上海", "上海"), Triple("SHENZHEN", "深圳", "广东"))

    private val catalogue = listOf(
        item("p1", "无线蓝牙耳机 降噪版", "jd", 19900, 25900, 3000, "digital", 5200, detailed = true),
        item("p2", "保温杯 500ml 不锈钢", "taobao", 5900, 7900, 1000, "household", 8800),
        item("p3", "双肩包 通勤款", "jd", 12900, 15900, 2000, "household", 1300),
        item("p5", "婴儿湿巾 80抽 12包", "jd", 4990, 6990, 500, "baby", 9100),
        item("p6", "空气炸锅 5L 家电", "taobao", 29900, 39900, 5000, "appliances", 2400),
        item("p7", "坚果礼盒 1.2kg", "jd", 8900, 12900, 1500, "food", 15000),
        item("p8", "保湿面霜 50g", "taobao", 13900, 16900, 2000, "beauty", 3400),
        item("p9", "机械键盘 87键", "jd", 25900, 29900, 0, "digital", 760),
        item("p4", "火锅双人套餐", "meituan", 9800, 16800, 0, "food", 640, city = cityId("BEIJING")),
        item("p10", "单人工作日午餐", "meituan", 2990, 3990, 0, "takeaway", 12000, city = cityId("BEIJING")),
    )

    private fun item(id: String, title: String, platform: String, price: Long, original: Long, coupon: Long, category: String, sales: Long,
                     city: String? = null, detailed: Boolean = false): Item {
        var json = obj(
            "id" to id, "title" to title, "platform" to platform, "platform_name" to mapOf("jd" to "京东", "taobao" to "淘宝", "meituan" to "美团")[platform],
            "shop_name" to "${mapOf("jd" to "京东", "taobao" to "淘宝", "meituan" to "美团")[platform]}自营", "image_url" to "https://cos.stand-in.example/static/products/$id.png", "price_cents" to price,
            "original_price_cents" to original, "coupon_cents" to coupon, "coupon_text" to if (coupon > 0) "券 ${coupon / 100} 元" else null,
            "sales_text" to "已售 $sales", "purchase_token" to "pt_$id", "purchase_kind" to "product", "offers" to emptyList<Any>(),
            "sales_metric" to obj("label" to "已售", "count" to sales),
        )
        if (coupon > 0) json = json.with("estimated_price_cents" to price - coupon, "estimated_price_kind" to "coupon")
        if (detailed) json = json.with("presentation" to obj(
            "price_cents" to price - coupon, "price_label" to "券后价", "regular_price_cents" to price, "regular_price_label" to "日常价",
            "specification_text" to "黑色 标准版", "purchase_steps" to listOf("领取优惠券", "下单购买"), "notice" to "价格以下单页为准",
            "card_price" to obj("label" to "券后", "currency" to "CNY", "amount_text" to "%d.%02d".format((price - coupon) / 100, (price - coupon) % 100), "suffix" to "起"),
            "price_history" to obj("title" to "价格走势", "source" to "京东商品页", "scope" to "product_page", "observed_at" to 1_765_000_000L,
                "rows" to listOf(obj("title" to "30 天最低", "value_text" to "¥169.00"), obj("title" to "当前到手", "value_text" to "¥169.00")),
                "notice" to "历史价格仅供参考"),
            "cashback" to obj("state" to "active", "basis" to "paid_amount", "estimated_amount_cents" to (price - coupon) * 300 / 10_000,
                "rate_basis_points" to 300, "notice" to "确认收货后到账"),
        ))
        return Item(json, category, sales, city)
    }

    private fun sorted(items: List<Item>, sort: String?) = when (sort) {
        "sales_desc", "sales" -> items.sortedByDescending { it.sales }
        "price_asc" -> items.sortedBy { it.json.long("price_cents") }
        "price_desc" -> items.sortedByDescending { it.json.long("price_cents") }
        "discount_desc" -> items.sortedByDescending { (it.json.long("original_price_cents") ?: 0) - (it.json.long("price_cents") ?: 0) }
        else -> items
    }

    /** One page from the cursor ("o<offset>"); the cursor also carries the query, so a later page needs nothing else. */
    private fun page(call: Call, items: List<Item>, from: Int, more: (Int) -> String) {
        val slice = items.drop(from).take(PAGE)
        val next = if (from + PAGE < items.size) more(from + PAGE) else null
        call.json(obj("products" to slice.map { it.json }, "next_cursor" to next, "source_modes" to emptyMap<String, String>(),
            "source_statuses" to items.map { it.json.str("platform") }.distinct().map { obj("provider" to it) }))
    }

    // A pasted JD product page link (item.jd.com/<id>.html, item.m.jd.com/product/<id>.html) finds that JD product.
    private val jdLink = Regex("""https://item\.(?:m\.)?jd\.com/(?:product/)?(\w+)\.html""")

    // A keyword matches the title, the shop, or a category's name ("热卖": the best sellers).
    private fun matches(item: Item, keyword: String?) =
        keyword?.let(jdLink::find)?.let { it.groupValues[1] == item.json.str("id") && item.json.str("platform") == "jd" } ?: (keyword.isNullOrBlank() || item.json.str("title")!!.contains(keyword, true) || item.json.str("shop_name")!!.contains(keyword, true) ||
            mapOf("家电" to "appliances", "母婴" to "baby")[keyword] == item.category || (keyword == "热卖" && item.sales >= 5000))

    /** The catalogue's products that [keyword] finds (the search's rule), at most [limit]: a chat answer's product cards. */
    fun productsFor(keyword: String, limit: Int = 5): List<JsonObject> = catalogue.filter { matches(it, keyword) }.take(limit).map { it.json }

    private fun encode(vararg parts: String?) = "o" + parts.joinToString("|") { it.orEmpty() }
    private fun decode(cursor: String?) = cursor?.removePrefix("o")?.split("|")

    fun routes(r: Router) {
        r.get("/api/v0/mobile/savings/products/feed/cities") { call ->
            AuthStandIn.requireUser(call) ?: return@get
            call.json(obj("version" to "2026-12", "cities" to cities.map { (slug, name, province) -> obj("id" to cityId(slug), "name" to name, "province" to province, "hot" to true) }))
        }
        val feed = { call: Call ->
            if (AuthStandIn.requireUser(call) != null) {
                // cursor = offset|channel|category|city|sort
                val c = decode(call.query["cursor"] ?: call.str("cursor"))
                val channel = c?.get(1) ?: call.query["channel"] ?: call.str("channel") ?: "all"
                val category = c?.get(2) ?: call.query["category"] ?: "all"
                val city = c?.get(3)?.ifEmpty { null } ?: ((call.body["location"] as? JsonObject)?.get("city_id") as? JsonPrimitive)?.contentOrNull
                val sort = c?.get(4)?.ifEmpty { null } ?: call.str("sort")
                val items = sorted(catalogue.filter {
                    val platform = it.json.str("platform")
                    (if (channel == "all") platform != "meituan" else platform == channel) && (category == "all" || it.category == category) &&
                        (channel != "meituan" || it.city == city)
                }, sort)
                page(call, items, c?.get(0)?.toIntOrNull() ?: 0) { encode(it.toString(), channel, category, city, sort) }
            }
        }
        r.get("/api/v0/mobile/savings/products/feed", feed); r.post("/api/v0/mobile/savings/products/feed", feed)
        for ((path, only) in listOf("search" to null, "jd/search" to "jd", "taobao/search" to "taobao", "meituan/search" to "meituan")) {
            val handler = { call: Call ->
                if (AuthStandIn.requireUser(call) != null) {
                    // cursor = offset|keyword|platform|sort|city
                    val c = decode(call.query["cursor"] ?: call.str("cursor"))
                    val keyword = c?.get(1) ?: call.query["q"] ?: call.str("q")
                    val platform = c?.get(2) ?: only ?: call.query["platform"]?.takeIf { it != "all" }.orEmpty()
                    val sort = c?.get(3) ?: call.query["sort"] ?: call.str("sort")
                    val city = c?.get(4) ?: ((call.body["location"] as? JsonObject)?.get("city_id") as? JsonPrimitive)?.contentOrNull.orEmpty()
                    val category = call.str("category")?.takeIf { it != "all" }
                    val items = sorted(catalogue.filter {
                        matches(it, keyword) && (platform.isEmpty() || it.json.str("platform") == platform) &&
                            (platform != "meituan" || it.city == city) && (category == null || it.category == category)
                    }, sort)
                    page(call, items, c?.get(0)?.toIntOrNull() ?: 0) { encode(it.toString(), keyword, platform, sort, city) }
                }
            }
            r.get("/api/v0/mobile/savings/products/$path", handler); r.post("/api/v0/mobile/savings/products/$path", handler)
        }
        r.post("/api/v0/mobile/savings/products/promotion") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            val product = catalogue.firstOrNull { it.json.str("purchase_token") == call.str("purchase_token") }?.json?.takeIf { "${user.mobile} ${it.str("id")}" !in delisted }
            val challenge = call.str("code_challenge")
            when {
                product == null -> call.json(Router.error("product_not_found", "商品已下架"), 404)
                // The JD app path needs the user's JD account linked first.
                product.str("platform") == "jd" && call.str("authorization_mode") == "app" && user.id !in jdAuthorized && challenge != null -> {
                    val ticket = newId("jdt").replace("_", "-").padEnd(40, 'x')
                    tickets[ticket] = Ticket(user.id, challenge)
                    call.json(obj("action" to "authorization_required",
                        "authorize_url" to "https://web.exampleapp.example/api/commerce/play/savings/v1/jd/authorization/start?ticket=$ticket"))
                }
                else -> {
                    val url = "https://${product.str("platform")}.stand-in.example/item/${product.str("id")}"
                    // JD's web form opens as its WeChat mini program (a savings link: the mini program, else the page).
                    val openUrl = when {
                        product.str("platform") != "jd" -> null
                        call.str("authorization_mode") == "app" -> "$url?app=1"
                        else -> obj("mini_program" to obj("username" to "gh_jd_stand_in", "path" to "pages/item/detail?sku=${product.str("id")}"),
                            "fallback_url" to url).toString()
                    }
                    call.json(obj("url" to url, "open_url" to openUrl))
                }
            }
        }
        r.post("/__stand-in/shopping/delist") { call -> delisted += "${call.query["mobile"]} ${call.query["id"]}"; call.send(200, "text/plain", ByteArray(0)) }
        // The browser's JD consent page: consent is given at once and JD returns to the app with state and code.
        r.get("/api/commerce/play/savings/v1/jd/authorization/start") { call ->
            val ticketId = call.query["ticket"].orEmpty()
            val ticket = tickets[ticketId]
            if (ticket == null) call.json(Router.error("ticket_not_found", "授权已过期"), 404)
            else {
                ticket.code = newId("jdc")
                call.exchange.responseHeaders.add("Location", "exampleappjd://?state=$ticketId&code=${ticket.code}")
                call.send(302, "text/plain", ByteArray(0))
            }
        }
        r.post("/api/v0/mobile/savings/products/jd/authorization/finish") { call ->
            val user = AuthStandIn.requireUser(call) ?: return@post
            val ticket = tickets[call.str("state").orEmpty()]
            val verifier = call.str("verifier").orEmpty()
            val digest = MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()).joinToString("") { "%02x".format(it) }
            if (ticket == null || ticket.userId != user.id || ticket.code != call.str("code") || digest != ticket.challenge) {
                call.json(Router.error("authorization_failed", "京东授权未完成"), 400)
            } else {
                tickets.remove(call.str("state"))
                jdAuthorized += user.id
                call.json(obj("status" to "success"))
            }
        }
    }
}
