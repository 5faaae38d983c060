/*
 * Wraps the skill-management HTTP endpoints as suspend calls that return ApiResult values instead
 * of throwing. Every public call runs its body inside guarded, which turns any exception other
 * than cancellation into a failed result. The bodies go through call, which builds the URL, sends
 * headers, retries once after a token refresh on 401, and unwraps the envelope's data object.
 * Detail reads keep a per-token, per-skill cache of the last share code, which detailValue may try
 * before the canonical detail endpoint. setEnabled, install, uninstall and upgrade first reread
 * detail or shared data, then check the server's replies with require.
 */
package com.bravador.ai.chat.skills

import client.ClientInfo
import com.bravador.ai.chat.ApiResult
import com.bravador.ai.auth.AuthNone
import com.bravador.ai.auth.Failed
import com.bravador.ai.auth.Refreshed
import com.bravador.ai.auth.SuspendCall
import io.ktor.client.HttpClient
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import com.bravador.ai.logging.AppLogger
import base64.Base642

/** 新版技能管理接口客户端。 */
class SkillManagementApi(
    private val ktorClient: HttpClient,
    private val baseUrlProvider: () -> String,
    private val authRefresher: SuspendCall? = null
) {
    /**
     * Only used to parse response bodies into a JSON tree; no typed decoding happens here.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /** 按令牌和技能键缓存分享令牌及详情是否可用。 */
    private val cache = ConcurrentHashMap<Pair<String, String>, CachedDetail>()

    /** 请求失败，携带状态码和可展示的错误信息。 */
    class RequestFailure(val status: Int?, override val message: String) : Exception(message)

    /** 查询列表。 */
    suspend fun list(
        accessToken: String,
        cursor: String
    ): ApiResult<SkillManagementPage> = guarded {
        // The cursor is always sent, even when empty, and parseListPage checks the page's paging
        // fields.
        parseListPage(call(accessToken, listOf("skills", "list"), query = mapOf("cursor" to cursor)))
    }

    /** 查询广场。 */
    suspend fun plaza(
        accessToken: String,
        keyword: String,
        page: String,
        popularOnly: Boolean,
        sort: String,
        category: String? = null
    ): ApiResult<SkillManagementPage> = guarded {
        // popularOnly goes out as the string "true" or "false" under filter, and the category pair
        // is appended only when it is non-null.
        parseListPage(call(accessToken, listOf("skills", "plaza"), query = mapOf(
            "keyword" to keyword,
            "page" to page,
            "sort" to sort,
            "filter" to popularOnly.toString()
        ) + listOfNotNull(category?.let { "category" to it })))
    }

    /** 查询可调用技能。 */
    suspend fun slash(
        accessToken: String,
        pageUrl: String
    ): ApiResult<List<ChatSkillMeta>> = guarded {
        // Sends the caller's page URL as page_url so the server can return the skills usable on
        // that page.
        val raw = call(accessToken, listOf("skills", "slash-list"), query = mapOf("page_url" to pageUrl))
        val page = parseListPage(raw)
        // Only a single complete page is accepted; if has_more is true, require throws and guarded
        // returns a failed result.
        require(!page.hasMore)
        page.items
    }

    /** Installs and enables the skill, then finds its runnable entry for the page (PrepareSkill). */
    suspend fun prepare(accessToken: String, key: String, pageUrl: String): ApiResult<ChatSkillMeta> = guarded {
        // Passes this client on to prepareSkill, which does the work; any exception it throws
        // becomes a failed ApiResult here.
        prepareSkill(this, accessToken, key, pageUrl)
    }

    /** 读取技能详情。 */
    suspend fun detail(
        accessToken: String,
        key: String
    ): ApiResult<ChatSkillMeta> = guarded {
        // Non-forced, so a share code cached for this token and key may be tried before the
        // canonical endpoint.
        detailValue(accessToken, key, force = false)
    }

    /** 返回规范详情；非强制时先尝试缓存的分享令牌。 */
    private suspend fun detailValue(accessToken: String, key: String, force: Boolean): ChatSkillMeta {
        // Keyed by token as well as skill key, so different tokens never share cache entries.
        val cacheKey = accessToken to key
        val cached = cache[cacheKey]
        // The cached share code is tried only when the entry's second flag is false, which
        // cacheDetail stores from isUsable at caching time.
        if (!force && cached != null && !cached.stale) {
            cached.value?.let {
                val cachedValue = sharedValue(accessToken, it)
                // The shared detail must resolve to the very key asked for, or the call fails
                // rather than returning another skill.
                require(cachedValue.reference.key == key)
                // A shared result is returned only when it is still not usable; otherwise the code
                // falls through to the canonical request below.
                if (!cachedValue.isUsable) {
                    return cachedValue
                }
            }
        }
        // The limit of 2 keeps any later colons in the id: "a:b:c" gives type "a" and id "b:c". A
        // key with no colon or a blank id fails here.
        val parts = key.split(':', limit = 2); require(parts.size==2 && parts[1].isNotBlank())
        val type=parts[0]; val id=parts[1]
        // Rejects a type whose typeCode is null before any request is made.
        require(SkillReference(type, id, null).typeCode() != null)
        val raw = call(accessToken, listOf("skills", type, id))
        val value = ChatSkillMeta(raw)
        // The server's reference must round-trip to the requested key.
        require(value.reference.key == key)
        cacheDetail(accessToken, value)
        return value
    }

    /** 读取分享详情。 */
    suspend fun shared(
        accessToken: String,
        token: String
    ): ApiResult<ChatSkillMeta> = guarded {
        sharedValue(accessToken, token)
    }

    /** 返回分享详情值并写入缓存。 */
    internal suspend fun sharedValue(accessToken: String, token: String): ChatSkillMeta {
        // The token is one path segment, so URLBuilder percent-encodes any slash inside it.
        val raw = call(accessToken, listOf("shared", token))
        val value = ChatSkillMeta(raw)
        // Caching here records the share code, so later non-forced detail reads can try it first.
        cacheDetail(accessToken, value)
        return value
    }

    /** Switches the enabled state and accepts only valid receipts. */
    suspend fun setEnabled(accessToken: String, reference: String, enabled: Boolean): ApiResult<Boolean> = guarded {
        // Forced so the enabled and installation state come from the server, not from the cache.
        val detail = detailValue(accessToken, reference, force = true)
        // Already in the requested state: returns at once and sends no PATCH.
        if (detail.isEnabled == enabled) return@guarded enabled
        require(detail.hasCapability(if (enabled) "enable" else "disable"))
        val installation = detail.installation
        // With no installation record, the PATCH goes to the skill resource itself; otherwise the
        // install record is patched below.
        if (!detail.isInstalled || installation == null) {
            val raw = call(accessToken, listOf("skills", detail.reference.resourceType, detail.reference.resourceId), "PATCH", buildJsonObject {
                put("enabled", JsonPrimitive(enabled))
            })
            // The receipt must carry a full ref, ownership, detail, lifecycle and capabilities, or
            // require throws.
            val ref = requireNotNull(JsonField.optionalObj("ref", raw))
            val returned = SkillReference(
                requireNotNull(JsonField.optionalStr("resource_type", ref)),
                requireNotNull(JsonField.optionalStr("resource_id", ref)),
                JsonField.optionalStr("version_id", ref)
            )
            requireNotNull(JsonField.optionalStr("ownership", raw))
            val smeta = requireNotNull(JsonField.optionalObj("detail", raw))
            val life = requireNotNull(JsonField.optionalObj("lifecycle", raw))
            requireNotNull(JsonField.optionalObj("capabilities", raw))
            JsonField.optionalObj("installation", raw)
            JsonField.optionalObj("publication", raw)
            JsonField.optionalObj("publication_snapshot", raw)
            JsonField.optionalObj("execution", raw)
            require(returned.typeCode() != null && JsonField.optionalStr("title", smeta) != null &&
                JsonField.optionalBool("enabled", life) != null)
            // The returned reference must equal the one asked for, and the lifecycle enabled flag
            // must match the request; a missing flag was already rejected above.
            require(returned.key == reference && (JsonField.optionalBool("enabled", life) == true) == enabled)
            return@guarded enabled
        }
        // Installed path: the install record is patched by its id.
        val installId = requireNotNull(JsonField.optionalStr("install_id", installation))
        val status = if (enabled) "enabled" else "disabled"
        val raw = call(accessToken, listOf("installs", installId), "PATCH", buildJsonObject {
            // Sends the installation's revision as base_revision; a missing revision fails before
            // the request is sent.
            put("base_revision", JsonPrimitive(requireNotNull(JsonField.optionalInt("revision", installation))))
            put("status", JsonPrimitive(status))
        })
        // The receipt must echo the same install id and the requested status string.
        require(JsonField.optionalStr("install_id", raw)==installId && JsonField.optionalStr("status", raw)==status)
        enabled
    }

    /** Performs a version-guarded install command and refreshes detail state. */
    suspend fun install(accessToken: String, key: String): ApiResult<ChatSkillMeta> = guarded {
        // May come from the cached share-code path, so it can reflect what that share exposes.
        val detail = detailValue(accessToken, key, force = false)
        // Already usable, so no install is sent; a forced read refreshes the cache and returns the
        // current detail.
        if (detail.isUsable) return@guarded detailValue(accessToken, key, force = true)
        val publication = detail.publication
        // The version to install is the publication's latest published version; a missing
        // publication or field fails here.
        val version = requireNotNull(publication?.let { JsonField.optionalStr("latest_published_version_id", it) })
        val snap = requireNotNull(detail.publicationSnapshot?.let { JsonField.optionalStr("snapshot_id", it) })
        // Install only when it is allowed, the detail points at that latest version, and the
        // snapshot is the publication's current one; the same two ids are then sent as the
        // expected values.
        require(detail.hasCapability("install") && version == detail.reference.versionId &&
            snap == publication?.let { JsonField.optionalStr("current_snapshot_id", it) })
        val raw = call(accessToken, listOf("skills", detail.reference.resourceType, detail.reference.resourceId, "install"), "POST",
            buildJsonObject { put("expected_published_version_id", JsonPrimitive(version))
                put("expected_snapshot_id", JsonPrimitive(snap)) })
        val installation = JsonField.optionalStr("install_id", raw)
        // The receipt must carry a non-blank install id, a status of enabled or disabled, and the
        // version and snapshot that were sent.
        require(!installation.isNullOrBlank() && JsonField.optionalStr("status", raw) in listOf("enabled", "disabled") &&
            JsonField.optionalStr("installed_version_id", raw) == version &&
            JsonField.optionalStr("installed_snapshot_id", raw) == snap)
        // 先用安装回执拼出本地详情写入缓存，再强制读取完整详情；读取失败时返回本地结果。
        val locallyInstalled = ChatSkillMeta(JsonObject(detail.raw + mapOf(
            "ownership" to JsonPrimitive("installed"),
            "installation" to raw,
            "capabilities" to buildJsonObject {},
            "execution" to JsonNull
        )))
        // Written first, so the cache reflects the install even if the forced refresh below fails.
        cacheDetail(accessToken, locallyInstalled)
        try {
            detailValue(accessToken, key, force = true)
        } catch (e: Exception) {
            // Cancellation still goes up; any other refresh failure is logged and the local result
            // is returned.
            if (e is CancellationException) throw e
            AppLogger.error("Skills") { "Detail refresh after install failed" }
            locallyInstalled
        }
    }

    /** 卸载分享技能。 */
    suspend fun uninstall(accessToken: String, token: String): ApiResult<ChatSkillMeta> = guarded {
        // Reads through the share token, which also refreshes the cache for that skill.
        val skill = sharedValue(accessToken, token)
        require(skill.isInstalled)
        // Uninstalling is done by disabling; it goes on only if the nested setEnabled result
        // carries data false.
        require(setEnabled(accessToken, skill.reference.key, enabled = false).data == false)
        // Rereads the share so the caller gets the state after the disable.
        sharedValue(accessToken, token)
    }

    /** 升级技能。 */
    suspend fun upgrade(accessToken: String, token: String): ApiResult<ChatSkillMeta> = guarded {
        val skill = sharedValue(accessToken, token)
        // Needs an installed skill that offers the upgrade capability; the result is a forced
        // detail reread.
        require(skill.isInstalled && skill.hasCapability("upgrade"))
        detailValue(accessToken, skill.reference.key, force = true)
    }

    /** 缓存分享令牌与详情可用状态；新详情没有分享令牌时沿用旧值。 */
    private fun cacheDetail(accessToken: String, value: ChatSkillMeta) {
        val key = value.reference.key
        val cacheKey = accessToken to key
        cache[cacheKey] = CachedDetail(
            value.shareCode ?: cache[cacheKey]?.value,
            value.isUsable
        )
    }

    /** 返回封面地址；非强制时优先使用已有值。 */
    suspend fun coverUrl(accessToken: String, skill: ChatSkillMeta, force: Boolean): String? {
        // A cover_url already on the given skill wins unless force is set.
        if (!force) JsonField.optionalStr("cover_url", skill.detail)?.let { return it }
        // Errors are folded by guarded into its ApiResult, and only that result's data is
        // returned.
        return guarded { detailValue(accessToken, skill.reference.key, force).let { JsonField.optionalStr("cover_url", it.detail) } }.data
    }

    /** 发送请求；首次遇到 401 时刷新令牌后重试一次。 */
    private suspend fun call(
        accessToken: String,
        path: List<String>,
        method: String = "GET",
        body: JsonObject? = null,
        query: Map<String, String> = emptyMap(),
        baseUrl: String? = null
    ): JsonObject {
        // With no override the resource root is added to the provider's base: path skills and list
        // with cursor abc gives base/api/v1/skill-management/skills/list?cursor=abc.
        val url = URLBuilder(baseUrlProvider() + (baseUrl ?: "/api/v1/skill-management")).apply {
            appendPathSegments(path)
            query.forEach { (key, value) -> parameters.append(key, value) }
        }.buildString()
        var currentToken = accessToken
        // At most two attempts: the second happens only after a successful token refresh.
        for (attempt in 0..1) {
            AppLogger.debug("Skills") { "$method $path attempt=$attempt" }
            val response = ktorClient.request {
                url(url)
                this.method = HttpMethod.parse(method)
                contentType(ContentType.Application.Json)
                accept(ContentType.Application.Json)
                // A blank token sends no Authorization or auth-state header.
                if (currentToken.isNotBlank()) {
                    header("Authorization", "Bearer $currentToken")
                }
                header("Accept-Language", "zh,en;q=0.9,zh-CN;q=0.8")
                header("Cache-Control", "no-cache")
                // A fresh id is made for each attempt, so a retry is not sent with the same id.
                header("X-Request-ID", UUID.randomUUID().toString())
                header("x-bravador-client-platform", "android")
                header("x-req-ctx", Base642.encodeVersion())
                // Client hints are read again on each attempt.
                val hints = ClientInfo.current()
                header("User-Agent", hints.userAgent)
                header("sec-ch-ua", hints.secChUa)
                header("sec-ch-ua-mobile", hints.secChUaMobile)
                header("sec-ch-ua-platform", "\"Android\"")
                header("x-bravador-app-version", "1.5.0")
                if (currentToken.isNotBlank()) {
                    header("x-bravador-auth-state", "authenticated")
                }
                if (body != null) {
                    setBody(body.toString())
                }
            }
            val status = response.status.value
            val document = response.bodyAsText()
            val refresher = authRefresher
            // Refresh is tried only on the first 401 and only when a refresher exists.
            if (status == 401 && attempt == 0 && refresher != null) {
                when (val refreshed = refresher.call(currentToken)) {
                    is Refreshed -> { currentToken = refreshed.accessToken; continue }
                    is Failed -> throw RequestFailure(refreshed.statusCode, refreshed.message ?: REQUEST_FAILED)
                    // With no refresh available, the 401 goes to the normal error handling below.
                    AuthNone -> Unit
                }
            }
            // A body that is not a JSON object gives null, which leads to the fallback message.
            val envelope = runCatching { json.parseToJsonElement(document).jsonObject }.getOrNull()
            // Success needs all three: a JSON object, an HTTP 2xx status, and status_code 0. A
            // missing data object then throws without a status code.
            if (envelope != null && status in 200..299 && JsonField.optionalInt("status_code", envelope) == 0) {
                return requireNotNull(JsonField.optionalObj("data", envelope))
            }
            // Message order: detail.message, then top-level message, then the fallback message.
            val error = envelope?.let { JsonField.optionalObj("detail", it) }?.let { JsonField.optionalStr("message", it) }
                ?: envelope?.let { JsonField.optionalStr("message", it) } ?: REQUEST_FAILED
            throw RequestFailure(status, error)
        }
        throw RequestFailure(401, REQUEST_FAILED)
    }

    /** 执行请求并把异常转换为失败结果。 */
    private suspend fun <T> guarded(block: suspend () -> T): ApiResult<T> = try {
        // A success always reports status code 200, whatever code the server sent.
        ApiResult(true, block(), statusCode = 200)
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        val failure = e as? RequestFailure
        // Only RequestFailure keeps its status and message; require failures and parse errors get
        // the fallback message and a null status.
        ApiResult(false, message = failure?.message ?: REQUEST_FAILED, statusCode = failure?.status)
    }

    /** 校验分页语义和必需字段。 */
    private fun parseListPage(raw: JsonObject): SkillManagementPage {
        // Each item must be a JSON object, or jsonObject throws and the whole page fails.
        val items = requireNotNull(raw["items"] as? JsonArray).map { ChatSkillMeta(it.jsonObject) }
        val hasMore = requireNotNull(JsonField.optionalBool("has_more", raw))
        val cursor = JsonField.optionalStr("next_cursor", raw)
        // has_more set to true needs a non-blank next_cursor; a cursor with has_more false is
        // allowed.
        require(!(hasMore && cursor.isNullOrBlank()))
        return SkillManagementPage(items, cursor, hasMore)
    }

    /** The share code last seen for a skill, and whether its detail was usable then. */
    private class CachedDetail(val value: String?, val stale: Boolean)

    private companion object {
        /**
         * Fallback message used whenever no server message is available.
         */
        const val REQUEST_FAILED = "\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
    }
}
