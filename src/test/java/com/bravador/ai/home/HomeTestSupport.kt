package com.bravador.ai.home

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.StartApp
import com.bravador.ai.auth.PhoneLoginResponse
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.TokenRefreshResponse
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.BackendStandIn

/**
 * Readies a start at the home: closes earlier tests' activities, accepts the privacy notice, forgets chat state, signs
 * [phone] in at the stand-in and stores the session as the login screen does; answers (access token, user id).
 */
internal fun signInAtHome(phone: String): Pair<String, String> {
    StartApp.closeAll()
    val app = RuntimeEnvironment.getApplication()
    app.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE)
        .edit().putBoolean("privacy_consent_accepted", true).commit()
    app.getSharedPreferences("bravador_chat", Context.MODE_PRIVATE).edit().clear().commit()
    val (token, userId) = signInAtStandIn(phone)
    runBlocking {
        SessionStore(app).saveLogin(
            PhoneLoginResponse(userId = userId, accessToken = token, refreshToken = "", expiresIn = 3600),
            TokenRefreshResponse(accessToken = token, refreshToken = "", expiresIn = 3600),
        )
    }
    return token to userId
}

/**
 * [phone]'s access token [token], which the app holds, lapses at the stand-in, while a fresh refresh token stored beside it
 * (signInAtHome stores none) still works: the app's next call answers 401 and a refresh mends it.
 */
internal fun lapseAccessToken(phone: String, token: String) {
    val client = OkHttpClient()
    fun post(path: String, body: String): JsonObject = client.newCall(Request.Builder().url("https://web.service.example$path")
        .post(body.toRequestBody("application/json".toMediaType())).build()).execute().use { Json.parseToJsonElement(it.body!!.string()) as JsonObject }
    post("/api/v0/oauth/send-verification-code", """{"mobile":"$phone"}""")
    val refreshToken = post("/api/v0/oauth/login", """{"mobile":"$phone","smsCode":"${BackendStandIn.smsCode(phone)}"}""")["refresh_token"]!!.jsonPrimitive.content
    runBlocking { SessionStore(RuntimeEnvironment.getApplication()).saveTokenRefresh(TokenRefreshResponse(accessToken = token, refreshToken = refreshToken, expiresIn = 3600)) }
    StartApp.settle(10)
    (java.net.URL("http://127.0.0.1:${BackendStandIn.ensureStarted()}/__stand-in/lapse-access-tokens?mobile=$phone")
        .openConnection(java.net.Proxy.NO_PROXY) as java.net.HttpURLConnection).run { requestMethod = "POST"; responseCode }
}

/** Signs a phone number in at the backend stand-in (SMS code, then the token grant); answers (access token, user id). */
internal fun signInAtStandIn(phone: String): Pair<String, String> {
    BackendStandIn.ensureStarted()
    val client = OkHttpClient()
    fun post(path: String, body: String, type: String = "application/json"): JsonObject =
        client.newCall(Request.Builder().url("https://web.service.example$path").post(body.toRequestBody(type.toMediaType())).build())
            .execute().use { Json.parseToJsonElement(it.body!!.string()) as JsonObject }
    post("/api/v0/oauth/send-verification-code", """{"mobile":"$phone"}""")
    val code = post("/api/v0/oauth/login", """{"mobile":"$phone","smsCode":"${BackendStandIn.smsCode(phone)}"}""")["code"]!!.jsonPrimitive.content
    val tokens = post("/api/v0/oauth/token", "grant_type=authorization_code&code=$code", "application/x-www-form-urlencoded")
    return tokens["access_token"]!!.jsonPrimitive.content to tokens["user_id"]!!.jsonPrimitive.content
}

/** Uploads a file the way the app's attachments go (presigned URL, PUT, complete), so it stands in the user's cloud space; answers its id. */
internal fun uploadToSpace(token: String, filename: String, contentType: String, bytes: ByteArray, sessionId: String? = null): String {
    val client = OkHttpClient()
    fun post(path: String, body: String): JsonObject =
        client.newCall(Request.Builder().url("https://web.service.example$path").header("Authorization", "Bearer $token")
            .post(body.toRequestBody("application/json".toMediaType())).build())
            .execute().use { Json.parseToJsonElement(it.body!!.string()) as JsonObject }
    val presigned = post("/api/v0/cos/presigned-upload-url", """{"original_filename":"$filename","content_type":"$contentType"}""")
    client.newCall(Request.Builder().url(presigned["upload_url"]!!.jsonPrimitive.content).put(bytes.toRequestBody(contentType.toMediaType())).build())
        .execute().close()
    val fileId = presigned["file_id"]!!.jsonPrimitive.content
    val session = sessionId?.let { ",\"session_id\":\"$it\"" }.orEmpty()
    post("/api/v0/cos/complete-upload", """{"file_id":"$fileId"$session}""")
    return fileId
}

/** The semantics nodes of every window (the page, its menu popups and dialogs). */
internal fun windowNodes(): List<SemanticsNode> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val views = global.getDeclaredField("mViews").apply { isAccessible = true }
        .get(global.getMethod("getInstance").invoke(null)) as List<*>
    fun roots(v: View): List<ViewRootForTest> =
        if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
    return views.filterIsInstance<View>().flatMap(::roots).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
}

private fun SemanticsNode.ownTexts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

/** The texts of every window. */
internal fun windowTexts() = windowNodes().flatMap { it.ownTexts() }

/** Clicks the last clickable showing [text] in any window (the page, a menu's popup, a sheet). */
internal fun clickInWindows(text: String) {
    val node = windowNodes().lastOrNull {
        it.config.getOrNull(SemanticsActions.OnClick) != null && text in it.ownTexts() + it.children.flatMap { c -> c.ownTexts() }
    } ?: throw AssertionError("no clickable \"$text\" in ${windowTexts()}")
    node.config[SemanticsActions.OnClick].action!!.invoke()
    runShownWindows()
}

/** A shown menu or sheet asks for frame after frame, so the looper never idles: runs a bounded number of tasks. */
internal fun runShownWindows() {
    val looper = shadowOf(Looper.getMainLooper())
    repeat(3000) { if (!looper.isIdle) looper.runOneTask() }
}

/** Types [text] into the home's field (the composer, or the web mode's address). */
internal fun typeIntoComposer(text: String) {
    windowNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    StartApp.settle(10)
}

/** Types [prompt] into the composer and sends it: the screen's texts once the reply has had time to come. */
internal fun sendFromComposer(controller: ActivityController<*>, prompt: String): List<String> {
    typeIntoComposer(prompt)
    StartApp.click(controller, "发送")
    StartApp.settle(60)
    return StartApp.screenTexts(controller)
}

/** Opens the side drawer (打开侧边栏) and clicks its [entry]: an icon button described so (设置), else a row showing it. */
internal fun openFromDrawer(controller: ActivityController<*>, entry: String) {
    windowNodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("打开侧边栏") == true }
        .config[SemanticsActions.OnClick].action!!.invoke()
    StartApp.settle(20)
    windowNodes().firstOrNull { entry in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() && SemanticsActions.OnClick in it.config }
        ?.let { it.config[SemanticsActions.OnClick].action!!.invoke() } ?: StartApp.click(controller, entry)
    StartApp.settle(40)
}

/** The drawer's 设置, then the settings hub's 退出登录, waited on until the session is cleared. */
internal fun signOutFromSettings(controller: ActivityController<*>): SessionStore {
    openFromDrawer(controller, "设置")
    StartApp.click(controller, "退出登录")
    val store = SessionStore(RuntimeEnvironment.getApplication())
    val deadline = System.currentTimeMillis() + 20_000
    while (runBlocking { store.snapshot() }.isLoggedIn && System.currentTimeMillis() < deadline) StartApp.settle(5)
    StartApp.settle()
    return store
}
