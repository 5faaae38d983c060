/*
 * Wraps the backend's member, payment, coupon and quota endpoints behind suspend functions that
 * return a MemberResult for every outcome except coroutine cancellation, which is logged and
 * rethrown. A typical call checks for a blank token, builds its URL from BuildConfig.API_BASE_URL
 * and adds headers through applyHeaders. It reads the body as text, passes a summary to
 * networkLogger, decodes the text with a lenient Json instance, and succeeds only on a 2xx status
 * with a usable body. Most failures carry the server's message, error_code and existing_order_no
 * when the body has them, and otherwise a fixed fallback message. Flows such as
 * fetchAllOrdersForStatuses, pollWechatContractPayment and resumeOrderPayment chain the
 * single-request methods. Successful coupon and usage fetches can also be pushed to listeners held
 * in the companion object, which are global across instances.
 */
package com.bravador.ai.member

import com.bravador.ai.homewidget.HomeWidgetFetchCallback
import com.bravador.ai.logging.AppLogLevel
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import app.text.CommonUtils
import com.bravador.ai.BuildConfig
import io.ktor.http.encodeURLPathPart
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import com.bravador.ai.logging.AppLogger

/**
 * Benefit list for one member level; when the benefits key is absent it decodes as an empty list
 * rather than failing.
 */
@Serializable
internal data class MemberBenefitListResponse(
    @SerialName("member_level")
    val memberLevel: String,
    val benefits: List<MemberBenefitDto> = emptyList(),
)

/**
 * One benefit entry where only benefitNo and name are required; each count field decodes as null
 * when the server leaves it out.
 */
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

/**
 * Coupon entry where only couponId is required; status and expireAt are kept as the server's raw
 * strings, with no parsing here.
 */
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

/**
 * Outcome of a subscription cancel call; every field is optional, so an empty JSON object decodes
 * to an instance whose fields are all null.
 */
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
 * Error body shape read by extractErrorMessage, which takes message first and msg only when
 * message is null.
 */
@Serializable
private data class MemberErrorBody(
    val message: String? = null,
    val msg: String? = null,
)

/**
 * Contract preview payload where callers set only planId. The Json instance in MemberApi does not
 * enable encodeDefaults, so kotlinx.serialization would leave out os and errorReturnUrl while they
 * equal their defaults.
 */
@Serializable
private data class MemberContractPreviewRequest(
    @SerialName("plan_id")
    val planId: String,
    val os: String = "android",
    @SerialName("error_return_url")
    val errorReturnUrl: String = MemberConstants.WECHAT_ERROR_RETURN_URL,
)

/**
 * Fallback text that fetchPlans uses when the body has no readable message or the request throws.
 */
private const val NetworkConnectionErrorMessage = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25"

/**
 * Name of the first fetchPlans attempt; it is also the operation name in the network log and in
 * the error log line.
 */
private const val MembershipPlansFetchStage = "fetchPlans"

/**
 * Name of the second fetchPlans attempt, which runs only when the first attempt succeeds with an
 * empty or missing plan list.
 */
private const val MembershipPlansFetchFallbackStage = "fetchPlansFallback"

/**
 * Plans endpoint shared by both fetchPlans stages; only the locale header differs between the two
 * requests.
 */
private const val MemberPlansPath = "/api/commerce/payment/v1/purchase/member"

/**
 * Locale header value for the first stage. locales[i] is paired with stages[i] by index, so both
 * arrays must keep the same length and order.
 */
private const val PrimaryLocale = "zh-CN"

/**
 * Locale header value sent on the fallback stage.
 */
private const val FallbackLocale = "zh"

/**
 * Fallback message used by fetchWechatOrder for blank tokens, unreadable error bodies and
 * exceptions.
 */
private const val UiErrorNetworkConnectionFailed = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25"
/**
 * Tag for the debug line that networkLogger writes and for fetchWechatOrder's error logs.
 */
private const val LogTag = "Member"

/**
 * Besides its Json and HttpClient it holds no per-call state: every method builds a fresh request.
 * The listeners live in the companion object, so setting one affects all instances.
 */
internal class MemberApi {
    /**
     * ignoreUnknownKeys lets responses carry fields the DTOs do not declare. A missing required
     * field still makes decoding throw, and callers turn that into null through runCatching.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Created without an engine argument, so Ktor uses the engine it finds on the classpath; every
     * request in this class goes through this one client.
     */
    private val httpClient = HttpClient()
    /**
     * Writes one debug line per call: operation, method, URL, then the status code, or the last
     * argument when the status is null. Example: a cancelled fetchMemberLevel logs
     * "fetchMemberLevel GET <url> -> Cancelled", while a 404 response logs "-> 404". The header
     * and request-body arguments are received but not written.
     */
    private val networkLogger: MemberNetworkLogger = { operation, method, url, _, statusCode, _, outcome ->
        AppLogger.debug(LogTag) { "$operation $method $url -> ${statusCode ?: outcome}" }
    }

    // A native order must carry its code URL; a contract must carry its signing URL.
    private fun isValidWechatBillingOrderResponse(body: String): Boolean = runCatching {
        // Any decode failure, such as a body without a required field, ends in
        // getOrDefault(false).
        !json.decodeFromString(RawMemberWechatOrder.serializer(), body).toMemberWechatOrder().codeUrl.isNullOrBlank()
    }.getOrDefault(false)

    /**
     * The same check for the contract shape: the body must decode and carry a non-blank
     * checkoutUrl.
     */
    private fun isValidWechatContractCreateResponse(body: String): Boolean = runCatching {
        !json.decodeFromString(RawMemberWechatContract.serializer(), body).checkoutUrl.isNullOrBlank()
    }.getOrDefault(false)

    /**
     * trimEnd drops trailing slashes from the base, so a base ending in "/" plus a path starting
     * with "/" gives exactly one slash. Every path passed in must therefore begin with "/".
     */
    private fun buildUrl(path: String): String = BuildConfig.API_BASE_URL.trimEnd('/') + path

    /**
     * Every request in this class passes through here, so the bearer scheme and the platform
     * header are set in one place. Blank tokens are rejected by the callers before any request is
     * built, except in previewWechatContract.
     */
    private fun HttpRequestBuilder.applyHeaders(token: String) {
        header("Authorization", "Bearer $token")
        header("x-bravador-client-platform", "android")
    }

    /**
     * Reads one top-level field from the body. A body that is not JSON, or whose top-level value
     * is not an object, throws inside runCatching and gives null.
     */
    private fun extractJsonField(body: String, field: String): String? = runCatching {
        CommonUtils.toStringOrNull(json.parseToJsonElement(body).jsonObject[field])
    }.getOrNull()

    /**
     * Takes message, else msg, and turns a blank result into null so callers fall back to their
     * fixed text. Example: {"msg":"x"} gives "x", but {"message":" ","msg":"x"} gives null,
     * because the blank message wins over msg before the blank check runs.
     */
    private fun extractErrorMessage(body: String): String? = runCatching {
        json.decodeFromString(MemberErrorBody.serializer(), body).let { it.message ?: it.msg }
    }.getOrNull()?.takeIf { it.isNotBlank() }

    /**
     * Posts the agreement confirmation with no body, using the pre-login token as the bearer; a
     * blank token returns a failure without any request.
     */
    suspend fun confirmAgreement(preLoginToken: String): MemberResult<MemberAgreementConfirmation> {
        val path = PATH_CONFIRM
        val apiName = "confirmMemberAgreement"

        if (preLoginToken.isBlank()) {
            return MemberResult(false, message = "网络连接失败")
        }

        // Everything from the request to the decode sits in one try, so connection errors,
        // timeouts and body read errors all reach the catch blocks below.
        return try {
            val response = httpClient.post(buildUrl(path)) {
                applyHeaders(preLoginToken)
            }

            val statusCode = response.status.value
            val body = response.bodyAsText()

            // Request headers are logged sorted by name, one per line
            networkLogger(
                apiName,
                response.request.method.value,
                response.request.url.toString(),
                response.request.headers.entries()
                    .sortedBy { it.key }
                    .joinToString("\n") { "${it.key}: ${it.value.joinToString()}" },
                statusCode,
                null,
                body
            )

            // Catches Throwable and not only serialization errors, so any failure to decode ends
            // as null.
            val confirmResponse = try {
                json.decodeFromString(MemberAgreementConfirmation.serializer(), body)
            } catch (e: Throwable) {
                null
            }

            // Success needs both a 2xx status and a decodable body, so a 2xx whose body does not
            // match MemberAgreementConfirmation is still reported as failure.
            if (statusCode !in 200..299 || confirmResponse == null) {
                // The payload is kept out of this log line; the message, error code and existing
                // order number are still read from it into the result.
                AppLogger.error("Member") { "$apiName failed: status=$statusCode, payload=[omitted]" }
                MemberResult(
                    false,
                    message = extractErrorMessage(body) ?: "网络连接失败",
                    statusCode = statusCode,
                    errorCode = extractJsonField(body, "error_code"),
                    existingOrderNo = extractJsonField(body, "existing_order_no")
                )
            } else {
                // A success result carries no message, only the decoded confirmation and the
                // status.
                MemberResult(true, value = confirmResponse, statusCode = statusCode)
            }
        } catch (e: CancellationException) {
            // Cancellation is logged and then rethrown so the coroutine still ends as cancelled;
            // returning a result here would turn a cancelled call into an ordinary failure.
            networkLogger(apiName, "POST", buildUrl(path), null, null, null, "Cancelled")
            throw e
        } catch (e: Exception) {
            // Any other exception is logged by class name only and becomes a failure with no
            // status code, so callers cannot tell a timeout from a refused connection.
            networkLogger(apiName, "POST", buildUrl(path), null, null, null, "Error: ${e::class.simpleName ?: "Exception"}")
            AppLogger.log(AppLogLevel.WARNING, "Member", e) { "$apiName network error" }
            MemberResult(false, message = "网络连接失败")
        }
    }

    /**
     * Collects every order for each status by paging fetchOrders, then merges all statuses into
     * one list. A failing page aborts the whole call with that page's message and status, and the
     * orders gathered so far are dropped. An empty statuses list gives success with an empty list
     * and no requests.
     */
    suspend fun fetchAllOrdersForStatuses(
        userId: String,
        businessType: String?,
        statuses: List<String>,
        token: String,
    ): MemberResult<List<MemberOrder>> {
        val merged = mutableListOf<MemberOrder>()
        for (status in statuses) {
            // The offset restarts at zero for each status, because each status is paged on its
            // own.
            var offset = 0
            // Pages through one status until the server reports no further items.
            while (true) {
                val page = fetchOrders(
                    userId = userId,
                    businessType = businessType,
                    offset = offset,
                    limit = PAGE_SIZE,
                    orderStatus = status,
                    token = token,
                )
                val body = page.value
                if (!page.isSuccess || body == null) {
                    return MemberResult(isSuccess = false, message = page.message, statusCode = page.statusCode)
                }
                merged += body.items
                // Steps by the limit the server reports, or by PAGE_SIZE when it reports zero or
                // less. Example: reported limit 100 moves the offset 0 → 100 → 200. Without the
                // fallback, a reported limit of 0 with hasMore true would request the same page
                // forever.
                offset += body.limit.takeIf { it > 0 } ?: PAGE_SIZE
                // An empty page also stops paging even when hasMore is true, so a server that
                // keeps claiming more items cannot loop forever on empty pages.
                if (!body.hasMore || body.items.isEmpty()) break
            }
        }
        // An order returned under more than one status keeps only its first occurrence, which
        // follows the order of the statuses list. The merged list is then sorted by paidTime,
        // newest first.
        val normalized = merged
            .distinctBy { it.rawOrderNo }
            .sortedByDescending(MemberOrder::paidTime)
        // No statusCode is set, because the merged list comes from several responses.
        return MemberResult(isSuccess = true, value = normalized)
    }

    /**
     * Fetches the coupon SKU. A blank token returns a failure without any request.
     */
    suspend fun fetchCouponSku(token: String): MemberResult<MemberCouponSku> {
        val path = "/api/commerce/product/v1/sku/usage-reset-coupon"
        val apiName = "fetchMemberCouponSku"
        val method = "GET"
        if (token.isBlank()) {
            return MemberResult(isSuccess = false, message = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25")
        }

        return try {
            val response = httpClient.get {
                url(buildUrl(path))
                applyHeaders(token)
            }
            val responseBody = response.bodyAsText()
            val statusCode = response.status.value
            networkLogger(
                apiName,
                response.request.method.value,
                response.request.url.toString(),
                response.request.headers.entries().sortedBy { it.key }.joinToString(separator = "\n") { "${it.key}: ${it.value.joinToString(", ")}" },
                statusCode,
                null,
                responseBody,
            )
            // Decoding runs even for non-2xx responses; its result is used only when the status is
            // 2xx.
            val body = runCatching { json.decodeFromString(MemberCouponSku.serializer(), responseBody) }.getOrNull()
            if (statusCode !in 200..299 || body == null) {
                AppLogger.error("Member") { "$apiName failed with HTTP $statusCode" }
                return MemberResult(
                    isSuccess = false,
                    message = extractErrorMessage(responseBody) ?: "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25",
                    statusCode = statusCode,
                    errorCode = extractJsonField(responseBody, "error_code"),
                    existingOrderNo = extractJsonField(responseBody, "existing_order_no"),
                )
            }
            // Success carries the decoded SKU and the status, with no error fields.
            MemberResult(isSuccess = true, value = body, statusCode = statusCode)
        } catch (error: CancellationException) {
            networkLogger(apiName, method, buildUrl(path), null, null, null, "Cancelled")
            throw error
        } catch (error: Exception) {
            networkLogger(apiName, method, buildUrl(path), null, null, null, "Error: ${error::class.simpleName ?: "Exception"}")
            AppLogger.log(AppLogLevel.WARNING, "Member", error) { "$apiName failed" }
            MemberResult(isSuccess = false, message = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25")
        }
    }

    /**
     * Shared contract call used to read or retry WeChat contracts by path. The raw contract is
     * decoded inside the try, and the trailing let maps it to a payment state for success and
     * failure alike.
     */
    suspend fun contractRequest(
        token: String,
        tag: String,
        path: String,
        method: String,
        body: String?
    ): MemberResult<MemberPayment> {
        // A blank token returns a failure at once; the trailing normalisation step does not run.
        if (token.isBlank()) return MemberResult(isSuccess = false, message = "网络连接失败")

        // When set, request and response bodies are left out of the network log.
        val redactBodies = true

        return try {
            val fullUrl = buildUrl(path)

            // Only the exact string "GET" is sent as GET; any other method string, such as "PUT",
            // goes out as POST.
            val response: HttpResponse = if (method == "GET") {
                httpClient.get(fullUrl) {
                    applyHeaders(token)
                }
            } else {
                httpClient.post(fullUrl) {
                    applyHeaders(token)
                    // With a null body no content type is set, so a bodiless POST such as the
                    // contract retry sends no JSON header.
                    body?.let { b ->
                        contentType(ContentType.Application.Json)
                        setBody(b)
                    }
                }
            }

            // The body is read before the status because both the log and the error extraction
            // below need it.
            val responseBody = response.bodyAsText()
            val statusCode = response.status.value

            networkLogger.invoke(
                tag, response.request.method.value, response.request.url.toString(),
                response.request.headers.entries().sortedBy { it.key }
                    .joinToString("\n") { "${it.key}: ${it.value}" },
                statusCode, if (redactBodies) null else body, if (redactBodies) null else responseBody
            )

            // Only the raw contract shape is decoded here. The mapping waits until after the catch
            // blocks, so failure results pass through the same rebuild.
            val rawContract = runCatching {
                json.decodeFromString(RawMemberWechatContract.serializer(), responseBody)
            }.getOrNull()

            // A 2xx whose body does not decode as a contract is treated like an HTTP failure.
            if (statusCode !in 200..299 || rawContract == null) {
                AppLogger.error("Member") { "contractRequest $tag failed: HTTP $statusCode" }
                MemberResult(
                    isSuccess = false,
                    message = extractErrorMessage(responseBody) ?: "网络连接失败",
                    statusCode = statusCode,
                    errorCode = extractJsonField(responseBody, "error_code"),
                    existingOrderNo = extractJsonField(responseBody, "existing_order_no")
                )
            } else {
                MemberResult(isSuccess = true, value = rawContract, statusCode = statusCode)
            }
        } catch (e: CancellationException) {
            networkLogger.invoke(
                tag, method, buildUrl(path), null, null, if (redactBodies) null else body, "Cancelled"
            )
            throw e
        } catch (e: Exception) {
            networkLogger.invoke(
                tag, method, buildUrl(path), null, null, if (redactBodies) null else body,
                "Error: ${e::class.simpleName ?: "Exception"}"
            )
            AppLogger.log(AppLogLevel.WARNING, "Member", e) { "contractRequest $tag failed" }
            MemberResult(isSuccess = false, message = "网络连接失败")
        }.let { result ->
            val normalized = result.value?.let { raw ->
                val currency = raw.currency
                // The contract status is passed through unchanged and also decides whether a code
                // URL is exposed.
                val contractStatus = raw.contractStatus
                // An order with no status is treated as newly created.
                val orderStatus = raw.orderStatus ?: "created"

                // Example: checkoutMode "qr" with contractStatus "pre_signing" exposes checkoutUrl
                // as codeUrl, and any other combination leaves codeUrl null. studentContract is
                // true only when promotionSource is "student" and the discount applies per cycle.
                MemberPayment(
                    orderNo = CommonUtils.toStringOrNull(raw.orderNo),
                    status = orderStatus,
                    codeUrl = if (raw.checkoutMode == "qr" && contractStatus == "pre_signing")
                        raw.checkoutUrl else null,
                    timeExpire = raw.expireTime,
                    contractNo = raw.contractNo,
                    contractStatus = contractStatus,
                    frozenPrice = MemberUtils.parsePrice(CommonUtils.toStringOrNull(raw.salePrice), currency),
                    // The original price is what the renewals pay when the discount covers only
                    // the first cycle.
                    renewalPrice = MemberUtils.parsePrice(CommonUtils.toStringOrNull(raw.originalPrice), currency)
                        ?.takeIf { raw.discountScope == "initial_only" || raw.discountCycleCount == 1 },
                    studentContract = raw.promotionSource == "student" &&
                        raw.discountScope == "per_cycle",
                    isContract = true,
                )
            }
            // Rebuilds the result so that failures keep their message, status, error code and
            // existing order number while the value stays null.
            MemberResult(
                isSuccess = result.isSuccess,
                value = normalized,
                message = result.message,
                statusCode = result.statusCode,
                errorCode = result.errorCode,
                existingOrderNo = result.existingOrderNo
            )
        }
    }

    // Creates a WeChat Native Pay order. The raw response is decoded and mapped to a
    // MemberWechatOrder; a successful response without a code URL counts as a failure.
    suspend fun createWechatOrder(
        accessToken: String,
        productSkuId: Int,
        clientIdPrefix: String
    ): MemberResult<MemberWechatOrder> {
        val path = "/api/commerce/payment/v1/wechatpay/native/orders"
        val operation = "createMemberWechatOrder"
        val method = "POST"
        // The request number joins the caller's prefix, the current milliseconds and a random
        // UUID, so every call, even a repeat for the same SKU, sends a new number.
        val bodyJson = json.encodeToString(
            CreateMemberWechatOrderRequest.serializer(),
            CreateMemberWechatOrderRequest(
                productSkuId = productSkuId,
                requestNo = "${clientIdPrefix}_${System.currentTimeMillis()}_${UUID.randomUUID()}"
            )
        )
        // A blank token returns before any request, even though the body has already been encoded.
        if (accessToken.isBlank()) {
            return MemberResult(isSuccess = false, message = "网络连接失败")
        }
        // The try returns on every path; the catch blocks below also return or rethrow.
        try {
            val response = httpClient.post(buildUrl(path)) {
                applyHeaders(accessToken)
                contentType(ContentType.Application.Json)
                setBody(bodyJson)
            }
            val body = response.bodyAsText()
            val status = response.status.value
            networkLogger(operation, response.request.method.value, response.request.url.toString(), response.request.headers.entries().sortedBy { it.key }.joinToString("\n") { "${it.key}: ${it.value.joinToString(", ")}" }, status, bodyJson, body)
            // A successful status whose order has no payment code URL is reported as a
            // QR code generation failure.
            val raw = runCatching { json.decodeFromString(RawMemberWechatOrder.serializer(), body) }.getOrNull()
            if (status in 200..299 && raw != null) {
                val order = raw.toMemberWechatOrder()
                if (order.codeUrl.isNullOrBlank()) {
                    return MemberResult(isSuccess = false, message = "支付二维码生成失败，请重试", statusCode = status)
                }
                return MemberResult(isSuccess = true, value = order, statusCode = status)
            }
            // Reached for non-2xx statuses and for 2xx bodies that do not decode as an order.
            AppLogger.error("Member") { "${operation}Failed: status=$status" }
            return MemberResult(
                isSuccess = false,
                message = extractErrorMessage(body) ?: "网络连接失败",
                statusCode = status,
                errorCode = extractJsonField(body, "error_code"),
                existingOrderNo = extractJsonField(body, "existing_order_no")
            )
        } catch (e: CancellationException) {
            networkLogger(operation, method, buildUrl(path), null, null, bodyJson, "Cancelled")
            throw e
        } catch (e: Exception) {
            val label = e::class.simpleName ?: "Exception"
            networkLogger(operation, method, buildUrl(path), null, null, bodyJson, "Error: $label")
            AppLogger.log(AppLogLevel.WARNING, "Member", e) { "${operation}Failed" }
            return MemberResult(isSuccess = false, message = "网络连接失败")
        }
    }

    /**
     * Reads the current agreement confirmation for the user.
     */
    suspend fun fetchAgreementConfirmation(accessToken: String, userId: String?): MemberResult<MemberAgreementConfirmation> {
        val path = "/api/commerce/payment/v1/purchase-refund-agreement/confirmation"
        val operation = "fetchMemberAgreement"
        val method = "GET"
        if (accessToken.isBlank()) {
            return MemberResult(isSuccess = false, message = "网络连接失败")
        }
        try {
            val response = httpClient.get(buildUrl(path)) {
                // Ktor's header builder skips null values, so a null userId sends no user_id
                // header at all instead of an empty one.
                header("user_id", userId)
                applyHeaders(accessToken)
            }
            val body = response.bodyAsText()
            val status = response.status.value
            networkLogger(operation, response.request.method.value, response.request.url.toString(), response.request.headers.entries().sortedBy { it.key }.joinToString("\n") { "${it.key}: ${it.value.joinToString(", ")}" }, status, null, body)
            // A 2xx body that does not match MemberAgreementConfirmation falls through to the
            // failure path below.
            val dto = runCatching { json.decodeFromString(MemberAgreementConfirmation.serializer(), body) }.getOrNull()
            if (status in 200..299 && dto != null) {
                return MemberResult(isSuccess = true, value = dto, statusCode = status)
            }
            AppLogger.error("Member") { "${operation}Failed: status=$status" }
            return MemberResult(
                isSuccess = false,
                message = extractErrorMessage(body) ?: "网络连接失败",
                statusCode = status,
                errorCode = extractJsonField(body, "error_code"),
                existingOrderNo = extractJsonField(body, "existing_order_no")
            )
        } catch (e: CancellationException) {
            networkLogger(operation, method, buildUrl(path), null, null, null, "Cancelled")
            throw e
        } catch (e: Exception) {
            val label = e::class.simpleName ?: "Exception"
            networkLogger(operation, method, buildUrl(path), null, null, null, "Error: $label")
            AppLogger.log(AppLogLevel.WARNING, "Member", e) { "${operation}Failed" }
            return MemberResult(isSuccess = false, message = "网络连接失败")
        }
    }

    /**
     * Fetches one page of weekly reset coupons; offset and limit are passed through unchanged. The
     * blank-token check sits inside the expression, so every outcome reaches the widget step
     * below, which skips failures.
     */
    suspend fun fetchCoupons(
        accessToken: String,
        authUserId: String,
        offset: Int,
        limit: Int,
        syncWidgets: Boolean = true,
    ): MemberResult<MemberCouponListResponse> {
        val operation = "fetchMemberCoupons"
        val method = "GET"
        val endpoint = "/api/commerce/benefit/v1/coupon/list"
        val response =
            try {
                if (accessToken.isBlank()) {
                    MemberResult(isSuccess = false, message = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25")
                } else {
                    val response = httpClient.get(buildUrl(endpoint)) {
                        header("user_id", authUserId)
                        // The coupon type is fixed to weekly reset coupons for every page this
                        // method reads.
                        header("coupon_type", "weekly_reset_coupon")
                        // The page is a query parameter (as the order list's), not a header.
                        parameter("offset", offset)
                        parameter("limit", limit)
                        applyHeaders(accessToken)
                    }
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
                    val parsed = runCatching {
                        json.decodeFromString(MemberCouponListResponse.serializer(), body)
                    }.getOrNull()
                    // Success needs both a 2xx status and a body that decodes as the coupon list.
                    if (statusCode in 200..299 && parsed != null) {
                        MemberResult(
                            isSuccess = true,
                            value = parsed,
                            statusCode = statusCode,
                        )
                    } else {
                        AppLogger.error("Member") { memberRequestFailureMessage(operation, statusCode) }
                        MemberResult(
                            isSuccess = false,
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
                    "Error: ${e::class.simpleName ?: "Exception"}",
                )
                AppLogger.log(AppLogLevel.WARNING, "Member", e) { memberRequestFailureMessage(operation) }
                MemberResult(isSuccess = false, message = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25")
            }
        val value = response.value
        // Only a complete first page is handed on to the home widgets.
        if (
            syncWidgets &&
            response.isSuccess &&
            value != null &&
            offset == 0 &&
            value.coupons.size >= value.total
        ) {
            // The volatile listener is read once into a local, so a reset between the null check
            // and the call cannot lead to a null call. Example: total 3 with 3 coupons on page 0
            // is pushed to the listener; total 25 with 20 coupons is not, and neither is any call
            // with offset above 0.
            val listener = couponWidgetSyncListener
            if (listener != null) {
                listener.invoke(accessToken, authUserId, value)
            }
        }
        return response
    }

    /**
     * Reads the user's current WeChat contract. A blank token returns a failure without any
     * request.
     */
    suspend fun fetchCurrentWechatContract(accessToken: String): MemberResult<MemberCurrentWechatContract> {
        val endpoint = "/api/commerce/payment/v1/wechatpay/contract/current"
        val operation = "fetchCurrentMemberWechatContract"
        val method = "GET"

        if (accessToken.isBlank()) {
            return MemberResult(isSuccess = false, message = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25")
        }

        return try {
            val response = httpClient.get(buildUrl(endpoint)) {
                applyHeaders(accessToken)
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
            // Success needs a 2xx status and a body that decodes as the current contract.
            if (statusCode in 200..299 && parsed != null) {
                MemberResult(isSuccess = true, value = parsed, statusCode = statusCode)
            } else {
                AppLogger.error("Member") { memberRequestFailureMessage(operation, statusCode) }
                MemberResult(
                    isSuccess = false,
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
                "Error: ${e::class.simpleName ?: "Exception"}",
            )
            AppLogger.log(AppLogLevel.WARNING, "Member", e) { memberRequestFailureMessage(operation) }
            MemberResult(isSuccess = false, message = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25")
        }
    }

    /**
     * Posts a caller-built JSON body to the contract preview endpoint and returns the raw response
     * text, not a decoded object. The text counts as valid when it decodes either as a native
     * order with a code URL or as a contract with a checkout URL, so the caller decides which
     * shape it received.
     */
    suspend fun previewWechatContract(
        accessToken: String,
        requestBody: String,
    ): MemberResult<String> {
        val endpoint = MemberEndpoints.WECHAT_CONTRACT_PREVIEW
        val operation = "previewMemberWechatContract"
        val method = "POST"

        return try {
            val response = httpClient.post(buildUrl(endpoint)) {
                applyHeaders(accessToken)
                contentType(ContentType.Application.Json)
                setBody(requestBody)
            }
            val body = response.bodyAsText()
            // A 2xx whose body matches neither shape is reported as a failure; this failure
            // carries only the message and the status, with no error code or existing order
            // number.
            if (
                response.status.value in 200..299 &&
                (isValidWechatBillingOrderResponse(body) || isValidWechatContractCreateResponse(body))
            ) {
                MemberResult(isSuccess = true, value = body, statusCode = response.status.value)
            } else {
                AppLogger.error(
                    MemberConstants.BILLING_LOG_TAG,
                ) { memberRequestFailureMessage(operation, response.status.value) }
                MemberResult(
                    isSuccess = false,
                    message = extractErrorMessage(body) ?: MemberConstants.ERROR_MESSAGE_NETWORK_FAILURE,
                    statusCode = response.status.value,
                )
            }
        } catch (e: CancellationException) {
            // On cancellation and on errors the request body is handed to the logger; on a
            // response nothing goes through networkLogger.
            networkLogger(operation, method, buildUrl(endpoint), requestBody, null, null, "Cancelled")
            throw e
        } catch (e: Exception) {
            networkLogger(
                operation,
                method,
                buildUrl(endpoint),
                requestBody,
                null,
                null,
                "${MemberConstants.ERROR_PREFIX}${e::class.simpleName}",
            )
            AppLogger.warn(MemberConstants.BILLING_LOG_TAG, e) { memberRequestFailureMessage(operation) }
            MemberResult(isSuccess = false, message = MemberConstants.ERROR_MESSAGE_NETWORK_FAILURE)
        }
    }

    /**
     * Fetches the member level, sending userId as a header beside the bearer token.
     */
    suspend fun fetchMemberLevel(token: String, userId: String): MemberResult<MemberLevel> {
        val path = MEMBER_LEVEL_PATH
        val method = "GET"
        val operation = "fetchMemberLevel"
        return try {
            if (token.isBlank()) {
                return MemberResult(isSuccess = false, message = "网络连接失败")
            }

            val response = httpClient.get(buildUrl(path)) {
                header("user_id", userId)
                applyHeaders(token)
            }

            val responseText = response.bodyAsText()
            networkLogger(
                operation,
                response.request.method.value,
                response.request.url.toString(),
                response.request.headers.entries().sortedBy { it.key }.joinToString("\n") { "${it.key}: ${it.value.joinToString(",")}" },
                response.status.value,
                null,
                responseText,
            )
            // A 2xx body that does not match MemberLevel is reported as a failure below.
            val levelData = runCatching { json.decodeFromString(MemberLevel.serializer(), responseText) }.getOrNull()

            if (response.status.value !in 200..299 || levelData == null) {
                AppLogger.error(MEMBER_TAG) { "$operation failed with status ${response.status.value}" }
                return MemberResult(
                    isSuccess = false,
                    message = extractErrorMessage(responseText) ?: "网络连接失败",
                    statusCode = response.status.value,
                    errorCode = extractJsonField(responseText, "error_code"),
                    existingOrderNo = extractJsonField(responseText, "existing_order_no"),
                )
            }

            MemberResult(
                isSuccess = true,
                value = levelData,
                statusCode = response.status.value,
            )
        } catch (cancellation: CancellationException) {
            networkLogger(operation, method, buildUrl(path), null, null, null, "Cancelled")
            throw cancellation
        } catch (exception: Exception) {
            networkLogger(operation, method, buildUrl(path), null, null, null, "Error: ${exception::class.simpleName ?: "Exception"}")
            AppLogger.warn(MEMBER_TAG, exception) { "$operation failed" }
            MemberResult(isSuccess = false, message = "网络连接失败")
        }
    }

    /**
     * Reads one order. The order number goes into the path template as given, with no URL
     * encoding.
     */
    suspend fun fetchOrderDetail(token: String, userId: String, orderNo: String): MemberResult<MemberOrder> {
        val path = MEMBER_ORDER_DETAIL_PATH.replace("{order_no}", orderNo)
        val method = "GET"
        val operation = "fetchMemberOrderDetail"
        return try {
            if (token.isBlank()) {
                return MemberResult(isSuccess = false, message = "网络连接失败")
            }

            val response = httpClient.get(buildUrl(path)) {
                header("user_id", userId)
                applyHeaders(token)
            }

            val responseText = response.bodyAsText()
            networkLogger(
                operation,
                response.request.method.value,
                response.request.url.toString(),
                response.request.headers.entries().sortedBy { it.key }.joinToString("\n") { "${it.key}: ${it.value.joinToString(",")}" },
                response.status.value,
                null,
                responseText,
            )
            // The detail is decoded as a MemberOrder; a mismatch in shape gives null and a failure
            // result.
            val detail = runCatching { json.decodeFromString(MemberOrder.serializer(), responseText) }.getOrNull()

            if (response.status.value !in 200..299 || detail == null) {
                AppLogger.error(MEMBER_TAG) { "$operation failed with status ${response.status.value}" }
                return MemberResult(
                    isSuccess = false,
                    message = extractErrorMessage(responseText) ?: "网络连接失败",
                    statusCode = response.status.value,
                    errorCode = extractJsonField(responseText, "error_code"),
                    existingOrderNo = extractJsonField(responseText, "existing_order_no"),
                )
            }

            MemberResult(
                isSuccess = true,
                value = detail,
                statusCode = response.status.value,
            )
        } catch (cancellation: CancellationException) {
            networkLogger(operation, method, buildUrl(path), null, null, null, "Cancelled")
            throw cancellation
        } catch (exception: Exception) {
            networkLogger(operation, method, buildUrl(path), null, null, null, "Error: ${exception::class.simpleName ?: "Exception"}")
            AppLogger.warn(MEMBER_TAG, exception) { "$operation failed" }
            MemberResult(isSuccess = false, message = "网络连接失败")
        }
    }

    /** Fetches one page of the user's payment orders; any failure yields an unsuccessful [MemberResult]. */
    suspend fun fetchOrders(
        token: String,
        userId: String,
        offset: Int,
        limit: Int,
        orderStatus: String?,
        businessType: String?,
    ): MemberResult<MemberOrderListResponse> {
        val endpoint = "/api/commerce/payment/v1/orders"
        val operation = "fetchMemberOrders"
        if (token.isBlank()) return MemberResult(isSuccess = false, message = NETWORK_ERROR_MESSAGE)
        return try {
            val url = buildUrl(endpoint)
            // The request is built by hand and run through HttpStatement; headers and query
            // parameters are set on the same builder.
            val requestBuilder = HttpRequestBuilder().apply {
                url(url)
                header("user_id", userId)
                // The page and the filters are query parameters (the list's own GET parameters), not headers.
                parameter("offset", offset)
                parameter("limit", limit)
                // Ktor's parameter() skips null values, so a null orderStatus or businessType
                // leaves that filter out of the query instead of sending an empty value.
                parameter("status", orderStatus)
                parameter("business_type", businessType)
                applyHeaders(token)
                method = HttpMethod.Get
            }
            val response = HttpStatement(requestBuilder, httpClient).execute()
            val bodyText = response.bodyAsText()
            val statusCode = response.status.value
            networkLogger.invoke(
                operation,
                response.request.method.value,
                response.request.url.toString(),
                response.request.headers.entries()
                    .sortedBy { it.key }
                    .joinToString("\n") { (name, values) -> "$name: ${values.joinToString(", ")}" },
                statusCode,
                null,
                bodyText
            )
            val orders = runCatching {
                json.decodeFromString(MemberOrderListResponse.serializer(), bodyText)
            }.getOrNull()
            // 200 until 300 is the same 2xx range that the other methods write as 200..299.
            if (statusCode !in HTTP_SUCCESS_START until HTTP_SUCCESS_END_EXCLUSIVE || orders == null) {
                AppLogger.error(CATEGORY) { "$operation failed with status $statusCode" }
                return MemberResult(
                    isSuccess = false,
                    message = extractErrorMessage(bodyText) ?: NETWORK_ERROR_MESSAGE,
                    statusCode = statusCode,
                    errorCode = extractJsonField(bodyText, "error_code"),
                    existingOrderNo = extractJsonField(bodyText, "existing_order_no")
                )
            }
            MemberResult(
                isSuccess = true,
                value = orders,
                statusCode = statusCode
            )
        } catch (error: CancellationException) {
            networkLogger.invoke(operation, "GET", buildUrl(endpoint), null, null, null, "Cancelled")
            throw error
        } catch (error: Exception) {
            networkLogger.invoke(
                operation,
                "GET",
                buildUrl(endpoint),
                null,
                null,
                null,
                "Error: ${error::class.simpleName ?: "Exception"}"
            )
            AppLogger.warn(CATEGORY, error) { "$operation failed" }
            MemberResult(isSuccess = false, message = NETWORK_ERROR_MESSAGE)
        }
    }

    /**
     * Loads the plan list, trying the primary locale first and the fallback locale only when that
     * call succeeds with no plans. A blank token returns a failure before either request.
     */
    suspend fun fetchPlans(token: String): MemberResult<List<MemberPlan>> {
        if (token.isBlank()) {
            return MemberResult(
                isSuccess = false,
                message = NetworkConnectionErrorMessage
            )
        }
        // Always overwritten on the first pass of the loop, since every non-rethrowing path
        // assigns it; the initial value only gives the variable a definite value.
        var plansResponse: MemberResult<MemberPlansResponse> = MemberResult(
            isSuccess = false,
            message = NetworkConnectionErrorMessage
        )
        // stages and locales are read by the same index, so the two arrays must stay in step.
        val stages = arrayOf(
            MembershipPlansFetchStage,
            MembershipPlansFetchFallbackStage
        )
        val locales = arrayOf(
            PrimaryLocale,
            FallbackLocale
        )
        for (stageIndex in stages.indices) {
            val stage = stages[stageIndex]
            val locale = locales[stageIndex]
            try {
                val nUrl = buildUrl(MemberPlansPath)
                val requestBuilder = HttpRequestBuilder()
                requestBuilder.url(nUrl)
                // The locale goes out as a header named locale, not as a query parameter.
                requestBuilder.header("locale", locale)
                requestBuilder.applyHeaders(token)
                requestBuilder.method = HttpMethod.Get
                val raw = HttpStatement(requestBuilder, httpClient).execute()
                val body = raw.bodyAsText(Charsets.UTF_8)
                val code = raw.status.value
                val requestHeaders = raw.request.headers.entries()
                    .sortedBy { it.key }
                    .joinToString("\n") { "${it.key}: ${it.value.joinToString()}" }
                networkLogger(
                    stage,
                    raw.request.method.value,
                    raw.request.url.toString(),
                    requestHeaders,
                    code,
                    null,
                    body
                )
                val response = runCatching {
                    json.decodeFromString(MemberPlansResponse.serializer(), body)
                }.getOrNull()
                // Each stage replaces the previous result entirely, so only the last attempt's
                // outcome is returned.
                plansResponse = if (code in 200..299 && response != null) {
                    MemberResult(
                        isSuccess = true,
                        value = response,
                        statusCode = code
                    )
                } else {
                    AppLogger.error("Member") { "$stage failed: HTTP $code" }
                    MemberResult(
                        isSuccess = false,
                        message = extractErrorMessage(body) ?: NetworkConnectionErrorMessage,
                        statusCode = code,
                        errorCode = extractJsonField(body, "error_code"),
                        existingOrderNo = extractJsonField(body, "existing_order_no")
                    )
                }
            } catch (e: CancellationException) {
                networkLogger(stage, "GET", buildUrl(MemberPlansPath), null, null, null, "Cancelled")
                throw e
            } catch (e: Exception) {
                networkLogger(
                    stage,
                    "GET",
                    buildUrl(MemberPlansPath),
                    null,
                    null,
                    null,
                    "Error: " + (e::class.simpleName ?: "Exception")
                )
                AppLogger.log(AppLogLevel.WARNING, "Member", e) { "$stage request failed" }
                // An exception in a stage becomes a failure, which also stops the loop at the
                // check below.
                plansResponse = MemberResult(
                    isSuccess = false,
                    message = NetworkConnectionErrorMessage
                )
            }
            // The fallback locale is only tried when the first request succeeded with no plans.
            if (!plansResponse.isSuccess || !plansResponse.value?.plans.isNullOrEmpty()) {
                // Example: a first success with three plans stops here, and so does a first
                // failure, which is returned. A first success with no plans goes on to the
                // fallback stage; if that stage then fails, its failure replaces the earlier empty
                // success.
                break
            }
        }
        // Unwraps the plan list; a failure carries a null value along with its message and codes.
        return MemberResult(
            plansResponse.isSuccess,
            plansResponse.value?.plans,
            plansResponse.message,
            plansResponse.statusCode,
            plansResponse.errorCode,
            plansResponse.existingOrderNo
        )
    }

    /**
     * Fetches usage records for the chat and agent scenes in one request. Only page 1, with at
     * most 100 records, is requested, so older records are not fetched here.
     */
    suspend fun fetchUsageRecords(
        token: String,
        userId: String,
        timezone: String,
    ): MemberResult<MemberUsageRecordsResponse> {
        val path = "/api/commerce/quota/v1/usage-records"
        val method = "GET"
        val op = "fetchUsageRecords"
        if (token.isBlank()) return MemberResult(isSuccess = false, message = "网络连接失败")
        return try {
            val builder = HttpRequestBuilder().apply {
                url(buildUrl(path))
                parameter("user_id", userId)
                // scene_name is appended a second time, so the query carries both values, as in
                // scene_name=chat&scene_name=agent.
                parameter("scene_name", "chat")
                parameter("scene_name", "agent")
                parameter("page", 1)
                parameter("limit", 100)
                parameter("timezone", timezone)
                applyHeaders(token)
                this.method = HttpMethod.Get
            }
            val response = HttpStatement(builder, httpClient).execute()
            val text = response.bodyAsText()
            val statusCode = response.status.value
            val headersSummary = response.request.headers.entries().sortedBy { it.key }.joinToString("\n") { "${it.key}: ${it.value}" }
            networkLogger(op, response.request.method.value, response.request.url.toString(), headersSummary, statusCode, null, text)
            val parsed = runCatching { json.decodeFromString(MemberUsageRecordsResponse.serializer(), text) }.getOrNull()
            // Success needs a 2xx status and a body that decodes as the usage records response.
            if (statusCode in 200..299 && parsed != null) {
                MemberResult(isSuccess = true, value = parsed, statusCode = statusCode)
            } else {
                AppLogger.error("Member", MemberOperationFailureMessage(op, statusCode, 0))
                MemberResult(
                    isSuccess = false,
                    message = extractErrorMessage(text) ?: "网络连接失败",
                    statusCode = statusCode,
                    errorCode = extractJsonField(text, "error_code"),
                    existingOrderNo = extractJsonField(text, "existing_order_no"),
                )
            }
        } catch (e: CancellationException) {
            networkLogger(op, method, buildUrl(path), null, null, null, "Cancelled")
            throw e
        } catch (e: Exception) {
            networkLogger(op, method, buildUrl(path), null, null, null, "Error: ${e::class.simpleName ?: "Exception"}")
            AppLogger.log(AppLogLevel.WARNING, "Member", e, { memberRequestFailureMessage(op) })
            MemberResult(isSuccess = false, message = "网络连接失败")
        }
    }

    /**
     * Fetches the quota usage summary. When notifyWidget is set and the fetch succeeds with a
     * body, the summary is also pushed to usageSummaryCallback.
     */
    suspend fun fetchUsageSummary(
        token: String,
        userId: String,
        timezone: String,
        notifyWidget: Boolean,
    ): MemberResult<MemberUsageSummary> {
        val path = "/api/commerce/quota/v1/usage"
        val method = "GET"
        val op = "fetchUsageSummary"
        // A blank token gives a failure without any request but still reaches the callback check
        // below, which skips it.
        val result: MemberResult<MemberUsageSummary> = if (token.isBlank()) {
            MemberResult(isSuccess = false, message = "网络连接失败")
        } else {
            try {
                val builder = HttpRequestBuilder().apply {
                    url(buildUrl(path))
                    parameter("user_id", userId)
                    parameter("timezone", timezone)
                    applyHeaders(token)
                    this.method = HttpMethod.Get
                }
                // Same hand-built request style as fetchUsageRecords, with only user_id and
                // timezone as query parameters.
                val response = HttpStatement(builder, httpClient).execute()
                val text = response.bodyAsText()
                val statusCode = response.status.value
                val headersSummary = response.request.headers.entries().sortedBy { it.key }.joinToString("\n") { "${it.key}: ${it.value}" }
                networkLogger(op, response.request.method.value, response.request.url.toString(), headersSummary, statusCode, null, text)
                val parsed = runCatching { json.decodeFromString(MemberUsageSummary.serializer(), text) }.getOrNull()
                if (statusCode in 200..299 && parsed != null) {
                    MemberResult(isSuccess = true, value = parsed, statusCode = statusCode)
                } else {
                    AppLogger.error("Member", MemberOperationFailureMessage(op, statusCode, 0))
                    MemberResult(
                        isSuccess = false,
                        message = extractErrorMessage(text) ?: "网络连接失败",
                        statusCode = statusCode,
                        errorCode = extractJsonField(text, "error_code"),
                        existingOrderNo = extractJsonField(text, "existing_order_no"),
                    )
                }
            } catch (e: CancellationException) {
                networkLogger(op, method, buildUrl(path), null, null, null, "Cancelled")
                throw e
            } catch (e: Exception) {
                networkLogger(op, method, buildUrl(path), null, null, null, "Error: ${e::class.simpleName ?: "Exception"}")
                AppLogger.log(AppLogLevel.WARNING, "Member", e, { memberRequestFailureMessage(op) })
                MemberResult(isSuccess = false, message = "网络连接失败")
            }
        }
        val summary = result.value
        // The callback gets the token, the user id and the summary; when no callback is set, the
        // safe call skips it.
        if (notifyWidget && result.isSuccess && summary != null) {
            usageSummaryCallback?.invoke(token, userId, summary)
        }
        return result
    }

    /**
     * The member summary is the usage summary (the quota endpoint) in the device's time zone; the widgets are told
     * of a fresh one.
     */
    suspend fun fetchMemberSummary(token: String, userId: String): MemberResult<MemberSummary> =
        fetchUsageSummary(token, userId, java.util.TimeZone.getDefault().id, notifyWidget = true)

    /**
     * Reads a native WeChat order and decodes its raw shape. The mapping to the order state with
     * toMemberWechatOrder runs after the try, so failures go through the same rebuild with a null
     * value.
     */
    suspend fun fetchWechatOrder(token: String, orderNo: String): MemberResult<WechatOrderState> {
        // The false argument makes the placeholder match case-sensitive; orderNo is inserted
        // without URL encoding.
        val path = "/api/commerce/payment/v1/wechatpay/orders/{order_no}".replace("{order_no}", orderNo, false)
        // This variable holds the operation name used in logs, not a path.
        val endpoint = "fetchMemberWechatOrder"
        val method = "GET"
        val result: MemberResult<RawMemberWechatOrder> = if (token.isBlank()) {
            MemberResult(isSuccess = false, message = UiErrorNetworkConnectionFailed)
        } else {
            try {
                val requestUrl = buildUrl(path)
                val requestBuilder = HttpRequestBuilder()
                requestBuilder.url(requestUrl)
                requestBuilder.applyHeaders(token)
                requestBuilder.method = HttpMethod.Get
                val response = HttpStatement(requestBuilder, httpClient).execute()
                // The response body is not forwarded to the request log.
                val omitBody = true
                val text = response.bodyAsText(Charsets.UTF_8)
                val status = response.status.value
                networkLogger.invoke(
                    endpoint,
                    response.request.method.value,
                    response.request.url.toString(),
                    response.request.headers.entries()
                        .sortedWith(remainingComparator)
                        .joinToString("\n") { "${it.key.lowercase()}: ${it.value.joinToString(", ")}" },
                    status,
                    null,
                    if (omitBody) null else text
                )
                val parsed = runCatching { json.decodeFromString(RawMemberWechatOrder.serializer(), text) }.getOrNull()
                // Success carries the raw order; the mapping happens in the return below.
                if (status in 200..299 && parsed != null) {
                    MemberResult(true, parsed, statusCode = status)
                } else {
                    AppLogger.error(LogTag, MemberOperationFailureMessage(endpoint, status, 0))
                    MemberResult(
                        isSuccess = false,
                        message = extractErrorMessage(text) ?: UiErrorNetworkConnectionFailed,
                        statusCode = status,
                        errorCode = extractJsonField(text, "error_code"),
                        existingOrderNo = extractJsonField(text, "existing_order_no")
                    )
                }
            } catch (error: CancellationException) {
                networkLogger.invoke(endpoint, method, buildUrl(path), null, null, null, "Cancelled")
                throw error
            } catch (error: Exception) {
                val requestUrl = buildUrl(path)
                val errorName = error::class.simpleName
                networkLogger.invoke(endpoint, method, requestUrl, null, null, null, "Error: " + (errorName ?: "Exception"))
                AppLogger.log(AppLogLevel.WARNING, LogTag, error, { memberRequestFailureMessage(endpoint) })
                MemberResult(isSuccess = false, message = UiErrorNetworkConnectionFailed)
            }
        }
        return MemberResult(
            result.isSuccess,
            result.value?.toMemberWechatOrder(),
            result.message,
            result.statusCode,
            result.errorCode,
            result.existingOrderNo
        )
    }

    /**
     * Polls a contract payment. It rereads the order detail and, while the contract is unsettled
     * and the order still awaits payment, also reads the contract. Every rejection returns an
     * unsuccessful result with no message or status, so callers only learn that this poll produced
     * no update.
     */
    suspend fun pollWechatContractPayment(
        token: String,
        clientId: String,
        order: WechatOrderState,
        checkContract: Boolean
    ): MemberResult<WechatOrderState> {
        // Without an order number there is nothing to poll.
        val orderNo = order.orderNo ?: return MemberResult(false)
        val detailResult = fetchOrderDetail(token, clientId, orderNo)
        val detail = detailResult.value
        // The detail must belong to the polled order and be a contract payment; any other order is
        // rejected.
        if (!detailResult.isSuccess || detail == null || detail.orderNo != orderNo || detail.paymentMethod != "contract") {
            return MemberResult(false)
        }
        // A null effective status becomes the empty string, which never matches created or paying.
        // Example: status "paying" with checkContract true, contractSettled false and a contract
        // number triggers a contract read, while "paid" skips it.
        val status = MemberUtils.effectiveStatus(detail).orEmpty()
        val contract: WechatOrderState? = if (checkContract) {
            val settled = order.contractSettled
            val contractNo = order.contractNo
            if (!settled && contractNo != null && listOf("created", "paying").contains(status)) {
                // The contract number is path-encoded before substitution. A failed contract read
                // gives a null value, which counts as neither signed nor failed.
                contractRequest(
                    token,
                    "fetchMemberWechatContract",
                    "/api/commerce/payment/v1/wechatpay/contract/{contract_no}"
                        .replace("{contract_no}", contractNo.encodeURLPathPart(), false),
                    "GET",
                    null
                ).value
            } else {
                null
            }
        } else {
            null
        }
        // A contract counts only when it belongs to this order. With no contract both flags are
        // false, because null never equals the non-null orderNo.
        val signed = contract?.orderNo == orderNo && contract?.contractStatus == "signed"
        val failed = contract?.orderNo == orderNo &&
            contract?.contractStatus in listOf("expired", "terminated", "failed")
        // A signed or failed contract clears the payment link. contractSettled stays true once
        // set, so later polls skip the contract request.
        val updated = order.copy(
            status = status,
            codeUrl = if (signed || failed) null else order.codeUrl,
            contractStatus = if (!signed) order.contractStatus else "signed",
            contractSettled = signed || failed || order.contractSettled
        )
        return MemberResult(true, updated)
    }

    /**
     * Resumes payment of an existing order. Native orders are reread as WeChat orders, and orders
     * with the Contract action are retried; only an unrecoverable contract falls through to a
     * plain detail read. A blank order number or any rejected branch returns an unsuccessful
     * result with no message.
     */
    suspend fun resumeOrderPayment(
        token: String,
        clientId: String,
        detail: MemberOrder
    ): MemberResult<WechatOrderState> {
        val orderNo = detail.orderNo
        if (orderNo.isBlank()) {
            return MemberResult(false)
        }
        val action = MemberUtils.paymentAction(detail)
        if (action == MemberOrderPaymentAction.Native) {
            // A failed read, or a response for a different order number, is rejected, because a
            // null value never equals orderNo.
            val orderResult = fetchWechatOrder(token, orderNo)
            if (orderResult.value?.orderNo != orderNo) {
                return MemberResult(false)
            }
            // The frozen price comes from the stored order's amount and currency, not from the
            // WeChat order, and replaces the price from the mapping.
            return MemberResult(
                orderResult.isSuccess,
                orderResult.value?.copy(frozenPrice = MemberUtils.parsePrice(detail.totalAmount, detail.currency)),
                orderResult.message,
                orderResult.statusCode,
                orderResult.errorCode,
                orderResult.existingOrderNo
            )
        }
        // Reached for every non-native action. An order that is neither paid by contract nor has
        // the Contract action cannot be resumed. A contract-paid order whose action is not
        // Contract skips the retry and goes straight to the detail read below.
        if (detail.paymentMethod != "contract" && action != MemberOrderPaymentAction.Contract) {
            return MemberResult(false)
        }
        if (action == MemberOrderPaymentAction.Contract) {
            val retryResult = contractRequest(
                token,
                "retryMemberWechatContract",
                "/api/commerce/payment/v1/orders/{order_no}/wechatpay/contract/retry"
                    .replace("{order_no}", orderNo, false),
                "POST",
                null
            )
            // The retry counts only when it succeeded and the returned contract belongs to this
            // same order.
            if (retryResult.isSuccess && retryResult.value?.orderNo == orderNo) {
                return retryResult
            }
            // Only an unrecoverable contract order falls back to the order detail.
            if (retryResult.errorCode != "WECHATPAY_CONTRACT_ORDER_NOT_RECOVERABLE") {
                return MemberResult(false)
            }
        }
        // Example: the retry fails with WECHATPAY_CONTRACT_ORDER_NOT_RECOVERABLE and the detail
        // shows status "created" with no close time, so the state reports waiting for debit with
        // no code URL.
        val detailResult = fetchOrderDetail(token, clientId, orderNo)
        val refreshed = detailResult.value
        val state = if (refreshed != null) {
            val status = MemberUtils.effectiveStatus(refreshed).orEmpty()
            val refreshedOrderNo = refreshed.orderNo
            // The order number is set only for a matching contract-paid order, and isContract
            // follows from it.
            val contractOrderNo =
                if (refreshedOrderNo == orderNo && refreshed.paymentMethod == "contract") refreshedOrderNo else null
            val price = MemberUtils.parsePrice(refreshed.totalAmount, refreshed.currency)
            // Waiting for debit needs an order that is still open: status created or paying, and
            // no close time.
            val awaitingPayment = listOf("created", "paying").contains(status) && refreshed.closeTime == null
            WechatOrderState(
                orderNo = contractOrderNo,
                status = status,
                codeUrl = null,
                frozenPrice = price,
                isContract = contractOrderNo != null,
                isWaitingForDebit = awaitingPayment
            )
        } else {
            null
        }
        // Detail failures pass through with their message and codes, and the state stays null.
        return MemberResult(
            detailResult.isSuccess,
            state,
            detailResult.message,
            detailResult.statusCode,
            detailResult.errorCode,
            detailResult.existingOrderNo
        )
    }

    /**
     * Server API: POST /api/commerce/payment/v1/orders/{order_no}/retry-checkout
     */
    suspend fun retryCheckout(token: String, userId: String, orderNo: String): MemberResult<MemberCheckoutResponse> {
        // The placeholder is replaced with the raw order number, with no encoding.
        val path = "/api/commerce/payment/v1/orders/{order_no}/retry-checkout".replace("{order_no}", orderNo)
        // Each call gets a fresh request number from a fixed prefix, the current milliseconds and
        // a random UUID.
        val request = RetryMemberCheckoutRequest(
            userId = userId,
            requestNo = "retry_checkout_${System.currentTimeMillis()}_${UUID.randomUUID()}",
        )
        // Declared before the try because the catch blocks also log this body.
        val body = json.encodeToString(RetryMemberCheckoutRequest.serializer(), request)
        val operation = "retryMemberCheckout"
        val method = "POST"
        if (token.isBlank()) {
            return MemberResult(isSuccess = false, message = "网络连接失败")
        }
        try {
            val response = httpClient.post(buildUrl(path)) {
                applyHeaders(token)
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            val text = response.bodyAsText(Charsets.UTF_8)
            val statusCode = response.status.value
            networkLogger(
                operation,
                response.request.method.value,
                response.request.url.toString(),
                // Request headers sorted by name, one per line
                response.request.headers.entries()
                    .sortedBy { it.key }
                    .joinToString("\n") { "${it.key}: ${it.value.joinToString(", ")}" },
                statusCode,
                body,
                text,
            )
            val parsed = runCatching {
                json.decodeFromString(MemberCheckoutResponse.serializer(), text)
            }.getOrNull()
            if (statusCode in 200..299 && parsed != null) {
                return MemberResult(isSuccess = true, value = parsed, statusCode = statusCode)
            }
            // Unlike most methods here, this failure is logged at warning level rather than error.
            AppLogger.warn("Member") { "$operation failed: HTTP $statusCode" }
            return MemberResult(
                isSuccess = false,
                message = extractErrorMessage(text) ?: "网络连接失败",
                statusCode = statusCode,
                errorCode = extractJsonField(text, "error_code"),
                existingOrderNo = extractJsonField(text, "existing_order_no"),
            )
        } catch (e: CancellationException) {
            networkLogger(operation, method, buildUrl(path), null, null, body, "Cancelled")
            throw e
        } catch (e: Exception) {
            networkLogger(
                operation,
                method,
                buildUrl(path),
                null,
                null,
                body,
                "Error: " + (e::class.simpleName ?: "Exception"),
            )
            AppLogger.log(AppLogLevel.WARNING, "Member", e) { "$operation request failed" }
            return MemberResult(isSuccess = false, message = "网络连接失败")
        }
    }

    /**
     * Server API: POST /api/commerce/benefit/v1/coupon/use
     */
    suspend fun useCoupon(token: String, userId: String, couponCode: String): MemberResult<UseMemberCouponResponse> {
        val path = "/api/commerce/benefit/v1/coupon/use"
        // The coupon type is fixed to the weekly reset kind, the same value that fetchCoupons
        // sends as a header.
        val request = UseMemberCouponRequest(
            userId = userId,
            couponCode = couponCode,
            couponType = "weekly_reset_coupon",
            requestNo = "coupon_use_${System.currentTimeMillis()}_${UUID.randomUUID()}",
        )
        // Declared before the try because the catch blocks also log this body; each call sends a
        // new request number.
        val body = json.encodeToString(UseMemberCouponRequest.serializer(), request)
        val method = "POST"
        if (token.isBlank()) {
            return MemberResult(isSuccess = false, message = "网络连接失败")
        }
        val operation = "useMemberCoupon"
        try {
            val response = httpClient.post(buildUrl(path)) {
                applyHeaders(token)
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            val text = response.bodyAsText(Charsets.UTF_8)
            val statusCode = response.status.value
            networkLogger(
                operation,
                response.request.method.value,
                response.request.url.toString(),
                // Request headers sorted by name, one per line
                response.request.headers.entries()
                    .sortedBy { it.key }
                    .joinToString("\n") { "${it.key}: ${it.value.joinToString(", ")}" },
                statusCode,
                body,
                text,
            )
            val parsed = runCatching {
                json.decodeFromString(UseMemberCouponResponse.serializer(), text)
            }.getOrNull()
            if (statusCode in 200..299 && parsed != null) {
                return MemberResult(isSuccess = true, value = parsed, statusCode = statusCode)
            }
            AppLogger.warn("Member") { "$operation failed: HTTP $statusCode" }
            return MemberResult(
                isSuccess = false,
                message = extractErrorMessage(text) ?: "网络连接失败",
                statusCode = statusCode,
                errorCode = extractJsonField(text, "error_code"),
                existingOrderNo = extractJsonField(text, "existing_order_no"),
            )
        } catch (e: CancellationException) {
            networkLogger(operation, method, buildUrl(path), null, null, body, "Cancelled")
            throw e
        } catch (e: Exception) {
            networkLogger(
                operation,
                method,
                buildUrl(path),
                null,
                null,
                body,
                "Error: " + (e::class.simpleName ?: "Exception"),
            )
            AppLogger.log(AppLogLevel.WARNING, "Member", e) { "$operation request failed" }
            return MemberResult(isSuccess = false, message = "网络连接失败")
        }
    }

    companion object {
        private const val PATH_CONFIRM = "/api/commerce/payment/v1/purchase-refund-agreement/confirm"
        /**
         * Page size requested by fetchAllOrdersForStatuses, and its step size when the server
         * reports no usable limit.
         */
        private const val PAGE_SIZE = 100
        @Volatile private var instance: HomeWidgetFetchCallback? = null
        /**
         * Global hook set from outside the class; fetchCoupons calls it with the token, the user
         * id and a complete first page.
         */
        @Volatile
        var couponWidgetSyncListener: ((String, String, MemberCouponListResponse) -> Unit)? = null
        /**
         * HTTP_SUCCESS_START until HTTP_SUCCESS_END_EXCLUSIVE covers statuses 200 to 299.
         */
        private const val HTTP_SUCCESS_START = 200
        private const val HTTP_SUCCESS_END_EXCLUSIVE = 300
        /**
         * Log tag used by fetchOrders.
         */
        private const val CATEGORY = "Member"
        /**
         * Fallback message used by fetchOrders for blank tokens, unreadable error bodies and
         * exceptions.
         */
        private const val NETWORK_ERROR_MESSAGE = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25"
        // Receives successfully fetched usage summaries when the caller asks for it.
        @JvmField
        @Volatile
        var usageSummaryCallback: HomeWidgetFetchCallback? = null
        @Volatile
        @JvmField
        var widgetFetchCallback: HomeWidgetFetchCallback? = null
    }
}

/**
 * Signature of the per-call log hook. After a response, callers pass the status code and the
 * response body last; when no response arrived, they pass a null status and an outcome text such
 * as "Cancelled" in the last slot.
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

/**
 * Values read by previewWechatContract and by the defaults of the contract preview request.
 */
internal object MemberConstants {
    const val BILLING_LOG_TAG = "Member"
    const val ERROR_MESSAGE_NETWORK_FAILURE = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25"
    const val ERROR_PREFIX = "Error: "
    /**
     * Default error return URL of MemberContractPreviewRequest.
     */
    const val WECHAT_ERROR_RETURN_URL = "https://web.app.example/mobile/v1/member/wechat-contract/error"
}

/**
 * Contract preview path that previewWechatContract appends to the base URL.
 */
internal object MemberEndpoints {
    const val WECHAT_CONTRACT_PREVIEW = "/api/commerce/payment/v1/wechatpay/contract/preview"
}

/**
 * Example: ("fetchX", 500) gives "fetchX failed: HTTP 500", and ("fetchX") gives "fetchX failed".
 */
internal fun memberRequestFailureMessage(operation: String, statusCode: Int? = null): String =
    if (statusCode == null) "$operation failed" else "$operation failed: HTTP $statusCode"

/**
 * Member level endpoint used by fetchMemberLevel.
 */
const val MEMBER_LEVEL_PATH = "/api/commerce/member/v1/level"
/**
 * The {order_no} placeholder is replaced by fetchOrderDetail.
 */
const val MEMBER_ORDER_DETAIL_PATH = "/api/commerce/payment/v1/orders/{order_no}"
/**
 * Log tag for fetchMemberLevel and fetchOrderDetail.
 */
const val MEMBER_TAG = "Member"
