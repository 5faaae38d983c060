// Stand-in (not part of the app): sign-in and account endpoints of the backend stand-in. SMS codes
// are issued here and printed; login accepts only the code issued for that number; the login hands
// out an authorization code that /api/v0/oauth/token exchanges for tokens (and refreshes them).
// WeChat flows: mini-login start issues a completion code (readable by tests, as the mini program
// would deliver it) that finish accepts; a WeChat OAuth code of an unknown account needs a phone. The
// OAuth login takes only a state that wechat/start issued for the same device, once.
// Carrier one-tap: a gateway path issues tokens for a number (the CMCC SDK stand-in asks it); the
// carrier login accepts such a token once.
package stubs

import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject

object AuthStandIn {
    class User(val id: String, var mobile: String) {
        var displayName: String? = null
        var avatarUrl: String? = null
        var cancelled = false
    }

    private val random = SecureRandom()
    private val codes = ConcurrentHashMap<String, String>()              // mobile -> last SMS code
    private val users = ConcurrentHashMap<String, User>()                // mobile -> user
    private val authorizationCodes = ConcurrentHashMap<String, User>()   // one-time code -> user
    private val accessTokens = ConcurrentHashMap<String, User>()
    private val refreshTokens = ConcurrentHashMap<String, User>()
    private val wechatUsers = ConcurrentHashMap<String, User>()          // WeChat code/ticket -> user
    private val bindTickets = ConcurrentHashMap<String, String>()        // bind ticket -> WeChat code
    private val miniSessions = ConcurrentHashMap<String, MutableMap<String, String>>()
    private val carrierTokens = ConcurrentHashMap<String, String>()      // carrier token -> mobile
    private val wechatStates = ConcurrentHashMap<String, String>()       // OAuth state -> device uuid

    fun lastCode(mobile: String): String? = codes[mobile]

    fun userIdOf(mobile: String): String? = users[mobile]?.takeIf { !it.cancelled }?.id

    fun displayName(userId: String): String? = users.values.firstOrNull { it.id == userId }?.let { it.displayName ?: it.mobile.take(3) + "****" + it.mobile.takeLast(4) }

    /** The user a request's Bearer token belongs to, or null. */
    /** The signed-in user an access token belongs to (the task socket reads its header itself). */
    fun userOfToken(token: String?): User? = token?.let { accessTokens[it] }?.takeIf { !it.cancelled }

    fun user(call: Call): User? = call.token?.let { accessTokens[it] }?.takeIf { !it.cancelled }

    /** The user, or answers 401 the way the app's clients read it and returns null. */
    fun requireUser(call: Call): User? = user(call) ?: run {
        call.json(Router.error("unauthorized", "登录已过期，请重新登录"), 401)
        null
    }

    private fun digits(n: Int) = (1..n).joinToString("") { random.nextInt(10).toString() }

    private fun loginOf(user: User, isNew: Boolean): JsonObject {
        val code = newId("authz")
        authorizationCodes[code] = user
        // The login reply carries the login tokens (PhoneLoginResponse) and the code that
        // /api/v0/oauth/token exchanges for the OAuth (sync) tokens.
        return JsonObject(tokens(user) + obj("success" to true, "message" to "登录成功", "code" to code, "user_id" to user.id, "is_new_user" to isNew, "is_first_registration" to isNew))
    }

    private fun userFor(mobile: String): Pair<User, Boolean> {
        var created = false
        val user = users.compute(mobile) { _, old -> if (old == null || old.cancelled) User(newId("u"), mobile).also { created = true } else old }!!
        if (created) InboxStandIn.post(user.id, "system", "欢迎加入", "账号已创建，开始你的第一次对话吧。")
        return user to created
    }

    private fun tokens(user: User) = obj(
        "success" to true, "user_id" to user.id,
        "access_token" to newId("at").also { accessTokens[it] = user },
        "refresh_token" to newId("rt").also { refreshTokens[it] = user },
        "expires_in" to 7200,
    )

    private fun formOrJson(call: Call, key: String): String? = call.str(key) ?: run {
        val text = call.bytes.decodeToString()
        if (text.startsWith("{")) null else text.split('&').firstOrNull { it.substringBefore('=') == key }?.substringAfter('=')?.let { java.net.URLDecoder.decode(it, "UTF-8") }
    }

    fun routes(r: Router) {
        r.post("/api/v0/oauth/send-verification-code") { call ->
            val mobile = call.str("mobile").orEmpty().trim()
            if (!Regex("1\\d{10}").matches(mobile)) {
                call.json(Router.error("invalid_mobile", "请输入正确的手机号"), 400); return@post
            }
            val code = digits(6)
            codes[mobile] = code
            println("[backend stand-in] SMS code for $mobile: $code")
            call.json(obj("success" to true, "message" to "验证码已发送", "data" to obj()))
        }
        // Phone + SMS code -> an authorization code (PhoneLoginResponse).
        r.post("/api/v0/oauth/login") { call ->
            val mobile = call.str("mobile").orEmpty().trim()
            val smsCode = (call.str("smsCode") ?: call.str("sms_code")).orEmpty().trim()
            if (smsCode.isEmpty() || codes[mobile] != smsCode) {
                call.json(Router.error("invalid_code", "验证码错误或已过期"), 400); return@post
            }
            codes.remove(mobile)
            val (user, created) = userFor(mobile)
            call.json(loginOf(user, created))
        }
        // A test's lapsed session: the number's access tokens are forgotten, as a server does once they lapse; its refresh tokens still work.
        r.post("/__stand-in/lapse-access-tokens") { call ->
            accessTokens.values.removeIf { it.mobile == call.query["mobile"] }
            call.send(200, "text/plain", ByteArray(0))
        }
        // The carrier gateway stand-in: the one-tap SDK stand-in fetches a token for its line's number here.
        r.get("/__stand-in/cmcc/token") { call ->
            val mobile = call.query["mobile"].orEmpty()
            if (!Regex("1\\d{10}").matches(mobile)) { call.send(400, "text/plain", ByteArray(0)); return@get }
            call.send(200, "text/plain", newId("cmcc").also { carrierTokens[it] = mobile }.toByteArray())
        }
        // One-tap carrier login: accepts a token the gateway stand-in issued, once, for its number.
        r.post("/api/v0/oauth/carrier/login") { call ->
            val mobile = carrierTokens.remove(call.str("token").orEmpty())
            if (mobile == null) {
                call.json(Router.error("carrier_unavailable", "本机号码认证失败，请使用验证码登录"), 400); return@post
            }
            val (user, created) = userFor(mobile)
            call.json(loginOf(user, created))
        }
        // authorization_code or refresh_token grant -> tokens (TokenRefreshResponse).
        r.post("/api/v0/oauth/token") { call ->
            val grant = formOrJson(call, "grant_type") ?: if (formOrJson(call, "refresh_token") != null) "refresh_token" else "authorization_code"
            val user = when (grant) {
                "refresh_token" -> formOrJson(call, "refresh_token")?.let { refreshTokens.remove(it) }
                else -> formOrJson(call, "code")?.let { authorizationCodes.remove(it) }
            }
            // A refused grant is 400 (OAuth's invalid_grant), the status the app's refreshers end the session on.
            if (user == null || user.cancelled) call.json(Router.error("invalid_grant", "登录已过期，请重新登录"), 400) else call.json(tokens(user))
        }
        r.post("/api/v0/oauth/wechat/start") { call ->
            call.json(obj("state" to newId("wxstate").also { wechatStates[it] = call.str("uuid").orEmpty() }))
        }
        r.post("/api/v0/oauth/wechat/login") { call ->
            val code = call.str("code").orEmpty()
            if (code.isBlank()) { call.json(Router.error("invalid_code", "微信授权失败"), 400); return@post }
            if (!wechatStates.remove(call.str("state").orEmpty(), call.str("uuid").orEmpty())) {
                call.json(Router.error("invalid_state", "微信授权已失效，请重试"), 400); return@post
            }
            val known = wechatUsers[code]
            if (known != null) {
                call.json(obj("status" to "logged_in", "login" to loginOf(known, false)))
            } else {
                val ticket = newId("bind")
                bindTickets[ticket] = code
                call.json(obj("status" to "bind_required", "bind_ticket" to ticket))
            }
        }
        // Mini-program flows: start hands out a session (and the completion code the mini program
        // would deliver); finish accepts that code.
        fun startMini(call: Call, ticket: String, flow: String) {
            val session = newId("mini")
            val completion = newId("done") + digits(8)
            miniSessions[session] = mutableMapOf("ticket" to ticket, "completion" to completion)
            println("[backend stand-in] WeChat mini-program completion code for $session: $completion")
            val path = "pages/phone-bind/index?session=$session&flow=$flow"
            // The mini-login start reply names the path miniProgramPath, the mini-phone one mini_program_path.
            call.json(obj("session" to session, "ticket" to ticket, "mini_program_path" to path, "miniProgramPath" to path))
        }
        r.post("/api/v0/oauth/wechat/mini-login/start") { call -> startMini(call, newId("ticket"), "login") }
        r.post("/api/v0/oauth/wechat/mini-phone/start") { call ->
            val ticket = call.str("ticket").orEmpty()
            if (bindTickets[ticket] == null) call.json(Router.error("invalid_ticket", "绑定已失效，请重新登录"), 400) else startMini(call, ticket, "bind")
        }
        fun finishMini(call: Call) {
            val session = miniSessions[call.str("session").orEmpty()]
            val completion = call.str("completion_code") ?: call.str("completionCode")
            when {
                session == null -> call.json(Router.error("invalid_session", "微信登录失败，请重试"), 400)
                completion == null -> call.json(obj("status" to "pending"))
                completion != session["completion"] -> call.json(Router.error("invalid_code", "微信登录失败，请重试"), 400)
                else -> {
                    val mobile = session["mobile"] ?: ("139" + digits(8)).also { session["mobile"] = it }
                    val (user, created) = userFor(mobile)
                    bindTickets[session["ticket"]]?.let { wechatUsers[it] = user }
                    call.json(obj("status" to "logged_in", "login" to loginOf(user, created)))
                }
            }
        }
        r.post("/api/v0/oauth/wechat/mini-login/finish") { call -> finishMini(call) }
        r.post("/api/v0/oauth/wechat/mini-phone/finish") { call -> finishMini(call) }
        r.get("/__stand-in/wechat-completion") { call ->
            val code = miniSessions[call.query["session"].orEmpty()]?.get("completion")
            if (code == null) call.send(404, "text/plain", ByteArray(0)) else call.send(200, "text/plain", code.toByteArray())
        }

        r.get("/api/v0/user/base-info") { call ->
            val user = requireUser(call) ?: return@get
            call.json(obj("success" to true, "user_info" to obj(
                "id" to user.id, "display_name" to user.displayName,
                "secret_mobile" to user.mobile.take(3) + "****" + user.mobile.takeLast(4),
                "avatar_url" to user.avatarUrl, "is_student" to false,
            )))
        }
        r.post("/api/v0/user/update-display-name") { call ->
            val user = requireUser(call) ?: return@post
            val name = call.str("display_name").orEmpty().trim()
            if (name.length !in 2..20) { call.json(Router.error("invalid_display_name", "昵称需为2-20个字符"), 400); return@post }
            user.displayName = name
            call.json(obj("success" to true, "display_name" to name))
        }
        r.post("/api/v0/user/update-avatar") { call ->
            val user = requireUser(call) ?: return@post
            val url = call.str("file_id")?.let { FilesStandIn.downloadUrl(it) }
                ?: call.str("avatar_filename")?.let { "https://${call.host}/static/avatars/$it" }
            if (url == null) { call.json(Router.error("invalid_avatar", "头像保存失败，请重试"), 400); return@post }
            user.avatarUrl = url
            call.json(obj("success" to true, "avatar_url" to url))
        }
        r.post("/api/v0/user/cancel") { call ->
            val user = requireUser(call) ?: return@post
            user.cancelled = true
            accessTokens.values.removeIf { it === user }
            refreshTokens.values.removeIf { it === user }
            call.json(obj("success" to true, "message" to "账号已注销"))
        }
    }
}
