/*
 * Validates a JSON response for the invitation cashback activity and extracts its invitation code,
 * rejecting any mismatch with one generic exception. checkActivity checks the user, the activity
 * type and that both flags are unquoted booleans. checkEnabled adds that the activity is enabled.
 * getInvitationCode runs its own checks and then reads the code.
 */
package com.bravador.ai.referral

import com.bravador.ai.matchesRegex
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

object InvitationActivityValidator {

    @JvmStatic
    fun checkActivity(userId: String, result: JsonObject) {
        schemaReject(userId.isBlank())
        // A missing, non-primitive or JSON null user_id gives null, which never equals the
        // non-blank userId, so it is rejected.
        schemaReject((result["user_id"] as? JsonPrimitive)?.contentOrNull != userId)
        schemaReject((result["activity_type"] as? JsonPrimitive)?.contentOrNull != "invitation_cashback_activity")
        // Boolean flags must be real JSON booleans, not quoted strings
        schemaReject((result["activity_enabled"] as? JsonPrimitive)?.takeIf { !it.isString }?.booleanOrNull == null)
        schemaReject((result["activity_visible"] as? JsonPrimitive)?.takeIf { !it.isString }?.booleanOrNull == null)
    }

    @JvmStatic
    fun checkEnabled(userId: String, result: JsonObject) {
        checkActivity(userId, result)
        // The full activity check runs first, so a disabled activity passes the schema checks and
        // still throws here.
        schemaReject((result["activity_enabled"] as? JsonPrimitive)?.booleanOrNull != true)
    }

    /**
     * 解析响应中的邀请码（8 位字母数字，转为大写）。
     * 用户不匹配、活动未启用或不可见、活动类型不符、邀请码缺失或格式非法时，均抛出「活动暂不可用」。
     */
    @JvmStatic
    fun getInvitationCode(userId: String, result: JsonObject): String {
        schemaReject(userId.isBlank())
        schemaReject((result["user_id"] as? JsonPrimitive)?.contentOrNull != userId)
        schemaReject((result["activity_enabled"] as? JsonPrimitive)?.booleanOrNull != true)
        schemaReject((result["activity_visible"] as? JsonPrimitive)?.takeIf { !it.isString }?.booleanOrNull != true)
        schemaReject((result["activity_type"] as? JsonPrimitive)?.contentOrNull != "invitation_cashback_activity")
        // The code is trimmed before matching, so " ab12cd34 " becomes "AB12CD34", while nine
        // characters or a hyphen fails and throws.
        val raw = (result["invitation_code"] as? JsonPrimitive)?.contentOrNull?.trim()
        return raw
            ?.takeIf { matchesRegex("^[A-Za-z0-9]{8}$", it) }
            ?.uppercase()
            ?: throw IllegalStateException("邀请活动暂不可用，请稍后重试")
    }

    private fun schemaReject(condition: Boolean) {
        if (condition) throw IllegalStateException("邀请活动暂不可用，请稍后重试")
    }
}
