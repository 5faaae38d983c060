/*
 * Validates invite input, filters task records into CouponReferralTask values, and supplies
 * helpers for device risk reporting. These helpers are a counter-mode SHA-256 keystream encoding,
 * a TracerPid check, phone hashing and server URL normalization. normalizeInviteInput chains
 * parseInviteCode and then normalizeInviteCode, and buildCouponReferralUrl reuses
 * normalizeInviteCode. buildPendingRecord depends on isExceptionState. The object holds no state,
 * so its functions can be called in any order.
 */
package com.bravador.ai.referral

import io.ktor.util.encodeBase64
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import java.security.MessageDigest
import java.util.UUID

/**
 * 优惠券分享裂变任务的共享逻辑：邀请码解析、任务记录解析、上下文摘要与运行环境检测。
 */
object CouponReferralUtil {

    /** 后端字段 next_required_primary_behavior_type 的取值 "coupon_claim_succeeded" */
    const val BEHAVIOR_TYPE_COUPON_CLAIM = "coupon_claim_succeeded"

    /**
     * 校验并归一化输入的邀请码。
     * 去除首尾空白、零宽字符后先走 [parseInviteCode]，不中再走 [normalizeInviteCode]。
     */
    fun normalizeInviteInput(raw: String): String? {
        // Only leading and trailing zero-width characters are removed. For example, a leading
        // zero-width space before ab12cd34 is trimmed, the code misses parseInviteCode's
        // upper-case pattern, and normalizeInviteCode returns AB12CD34.
        val cleaned = raw.trim { it.isWhitespace() || it == '\u200B' || it == '\uFEFF' }
        return parseInviteCode(cleaned) ?: normalizeInviteCode(cleaned)
    }

    /**
     * 把单个邀请码统一为 upper-case，校验格式 ^[A-Za-z0-9]{8}$。
     * 格式不符返回 null。
     */
    fun normalizeInviteCode(raw: String?): String? {
        val value = raw?.trim() ?: return null
        return value.takeIf { it.matches(Regex("^[A-Za-z0-9]{8}$")) }?.uppercase()
    }

    /**
     * 解析邀请码：已是 ^[A-Z0-9]{8}$ 的原样返回；
     * 分享口令 BRAVADOR_INVITE_V1:coupon_referral:{inviteCode} 取出后缀交给 [normalizeInviteCode]；
     * 其余返回 null。
     */
    fun parseInviteCode(raw: String?): String? {
        val value = raw?.trim() ?: return null
        // An already upper-case code skips normalization. A share string with a lower-case suffix,
        // such as the prefix followed by ab12cd34, still becomes AB12CD34 through
        // normalizeInviteCode.
        if (value.matches(Regex("^[A-Z0-9]{8}$"))) return value
        val prefix = "BRAVADOR_INVITE_V1:coupon_referral:"
        if (value.startsWith(prefix)) {
            return normalizeInviteCode(value.removePrefix(prefix))
        }
        return null
    }

    /**
     * A record counts as an exception only when status is exception and exception_reason is one of
     * the four listed values; any other reason, or a non-string field, returns false.
     */
    fun isExceptionState(task: JsonObject): Boolean {
        val status = (task["status"] as? JsonPrimitive)?.contentOrNull
        if (status != "exception") return false
        val reason = (task["exception_reason"] as? JsonPrimitive)?.contentOrNull
        return reason in listOf("behavior_missing", "behavior_timeout", "matomo_active_not_observed", "matomo_chat_not_observed")
    }

    internal fun buildPendingRecord(userId: String, origin: String, record: JsonObject): CouponReferralTask? {
        val isException = isExceptionState(record)
        val nextType = record["next_required_primary_behavior_type"]?.jsonPrimitive?.contentOrNull
        val isPending = isException || (record["status"]?.jsonPrimitive?.contentOrNull == "pending_behavior")
        if (!isPending) return null
        // A pending_behavior record must name coupon_claim_succeeded as its next behavior, while
        // an exception record may instead omit the field.
        if (nextType != BEHAVIOR_TYPE_COUPON_CLAIM && !(isException && nextType == null)) return null
        if (record["behavior_status"]?.jsonPrimitive?.contentOrNull in listOf("pending", "passed")) return null
        val recordId = record["record_id"]?.jsonPrimitive?.longOrNull ?: return null
        if (recordId <= 0 || userId.isBlank()) return null
        // Example: status exception, reason behavior_timeout, no next type, behavior_status failed
        // and record_id 7 yield task 7 with claimed false; the same record with behavior_status
        // passed returns null.
        return CouponReferralTask(recordId, userId, origin, false)
    }

    /** 解析持久化的任务记录 JSON；格式不符或解析出错时返回 null。 */
    internal fun parseReferralRecord(text: String?): CouponReferralTask? {
        return runCatching {
            // The return null statements inside the inline runCatching lambda leave the whole
            // function. A malformed or non-object root throws, and getOrNull turns that into null.
            // A missing or non-boolean claimed field reads as false.
            if (text == null) return null
            val root = Json.parseToJsonElement(text).jsonObject
            val recordId = root["record_id"]?.jsonPrimitive?.longOrNull ?: return null
            val userId = root["user_id"]?.jsonPrimitive?.contentOrNull ?: return null
            val alphaInviteCode = root["origin"]?.jsonPrimitive?.contentOrNull ?: return null
            if (recordId <= 0 || userId.isBlank() || alphaInviteCode.isBlank()) return null
            val claimed = root["claimed"]?.jsonPrimitive?.booleanOrNull == true
            CouponReferralTask(recordId, userId, alphaInviteCode, claimed)
        }.getOrNull()
    }

    /** 读取非字符串形式的 JSON 整数，只接受 [1, 2^53) 范围内的值，否则返回 null。 */
    fun readPositiveSafeInteger(key: String, obj: JsonObject?): Long? {
        // String primitives are rejected, so "42" gives null while 42 gives 42; JSON null and
        // booleans fail the BigDecimal parse.
        val content = (obj?.get(key) as? JsonPrimitive)?.takeUnless { it.isString }?.content ?: return null
        val decimal = content.toBigDecimalOrNull() ?: return null
        // longValueExact accepts 42.0 but throws on 42.5 or on values beyond Long, and either
        // failure becomes null; 9007199254740992 is 2^53.
        val value = runCatching { decimal.longValueExact() }.getOrNull() ?: return null
        return value.takeIf { it in 1 until 9007199254740992L }
    }

    /** 归一化中国大陆手机号（可带 +86/86 前缀）并返回 "sha256:" + 十六进制摘要；不是手机号返回 null。 */
    fun hashPhoneNumber(raw: String): String? {
        // Spaces, parentheses and hyphens are removed first, so +86 (139) 1234-5678 matches and
        // only 13912345678 is hashed. The result is sha256: plus 64 lower-case hex characters, and
        // the same number gives the same result with or without the prefix.
        val match = Regex("^(?:\\+?86)?(1[3-9][0-9]{9})$").matchEntire(Regex("[\\s()-]").replace(raw, "")) ?: return null
        val phone = match.groupValues[1]
        val digest = MessageDigest.getInstance("SHA-256").digest(phone.encodeToByteArray())
        return "sha256:" + digest.joinToString("") { "%02x".format(it) }
    }

    /** 先执行 [onPrepare]，之后每收到一次 nudge 就执行 [onCheckStatus]。 */
    suspend fun runCouponReferralTaskSession(
        nudgeCollector: Flow<Any?>,
        onPrepare: suspend () -> Unit,
        onCheckStatus: suspend () -> Unit,
    ) {
        onPrepare()
        // collect suspends until the flow completes and runs onCheckStatus once per emission, one
        // at a time. An exception from onPrepare ends the session before collection starts.
        nudgeCollector.collect { onCheckStatus() }
    }

    /** 拼接优惠券邀请活动页链接；邀请码无效时抛出 IllegalArgumentException。 */
    fun buildCouponReferralUrl(inviteCode: String?, baseUrl: String): String {
        val base = baseUrl.trimEnd('/')
        // Example: a base ending in a slash and the code ab12cd34 yield the base without the slash
        // followed by /activity/coupon-referral?invite_code=AB12CD34.
        val code = requireNotNull(normalizeInviteCode(inviteCode))
        return "$base/activity/coupon-referral?invite_code=$code"
    }

    /** 构造运行环境检测上报载荷（v=2, rule=2），检测项放在 checks 数组中。 */
    internal fun buildCheckPayload(nonce: String?, report: InvitationDeviceRisk, decision: String): JsonObject {
        return buildJsonObject {
            put("v", 2)
            put("rule", 2)
            put("id", UUID.randomUUID().toString())
            // A null nonce is written as JSON null under stage, and each call gets a fresh random
            // id.
            put("stage", nonce)
            put("platform", "android")
            put("decision", decision)
            put("outcome", "ok")
            put("allow_debug_build", false)
            put("runtime_checks_enabled", report.runtimeChecksEnabled)
            put("checks", buildJsonArray {
                report.checks.forEach { check ->
                    add(buildJsonObject {
                        put("name", check.name)
                        // State names are lower-cased, so Risk becomes risk.
                        put("state", check.state.name.lowercase())
                        put("reason", check.reason)
                    })
                }
            })
        }
    }

    // /proc/self/status 行格式为 "TracerPid:\t0"；缺失、无法解析或为负 → unavailable，>0 → risk，否则 clear。
    fun checkTracerPid(status: String): DeviceCheckState {
        // Only the first TracerPid line counts. For example, TracerPid:\t1234 gives Risk,
        // TracerPid:\t0 gives Clear, and text without the line gives Unavailable.
        val pid = status.lineSequence().firstOrNull { it.startsWith("TracerPid:") }
            ?.substringAfter(':')?.trim()?.toIntOrNull()?.takeIf { it >= 0 } ?: return DeviceCheckState.Unavailable
        return if (pid > 0) DeviceCheckState.Risk else DeviceCheckState.Clear
    }

    /** 以 SHA-256(secret || 计数器) 生成密钥流与输入逐块异或，输出无填充的 URL-safe Base64。 */
    fun deriveKeyedDigest(value: String, secret: String): String {
        val say = value.encodeToByteArray()
        val voice = secret.encodeToByteArray()
        val digest = java.security.MessageDigest.getInstance("SHA-256")
        var offset = 0
        var stage = 0
        while (offset < say.size) {
            digest.update(voice)
            // The counter is appended as four big-endian bytes. digest() resets the MessageDigest,
            // so each block is SHA-256 of the secret plus the counter alone.
            digest.update(byteArrayOf((stage ushr 24).toByte(), (stage ushr 16).toByte(), (stage ushr 8).toByte(), stage.toByte()))
            val block = digest.digest()
            // Example: a 40-byte value uses counter 0 for bytes 0-31 and counter 1 for the last 8
            // bytes, where chunk is 8. The output keeps the input's byte count before Base64, and
            // an empty value returns an empty string.
            val chunk = minOf(block.size, say.size - offset)
            for (j in 0 until chunk) say[offset + j] = (say[offset + j].toInt() xor block[j].toInt()).toByte()
            offset += block.size
            stage++
        }
        return say.encodeBase64().replace('+', '-').replace('/', '_').trimEnd('=')
    }

    /** 规范化服务端地址：仅接受 http/https，拒绝 userInfo/query/fragment，省略默认端口并去掉末尾斜杠；失败返回 null。 */
    fun normalizeUrl(serverUrl: String): String? = try {
        // normalize() removes . and .. path segments before the path is read.
        val parsed = java.net.URI(serverUrl.trim()).normalize()
        // The return null calls inside the Triple leave the function when the scheme or host is
        // missing, as with a relative path.
        val (scheme, name, path) = Triple(parsed.scheme?.lowercase() ?: return null, parsed.host?.lowercase()?.takeIf { it.isNotBlank() } ?: return null, parsed.rawPath.orEmpty())
        if (scheme !in listOf("https", "http")) return null
        if (parsed.userInfo != null || parsed.rawQuery != null || parsed.rawFragment != null) return null
        val port = parsed.port.takeUnless { it == -1 || (scheme == "https" && it == 443) || (scheme == "http" && it == 80) }?.let { ":$it" }.orEmpty()
        "$scheme://${name.let { if (it.contains(':') && !it.startsWith('[')) "[$it]" else it }}$port${path.trimEnd('/')}"
    } catch (e: Throwable) {
        // Any Throwable, including URISyntaxException from the URI constructor, maps to null.
        null
    }
}
