package com.bravador.ai.member

import com.bravador.ai.chat.rendering.ui.exceptionSimpleName
import com.bravador.ai.logging.AppLogLevel
import com.bravador.ai.logging.AppLogger
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * "member_level" has no default, so a response without it fails to decode, while a missing
 * "benefits" becomes an empty list.
 */
@Serializable
internal data class MemberBenefitListResponse(
    @SerialName("member_level")
    val memberLevel: String,
    val benefits: List<MemberBenefitDto> = emptyList(),
)

@Serializable
internal data class MemberBenefitDto(
    @SerialName("benefit_no")
    val benefitNo: String,
    val name: String,
    val description: String? = null,
    @SerialName("cycle_limit_value")
    val cycleLimitValue: Int? = null,
    @SerialName("used_count")
    val usedCount: Int? = null,
    @SerialName("remaining_count")
    val remainingCount: Int? = null,
)

@Serializable
internal data class MemberCouponListResponse(
    val coupons: List<MemberCouponDto> = emptyList(),
    val total: Int = 0,
)

@Serializable
internal data class MemberCurrentWechatContract(
    @SerialName("contract_id")
    val contractId: String,
    @SerialName("contract_no")
    val contractNo: String? = null,
    val status: String? = null,
    @SerialName("plan_name")
    val planName: String? = null,
    @SerialName("plan_type")
    val planType: String? = null,
    @SerialName("period_type")
    val periodType: String? = null,
    @SerialName("display_period_type")
    val displayPeriodType: String? = null,
    @SerialName("first_amount")
    val firstAmount: Int? = null,
    @SerialName("renewal_amount")
    val renewalAmount: Int? = null,
    val currency: String? = null,
    @SerialName("vip_expire_at")
    val vipExpireAt: String? = null,
    @SerialName("vip_expire_time")
    val vipExpireTime: Long? = null,
    @SerialName("next_payment_time")
    val nextPaymentTime: Long? = null,
    @SerialName("package_reset_only")
    val packageResetOnly: Boolean? = null,
    @SerialName("package_expire_at")
    val packageExpireAt: String? = null,
)

@Serializable
internal data class MemberCouponDto(
    @SerialName("coupon_id")
    val couponId: String,
    @SerialName("coupon_name")
    val couponName: String? = null,
    val status: String? = null,
    @SerialName("expire_at")
    val expireAt: String? = null,
    @SerialName("remaining_count")
    val remainingCount: Int? = null,
    @SerialName("cycle_limit_value")
    val cycleLimitValue: Int? = null,
)

@Serializable
internal data class MemberSubscriptionCancelResponse(
    val status: String? = null,
    @SerialName("cancel_scope")
    val cancelScope: String? = null,
    @SerialName("contract_id")
    val contractId: String? = null,
    @SerialName("revoked_subscription_id")
    val revokedSubscriptionId: String? = null,
)

/**
 * The server's error text may arrive under either "message" or "msg".
 */
@Serializable
private data class MemberErrorBody(
    val message: String? = null,
    val msg: String? = null,
)

@Serializable
private data class MemberContractPreviewRequest(
    @SerialName("plan_id")
    val planId: String,
    val os: String = "android",
    @SerialName("error_return_url")
    val errorReturnUrl: String = MemberConstants.WECHAT_ERROR_RETURN_URL,
)

internal class MemberApi(
    private val json: Json,
    private val httpClient: HttpClient,
    private val sessionStore: SessionStore,
    private val deviceStore: DeviceStore,
    private val networkLogger: MemberNetworkLogger,
) {
    suspend fun fetchCoupons(
        accessToken: String,
        authUserId: String,
        offset: Int,
        limit: Int,
        syncWidgets: Boolean = true,
    ): BillingResult<MemberCouponListResponse> {
        // The operation name, method and endpoint are fixed up front so the cancel and error paths
        // can log the same request without a response.
        val operation = "fetchMemberCoupons"
        val method = "GET"
        val endpoint = "/api/commerce/benefit/v1/coupon/list"
        val response =
            try {
                // A blank token fails inside the try without a request or a log entry, and because
                // the result is unsuccessful the widget sync below is skipped.
                if (accessToken.isBlank()) {
                    BillingResult(success = false, message = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25")
                } else {
                    val response = httpClient.get(buildUrl(endpoint)) {
                        header("user_id", authUserId)
                        header("coupon_type", "weekly_reset_coupon")
                        header("offset", offset)
                        header("limit", limit)
                        applyAuthHeaders(this, accessToken)
                    }
                    // The body is read once as text so the same string serves the log, the decode
                    // and the error-field extraction.
                    val body = response.bodyAsText(Charsets.UTF_8)
                    val statusCode = response.status.value
                    networkLogger(
                        operation,
                        response.request.method.value,
                        response.request.url.toString(),
                        response.request.headers.entries()
                            .sortedBy { it.key }
                            .joinToString("\n") { (name, values) -> "$name: ${values.joinToString()}" },
                        statusCode,
                        null,
                        body,
                    )
                    // A body that does not decode becomes null instead of throwing, so a 2xx with
                    // an unexpected body is reported as a failure that keeps its status code.
                    val parsed = runCatching {
                        json.decodeFromString(MemberCouponListResponse.serializer(), body)
                    }.getOrNull()
                    if (statusCode in 200..299 && parsed != null) {
                        BillingResult(
                            success = true,
                            value = parsed,
                            statusCode = statusCode,
                        )
                    } else {
                        AppLogger.e("Member") { memberRequestFailureMessage(operation, statusCode) }
                        // Error message, code and order number are pulled from the raw body, so
                        // they survive even when it does not match the success shape.
                        BillingResult(
                            success = false,
                            message = extractErrorMessage(body)
                                ?: "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25",
                            statusCode = statusCode,
                            errorCode = extractJsonField(body, "error_code"),
                            existingOrderNo = extractJsonField(
                                body,
                                "existing_order_no",
                            ),
                        )
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is logged and rethrown, never turned into a failure result; this
                // catch must stay above the general Exception catch.
                networkLogger(operation, method, buildUrl(endpoint), null, null, null, "Cancelled")
                throw e
            } catch (e: Exception) {
                networkLogger(
                    operation,
                    method,
                    buildUrl(endpoint),
                    null,
                    null,
                    null,
                    "Error: ${e.exceptionSimpleName() ?: "Exception"}",
                )
                AppLogger.log(AppLogLevel.WARNING, "Member", e) { memberRequestFailureMessage(operation) }
                BillingResult(success = false, message = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25")
            }
        // A missing "total" decodes as 0, so any successful first page then counts as complete.
        // With total 12 and limit 10, a first page of 10 does not sync, but 3 of 3 does.
        val value = response.value
        // Only a complete first page is handed on to the home widgets.
        if (
            syncWidgets &&
            response.success &&
            value != null &&
            offset == 0 &&
            value.coupons.size >= value.total
        ) {
            // The volatile listener is read once into a local so a concurrent reset to null cannot
            // land between the check and the call. It runs on the caller's coroutine before the
            // result is returned.
            val listener = couponWidgetSyncListener
            if (listener != null) {
                listener.invoke(accessToken, authUserId, value)
            }
        }
        return response
    }

    suspend fun fetchCurrentWechatContract(accessToken: String): BillingResult<MemberCurrentWechatContract> {
        val endpoint = "/api/commerce/payment/v1/wechatpay/contract/current"
        val operation = "fetchCurrentMemberWechatContract"
        val method = "GET"

        // Unlike the coupon fetch, a blank token returns before the try, so nothing is logged.
        if (accessToken.isBlank()) {
            return BillingResult(success = false, message = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25")
        }

        return try {
            val response = httpClient.get(buildUrl(endpoint)) {
                applyAuthHeaders(this, accessToken)
            }
            val body = response.bodyAsText(Charsets.UTF_8)
            val statusCode = response.status.value
            // The contract body is not written to the network log.
            networkLogger(
                operation,
                response.request.method.value,
                response.request.url.toString(),
                response.request.headers.entries()
                    .sortedBy { it.key }
                    .joinToString("\n") { (name, values) -> "$name: ${values.joinToString()}" },
                statusCode,
                null,
                null,
            )
            val parsed = runCatching {
                json.decodeFromString(MemberCurrentWechatContract.serializer(), body)
            }.getOrNull()
            // Success needs both a 2xx status and a body that decodes as a contract;
            // MemberCurrentWechatContract only requires "contract_id".
            if (statusCode in 200..299 && parsed != null) {
                BillingResult(success = true, value = parsed, statusCode = statusCode)
            } else {
                AppLogger.e("Member") { memberRequestFailureMessage(operation, statusCode) }
                BillingResult(
                    success = false,
                    message = extractErrorMessage(body) ?: "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25",
                    statusCode = statusCode,
                    errorCode = extractJsonField(body, "error_code"),
                    existingOrderNo = extractJsonField(body, "existing_order_no"),
                )
            }
        } catch (e: CancellationException) {
            networkLogger(operation, method, buildUrl(endpoint), null, null, null, "Cancelled")
            throw e
        } catch (e: Exception) {
            networkLogger(
                operation,
                method,
                buildUrl(endpoint),
                null,
                null,
                null,
                "Error: ${e.exceptionSimpleName() ?: "Exception"}",
            )
            AppLogger.log(AppLogLevel.WARNING, "Member", e) { memberRequestFailureMessage(operation) }
            BillingResult(success = false, message = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25")
        }
    }

    suspend fun previewWechatContract(
        accessToken: String,
        requestBody: String,
    ): BillingResult<String> {
        val endpoint = MemberEndpoints.WECHAT_CONTRACT_PREVIEW
        val operation = "previewMemberWechatContract"
        val method = "POST"

        return try {
            val response = sendRequest(
                accessToken = accessToken,
                operation = operation,
                method = method,
                url = MemberUrlBuilder.build(endpoint),
            ) {
                contentType(ContentType.Application.Json)
                setBody(requestBody)
            }
            // The raw body is returned as the value, so callers parse it themselves; it counts as
            // success only when one of the two response validators accepts it.
            val body = response.bodyAsText()
            if (
                response.status.value in 200..299 &&
                (isValidWechatBillingOrderResponse(body) || isValidWechatContractCreateResponse(body))
            ) {
                BillingResult(success = true, value = body, statusCode = response.status.value)
            } else {
                AppLogger.e(
                    MemberConstants.BILLING_LOG_TAG,
                    memberRequestFailureMessage(operation, response.status.value),
                )
                // This path reports only message and status, without the error code or existing
                // order number the other calls extract.
                BillingResult(
                    success = false,
                    message = extractErrorMessage(body) ?: MemberConstants.ERROR_MESSAGE_NETWORK_FAILURE,
                    statusCode = response.status.value,
                )
            }
        } catch (e: CancellationException) {
            // The outgoing request body is included in the cancel and error log entries.
            networkLogger(operation, method, MemberUrlBuilder.build(endpoint), requestBody, null, null, "Cancelled")
            throw e
        } catch (e: Exception) {
            networkLogger(
                operation,
                method,
                MemberUrlBuilder.build(endpoint),
                requestBody,
                null,
                null,
                "${MemberConstants.ERROR_PREFIX}${e.exceptionSimpleName()}",
            )
            AppLogger.warn(MemberConstants.BILLING_LOG_TAG, memberRequestFailureMessage(operation), e)
            BillingResult(success = false, message = MemberConstants.ERROR_MESSAGE_NETWORK_FAILURE)
        }
    }

    companion object {
        /**
         * This is shared by every MemberApi instance in the process, and only fetchCoupons ever
         * invokes it.
         */
        @Volatile
        var couponWidgetSyncListener: ((String, String, MemberCouponListResponse) -> Unit)? = null
    }
}

/**
 * Arguments are positional, so callers must keep this order; the cancel and error paths pass a
 * null status code and put an outcome label in the response-body slot.
 */
internal typealias MemberNetworkLogger = (
    operation: String,
    method: String,
    url: String,
    requestBody: String?,
    responseStatusCode: Int?,
    responseHeaders: String?,
    responseBody: String?,
) -> Unit
