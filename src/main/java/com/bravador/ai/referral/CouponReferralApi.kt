/*
 * Drives an invitation-cashback referral flow against an HTTP backend for a signed-in user: it
 * loads the activity context, prepares share links and share rewards, binds an invite code at
 * login, reports coupon claims and checks codes. Each public entry point wraps a private
 * "Observed" method in measurement.measure, giving a stage and a function that turns the result
 * into a label. Each flow reads the base URL once and trims trailing slashes. After network or
 * provider awaits it calls ensureSameSession, so a base URL change partway through aborts the
 * flow. Device risk reports gate login, sharing and behavior reporting, and every response is
 * checked field by field as a raw JsonObject before use.
 */
package com.bravador.ai.referral

import com.bravador.ai.analyze.FeatureMeasurement
import com.bravador.ai.analyze.GrowthFeatureMeasurement.Feature
import com.bravador.ai.analyze.GrowthFeatureMeasurement.Stage
import device.DeviceIds
import config.BaseUrlProvider
import io.ktor.client.HttpClient
import io.ktor.client.request.accept
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

/**
 * The default client sets expectSuccess = false, so non-2xx replies come back as normal responses
 * and the explicit status checks below decide failure. The default displayNameProvider is built
 * from the same client argument, so both share one client.
 */
internal class CouponReferralApi(
    private val client: HttpClient = HttpClient { expectSuccess = false },
    private val baseUrlProvider: () -> String = { BaseUrlProvider.baseUrl() },
    private val deviceReportProvider: suspend () -> InvitationDeviceRisk,
    private val stableDeviceIdProvider: suspend () -> String = { DeviceIds.uniqueId(true) },
    private val displayNameProvider: suspend (String) -> CouponReferralIdentity? = couponIdentityLookup(client),
    private val measurement: FeatureMeasurement = FeatureMeasurement,
) {

    // Closes the client passed in or created by default; no request can be made through this
    // instance afterwards.
    fun close() = client.close()

    // The label function always yields null here; success just means the invitation code loaded
    // and the session held.
    suspend fun checkAvailability(token: String, userId: String) =
        measurement.measure(Feature.Referral, Stage.Eligibility, { null }) {
            checkAvailabilityObserved(token, userId)
        }

    // The loaded code is discarded: the call exists for the exceptions loadCode and
    // ensureSameSession throw when the activity or base URL is unusable.
    internal suspend fun checkAvailabilityObserved(token: String, userId: String) {
        val base = baseUrlProvider().trimEnd('/')
        loadCode(base, token, userId)
        ensureSameSession(base)
    }

    suspend fun claimShareReward(
        token: String,
        userId: String,
        shouldContinue: suspend () -> Boolean,
    ) {
        // The label is the participation result string returned by claimShareRewardObserved.
        measurement.measure(Feature.Referral, Stage.ShareReward, { it }) {
            claimShareRewardObserved(token, userId, shouldContinue)
        }
    }

    private suspend fun claimShareRewardObserved(
        token: String,
        userId: String,
        shouldContinue: suspend () -> Boolean,
    ): String {
        // shouldContinue is checked before any work and again just before the share POST, so a
        // session change during the device check stops the request from being sent.
        if (!shouldContinue()) throw CancellationException("Share session changed")
        val base = baseUrlProvider().trimEnd('/')
        loadCode(base, token, userId)
        checkSharingDevice(base)
        coroutineContext.ensureActive()
        ensureSameSession(base)
        if (!shouldContinue()) throw CancellationException("Share session changed")
        val shareBody = buildJsonObject {
            put("user_id", userId)
            // The request number is derived only from a fixed name and userId, so every share
            // attempt by the same user sends the same value.
            put("request_no", stableRequestNo("share_cashback_activity", userId))
        }
        val response = post(base, "/api/commerce/activity/v1/share", token, shareBody)
        ensureSameSession(base)
        // Success needs a positive activity_id and a participation_result of "success" or
        // "already_participated"; for example activity_id 0 or a missing result falls through to
        // the throw.
        val activityId = (response["activity_id"] as? JsonPrimitive)?.longOrNull
        if (
            activityId != null && activityId > 0L &&
            (response["participation_result"] as? JsonPrimitive)?.contentOrNull in setOf("success", "already_participated")
        ) {
            // The non-null assertion cannot fail because the condition above already read this
            // field as a primitive with content in the accepted set.
            return response["participation_result"]!!.jsonPrimitive.content
        }
        throw IllegalStateException("具体奖励结果，请在活动页查看")
    }

    suspend fun confirmLogin(
        token: String,
        userId: String,
        currentInput: String?,
        shouldContinue: suspend () -> Boolean,
        requestNo: String?,
    ) = measurement.measure(Feature.Referral, Stage.LoginBind, { "bound" }) {
        confirmLoginObserved(token, userId, currentInput, shouldContinue, requestNo)
    }

    private suspend fun confirmLoginObserved(
        token: String,
        userId: String,
        currentInput: String?,
        shouldContinue: suspend () -> Boolean,
        requestNo: String?,
    ): CouponReferralTask? {
        val base = baseUrlProvider().trimEnd('/')
        if (!shouldContinue()) throw CancellationException("Login session changed")
        // The activity must be enabled for this user before any device check or bind request.
        InvitationActivityValidator.checkEnabled(userId, loadContext(base, token, userId))
        checkLoginDevice(base)
        // Fetched before the phone lookup; it throws when the provider fails or returns an
        // unusable id, so no bind is attempted without a device id.
        val deviceId = stableLoginDeviceId()
        coroutineContext.ensureActive()
        ensureSameSession(base)
        // Lookup failures other than cancellation become null, and the phone_number field is then
        // left out of the body.
        val phoneNumber = try {
            displayNameProvider(token)?.maskedPhone(userId)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            null
        }
        coroutineContext.ensureActive()
        ensureSameSession(base)
        if (!shouldContinue()) throw CancellationException("Login session changed")
        // currentInput and requestNo are nullable; kotlinx put with a null String writes JSON
        // null, so these keys are always present.
        val loginFields: JsonObjectBuilder.() -> Unit = {
            put("invitee_user_id", userId)
            put("inviter_invite_code", currentInput)
            put("login_request_no", requestNo)
            put("device_id", deviceId)
            if (phoneNumber != null) put("phone_number", phoneNumber)
        }
        val loginBody = buildJsonObject {
            put("activity_type", "invitation_cashback_activity")
            loginFields()
        }
        val record = post(base, "/api/commerce/activity/v2/invitation/records/login", token, loginBody)
        ensureSameSession(base)
        val recordStatus = (record["status"] as? JsonPrimitive)?.contentOrNull
        val recordId = (record["record_id"] as? JsonPrimitive)?.longOrNull ?: 0L
        // Only an exception record with a positive id and one of the two inviter-limit reasons
        // gets a specific message; other exception reasons fall through to the general check
        // below.
        if (recordStatus == "exception" && recordId > 0L) {
            val exceptionReason = (record["exception_reason"] as? JsonPrimitive)?.contentOrNull
            if (exceptionReason == "inviter_daily_limit_reached") throw IllegalStateException("邀请人今日的有效邀请名额已满，本次邀请无法获得奖励；正常使用不受影响。")
            if (exceptionReason == "inviter_30d_limit_reached") throw IllegalStateException("邀请人近 30 天的有效邀请名额已满，本次邀请无法获得邀请奖励；正常使用不受影响。")
        }
        // Because && binds tighter than ||, a record id of 0 or less always fails, while a
        // positive id passes when the status is in the accepted set or
        // CouponReferralUtil.isExceptionState accepts the record.
        if (recordId <= 0L || recordStatus !in setOf("logged_in", "pending_behavior", "pending_verify", "success") && !CouponReferralUtil.isExceptionState(record)) {
            throw IllegalStateException("当前账号或设备不符合邀请条件，未完成绑定")
        }
        return CouponReferralUtil.buildPendingRecord(userId, base, record)
    }

    suspend fun deviceRisk(origin: String): InvitationDeviceRisk = deviceReportProvider()

    // The environment report is sent as "restrict" before rethrowing the original risk error, or
    // as "allow" on success; failures while reporting are swallowed so they never change the
    // outcome.
    suspend fun checkBehaviorDevice(origin: String, token: String, userId: String) {
        val result = deviceRisk(origin)
        try {
            result.enforce()
        } catch (error: InvitationDeviceRiskException) {
            try {
                ClientEnvironmentSync.observe(token, userId, origin, result, "restrict")
            } catch (_: Exception) {
            }
            throw error
        }
        try {
            ClientEnvironmentSync.observe(token, userId, origin, result, "allow")
        } catch (_: Exception) {
        }
    }

    // Login applies the full enforce rule with no exemptions.
    suspend fun checkLoginDevice(origin: String) {
        val result = deviceRisk(origin)
        result.enforce()
    }

    suspend fun checkSharingDevice(origin: String) {
        val result = deviceRisk(origin)
        // With runtime checks disabled, sharing is allowed without looking at any check result.
        if (!result.runtimeChecksEnabled) return
        result.requireComplete()
        // Sharing needs a finished compatibility check, either clear or unsupported.
        if (
            result.checks.any { item ->
                item.name == "android_compatibility_environment" &&
                    item.state in setOf(DeviceCheckState.Clear, DeviceCheckState.Unsupported)
            }
        ) {
            return
        }
        // Reached when no compatibility check item is clear or unsupported.
        throw InvitationDeviceRiskException("设备检查未完成，请稍后重试邀请绑定，正常使用不受影响")
    }

    suspend fun loadAccess(token: String, userId: String): CouponReferralAccess {
        val base = baseUrlProvider().trimEnd('/')
        // var because a closed activity from invitee-status is merged into it below.
        var context = loadContext(base, token, userId)
        ensureSameSession(base)
        // The invitee-status request is made only when init reports the activity enabled;
        // otherwise record, flags and claims all resolve to absent.
        val inviteeStatus = if ((context["activity_enabled"] as? JsonPrimitive)?.booleanOrNull == true) {
            val statusActivityId = (context["activity_id"] as? JsonPrimitive)?.longOrNull ?: 0L
            readInviteeStatus(base, token, userId, statusActivityId)
        } else {
            null
        }
        coroutineContext.ensureActive()
        ensureSameSession(base)
        val record = inviteeStatus?.get("record") as? JsonObject
        // A closed activity reported by invitee-status disables the init context.
        if (inviteeStatus?.get("activity_open") == JsonPrimitive(false)) {
            context = JsonObject(context + ("activity_enabled" to JsonPrimitive(false)))
        }
        val registeredDuringActivity = (inviteeStatus?.get("registered_during_activity") as? JsonPrimitive)?.booleanOrNull
        InvitationActivityValidator.checkActivity(userId, context)
        val activityId = (context["activity_id"] as? JsonPrimitive)?.longOrNull ?: 0L
        // Unlike the status read, a missing or non-positive activity id here is an error.
        if (activityId <= 0L) throw IllegalStateException("邀请活动暂不可用，请稍后重试")
        val isEnabled = (context["activity_enabled"] as? JsonPrimitive)?.booleanOrNull == true
        val recordStatus = (record?.get("status") as? JsonPrimitive)?.contentOrNull
        val inviterUserId = (record?.get("inviter_user_id") as? JsonPrimitive)?.contentOrNull
        val exceptionReason = (record?.get("exception_reason") as? JsonPrimitive)?.contentOrNull
        // The invitee counts as progressed past login when the record is pending or successful, or
        // is an exception only because the inviter hit a limit.
        val progressed = recordStatus in setOf("pending_behavior", "pending_verify", "success") ||
            recordStatus == "exception" && exceptionReason in setOf("inviter_daily_limit_reached", "inviter_30d_limit_reached")
        // Example: enabled, record_id 7, inviter "u2", user "u1", status "pending_behavior" gives
        // true; an inviter equal to the user or a blank inviter gives false.
        val invitedByOther = isEnabled &&
            (record?.get("record_id") as? JsonPrimitive)?.longOrNull?.let { it > 0L } == true &&
            inviterUserId != null && !inviterUserId.isBlank() && inviterUserId != userId &&
            exceptionReason != "not_invited" && progressed
        // A null registered_during_activity counts as not registered.
        val eligibleInvitee = registeredDuringActivity == true && invitedByOther
        // With the example above and registration true, binding is in progress, so canBind is
        // false but invitationVisible stays true through eligibleInvitee.
        val bindingInProgress = eligibleInvitee && recordStatus in setOf("pending_behavior", "pending_verify")
        val activityVisible = isEnabled && (context["activity_visible"] as? JsonPrimitive)?.booleanOrNull == true
        val canBind = activityVisible && !bindingInProgress
        val pendingRecord = if (isEnabled && record != null) CouponReferralUtil.buildPendingRecord(userId, base, record) else null
        val invitationVisible = isEnabled && (canBind || eligibleInvitee)
        // A pending claim needs status "pending_behavior" and a built pending record, on top of
        // the eligibility conditions.
        val awaitingClaim = recordStatus == "pending_behavior" && pendingRecord != null
        val hasPendingClaim = isEnabled && registeredDuringActivity == true && invitedByOther && awaitingClaim
        return CouponReferralAccess(activityId, isEnabled, invitationVisible, canBind, hasPendingClaim, pendingRecord)
    }

    suspend fun loadCode(origin: String, token: String, userId: String) =
        InvitationActivityValidator.getInvitationCode(userId, loadContext(origin, token, userId))

    // The display name is best effort: lookup failures other than cancellation just leave
    // user_name out of the init request.
    suspend fun loadContext(origin: String, token: String, userId: String): JsonObject {
        val displayName = try {
            displayNameProvider(token)?.displayName(userId)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            null
        }
        coroutineContext.ensureActive()
        ensureSameSession(origin)
        val currentInit = post(origin, "/api/commerce/activity/v2/invitation/init", token, buildJsonObject {
            put("activity_type", "invitation_cashback_activity")
            if (displayName != null) put("user_name", displayName)
        })
        // The init response is validated for this user before any caller reads it.
        InvitationActivityValidator.checkActivity(userId, currentInit)
        return currentInit
    }

    private suspend fun post(base: String, endpoint: String, token: String, payload: JsonObject): JsonObject {
        // A blank token fails with IllegalArgumentException before any request.
        require(token.isNotBlank())
        val response = client.post(base + endpoint) {
            bearerAuth(token)
            contentType(ContentType.Application.Json)
            accept(ContentType.Application.Json)
            header("x-bravador-client-platform", "android")
            header("x-bravador-app-version", "1.5.0")
            header("x-bravador-auth-state", "authenticated")
            // The unique-uuid header comes straight from DeviceIds, not from
            // stableDeviceIdProvider.
            header("unique-uuid", DeviceIds.uniqueId(true))
            setBody(payload.toString())
        }
        // Any status outside 200..299 becomes one generic error; a body that is not a JSON object
        // makes jsonObject throw.
        if (response.status.value !in 200..299) throw IllegalStateException("邀请处理失败，请稍后重试")
        return Json.parseToJsonElement(response.bodyAsText(Charsets.UTF_8)).jsonObject
    }

    private suspend fun readInviteeStatus(base: String, token: String, userId: String, activityId: Long): JsonObject {
        if (activityId <= 0L) throw IllegalStateException("邀请活动暂不可用，请稍后重试")
        val response = client.get("$base/api/commerce/activity/v2/invitation/invitee-status") {
            bearerAuth(token)
            parameter("activity_type", "invitation_cashback_activity")
            parameter("activity_id", activityId)
            accept(ContentType.Application.Json)
            header("x-bravador-client-platform", "android")
            header("x-bravador-app-version", "1.5.0")
            header("x-bravador-auth-state", "authenticated")
            header("unique-uuid", DeviceIds.uniqueId(true))
        }
        // The session is checked before the status, so a base URL change wins over an HTTP error.
        ensureSameSession(base)
        if (response.status.value !in 200..299) {
            throw IllegalStateException("邀请处理失败，请稍后重试")
        }
        val body = Json.parseToJsonElement(response.bodyAsText(Charsets.UTF_8)).jsonObject
        val activityOpen = body["activity_open"]
        val registeredDuringActivity = body["registered_during_activity"]
        // The status must belong to this user and activity, and both flags must be real booleans.
        if (
            (body["user_id"] as? JsonPrimitive)?.contentOrNull == userId &&
            (body["activity_id"] as? JsonPrimitive)?.longOrNull == activityId &&
            (body["activity_type"] as? JsonPrimitive)?.contentOrNull == "invitation_cashback_activity" &&
            (body["record"] is JsonObject || body["record"] == JsonNull) &&
            activityOpen is JsonPrimitive && !activityOpen.isString && activityOpen.booleanOrNull != null &&
            (
                registeredDuringActivity == JsonNull ||
                    registeredDuringActivity is JsonPrimitive && !registeredDuringActivity.isString &&
                    registeredDuringActivity.booleanOrNull != null
                )
        ) {
            return body
        }
        throw IllegalStateException("邀请活动暂不可用，请稍后重试")
    }

    suspend fun reportClaim(token: String, task: CouponReferralTask) =
        measurement.measure(Feature.Referral, Stage.Behavior, { accepted -> if (accepted) "accepted" else "rejected" }) {
            reportClaimObserved(token, task)
        }

    // check fails with IllegalStateException for a task not yet claimed.
    private suspend fun reportClaimObserved(token: String, task: CouponReferralTask): Boolean {
        check(task.claimed)
        // The task keeps the origin it was created under, so a task from an earlier base URL is
        // rejected here.
        ensureSameSession(task.origin)
        InvitationActivityValidator.checkEnabled(task.userId, loadContext(task.origin, token, task.userId))
        checkBehaviorDevice(task.origin, token, task.userId)
        coroutineContext.ensureActive()
        ensureSameSession(task.origin)
        val response = post(
            task.origin,
            "/api/commerce/activity/v2/invitation/records/behavior",
            token,
            buildJsonObject {
                put("activity_type", "invitation_cashback_activity")
                put("invitee_user_id", task.userId)
                put("primary_behavior_type", "coupon_claim_succeeded")
                // Keyed by record id, so repeated reports for the same record send the same
                // request number.
                put("behavior_request_no", "coupon:" + task.recordId)
            },
        )
        ensureSameSession(task.origin)
        // A missing record_id or one for another record yields false rather than an error; a
        // non-primitive record_id makes jsonPrimitive throw.
        val recordId = response["record_id"] ?: return false
        if (recordId.jsonPrimitive.longOrNull != task.recordId) return false
        // Only "pending_verify", "success" or "exception" count as accepted; any other or absent
        // status returns false.
        return response["status"]?.jsonPrimitive?.contentOrNull in setOf("pending_verify", "success", "exception")
    }

    // Compares the current trimmed base URL with the origin the caller captured, so it only works
    // with origins trimmed the same way.
    fun ensureSameSession(origin: String) {
        if (baseUrlProvider().trimEnd('/') != origin) {
            throw IllegalStateException("邀请活动暂不可用，请稍后重试")
        }
    }

    suspend fun shareInvitation(token: String, userId: String) =
        measurement.measure(Feature.Referral, Stage.PrepareShare, { null }) {
            shareInvitationObserved(token, userId)
        }

    private suspend fun shareInvitationObserved(token: String, userId: String): CouponReferralInvitation {
        val base = baseUrlProvider().trimEnd('/')
        val response = loadContext(base, token, userId)
        val code = InvitationActivityValidator.getInvitationCode(userId, response)
        ensureSameSession(base)
        // The share URL is built only after the session check, so it always uses the base that
        // served the context.
        val shareUrl = CouponReferralUtil.buildCouponReferralUrl(code, base)
        coroutineContext.ensureActive()
        // Reward amounts live under activity_rule.display_config.reward_amounts_fen; when any
        // level is missing, amounts is null and each read gets null.
        val displayConfig = (response["activity_rule"] as? JsonObject)?.get("display_config") as? JsonObject
        val amounts = displayConfig?.get("reward_amounts_fen") as? JsonObject
        return CouponReferralInvitation(
            code,
            shareUrl,
            CouponReferralRewardAmounts(
                CouponReferralUtil.readPositiveSafeInteger("signup", amounts),
                CouponReferralUtil.readPositiveSafeInteger("share", amounts),
                CouponReferralUtil.readPositiveSafeInteger("inviter_claim", amounts),
                CouponReferralUtil.readPositiveSafeInteger("invitee_claim", amounts),
            ),
        )
    }

    suspend fun stableLoginDeviceId(): String {
        val deviceId = try {
            stableDeviceIdProvider()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            null
        }
        // Exactly 16 lowercase hex characters are accepted: "0123456789abcdef" becomes
        // "app:android:0123456789abcdef", while uppercase or a different length throws.
        if (deviceId == null || !Regex("^[0-9a-f]{16}$").matches(deviceId)) {
            throw IllegalStateException("设备标识暂不可用，请重试邀请绑定；正常使用不受影响")
        }
        return "app:android:$deviceId"
    }

    suspend fun validateCode(inputCode: String) =
        measurement.measure(Feature.Referral, Stage.ValidateCode, { result -> if (result.valid) "valid" else "invalid" }) {
            validateCodeObserved(inputCode)
        }

    private suspend fun validateCodeObserved(inputCode: String): CouponReferralCodeValidation {
        // Input that normalizes to null fails with IllegalArgumentException before any request is
        // made.
        val code = requireNotNull(CouponReferralUtil.normalizeInviteInput(inputCode))
        val base = baseUrlProvider().trimEnd('/')
        // This request carries no bearer token or client headers, only the code and a no-store
        // cache header.
        val response = client.get("$base/api/commerce/activity/v2/invitation/validate-code") {
            parameter("code", code)
            header(HttpHeaders.CacheControl, "no-store")
        }
        coroutineContext.ensureActive()
        ensureSameSession(base)
        if (!response.status.isSuccess()) throw IllegalStateException("暂时无法核对邀请码，请重试")
        val body = Json.parseToJsonElement(response.bodyAsText(Charsets.UTF_8)).jsonObject
        // is_valid must be a real JSON boolean; the string "true" or a missing field throws.
        val isValid = (body["is_valid"] as? JsonPrimitive)?.takeUnless { it.isString }?.booleanOrNull
            ?: throw IllegalStateException("暂时无法核对邀请码，请重试")
        val inviterDisplayName = body["inviter_display_name"]
        // The inviter name may be absent, JSON null or a string; a number, boolean or object fails
        // the check.
        check(
            inviterDisplayName == null || inviterDisplayName is JsonNull ||
                inviterDisplayName is JsonPrimitive && inviterDisplayName.isString,
        )
        coroutineContext.ensureActive()
        ensureSameSession(base)
        return CouponReferralCodeValidation(isValid, inviterDisplayName?.contentOrNull)
    }

    // SHA-256 of the JSON array of parts, with non-ASCII characters written as \u escapes.
    private fun stableRequestNo(vararg parts: String): String {
        val encoded = JsonArray(parts.map { JsonPrimitive(it) }).toString()
        val escaped = encoded.map { char ->
            if (char >= '\u007f') "\\u%04x".format(char.code) else char.toString()
        }.joinToString("")
        val digest = MessageDigest.getInstance("SHA-256").digest(escaped.toByteArray(Charsets.UTF_8))
        // SHA-256 gives 64 hex characters and take(56) keeps the first 56, so the result is always
        // 63 characters long with the prefix.
        return "coupon_" + digest.joinToString("") { "%02x".format(it) }.take(56)
    }
}
