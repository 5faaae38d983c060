package com.bravador.ai.member

import applog.AppLogger
import com.bravador.ai.auth.carrier.cucc.CuccResultMessage
import com.bravador.ai.chat.rendering.ui.VectorPathHelpers
import com.bravador.ai.homewidget.HomeWidgetFetchCallback
import com.bravador.ai.logging.AppLogLevel
import httprequest.RequestBuilder
import httprequest.RequestUrls
import httputil.HttpMethods
import httputil.UrlSegmentEncoder
import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import jsoncodec.JsonCodec
import navigation.ActionCallback
import navigation.RequestLogSink
import java.util.concurrent.CancellationException

private const val UiErrorNetworkConnectionFailed = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25"
private const val LogTag = "Member"

class MemberApi(
    @JvmField val json: JsonCodec,
    @JvmField val httpClient: HttpClient,
    @JvmField val sessionStore: ActionCallback,
    @JvmField val orderStore: ActionCallback,
    @JvmField val networkLogger: RequestLogSink
) {

    suspend fun fetchWechatOrder(token: String, orderNo: String): ApiResult2<WechatOrderState> {
        val path = "/api/commerce/payment/v1/wechatpay/orders/{order_no}".replace("{order_no}", orderNo, false)
        val endpoint = "fetchMemberWechatOrder"
        val method = "GET"
        // A blank token fails at once with the network error message, and no request is sent.
        val result: ApiResult2<WechatOrderResponse> = if (token.isBlank()) {
            ApiResult2(isSuccess = false, message = UiErrorNetworkConnectionFailed)
        } else {
            try {
                val requestUrl = buildUrl(path)
                val requestBuilder = RequestBuilder()
                RequestUrls.setUrl(requestBuilder, requestUrl)
                applyHeaders(requestBuilder, token)
                requestBuilder.setMethod(HttpMethods.GET)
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
                        .sortedWith(MemberSortComparator(1))
                        .joinToString("\n") { "${it.key.lowercase()}: ${it.value.joinToString(", ")}" },
                    status,
                    null,
                    if (omitBody) null else text
                )
                // A body that cannot be decoded yields null, so a 2xx reply with an unreadable
                // body still takes the failure branch.
                val parsed = runCatching { json.decode(WechatOrderResponse.serializer(), text) }.getOrNull()
                if (status in 200..299 && parsed != null) {
                    ApiResult2(true, parsed, statusCode = status)
                } else {
                    AppLogger.error(LogTag, MemberOperationFailureMessage(endpoint, status, 0))
                    ApiResult2(
                        isSuccess = false,
                        message = extractErrorMessage(text) ?: UiErrorNetworkConnectionFailed,
                        statusCode = status,
                        errorCode = extractJsonField(text, "error_code"),
                        existingOrderNo = extractJsonField(text, "existing_order_no")
                    )
                }
            } catch (error: CancellationException) {
                // Cancellation is logged and then rethrown so the coroutine still stops. This
                // catch must stay ahead of the Exception catch, because CancellationException is
                // itself an Exception and would otherwise be turned into an ordinary failure
                // result.
                networkLogger.invoke(endpoint, method, buildUrl(path), null, null, null, "Cancelled")
                throw error
            } catch (error: Exception) {
                val requestUrl = buildUrl(path)
                val errorName = VectorPathHelpers.errorName(error)
                networkLogger.invoke(endpoint, method, requestUrl, null, null, null, "Error: " + (errorName ?: "Exception"))
                AppLogger.log(AppLogLevel.WARNING, LogTag, error, CuccResultMessage(endpoint, 1))
                ApiResult2(isSuccess = false, message = UiErrorNetworkConnectionFailed)
            }
        }
        // On failure data is null, so toState is skipped and the message and codes pass through
        // unchanged.
        return ApiResult2(
            result.isSuccess,
            result.data?.toState(),
            result.message,
            result.statusCode,
            result.errorCode,
            result.existingOrderNo
        )
    }

    suspend fun pollWechatContractPayment(
        token: String,
        clientId: String,
        order: WechatOrderState,
        checkContract: Boolean
    ): ApiResult2<WechatOrderState> {
        val orderNo = order.orderNo ?: return ApiResult2(false)
        val detailResult = fetchOrderDetail(token, clientId, orderNo)
        val detail = detailResult.data
        // The detail must describe this order and be in contract mode. Anything else is reported
        // as plain failure.
        if (!detailResult.isSuccess || detail == null || detail.orderNo != orderNo || detail.paymentMode != "contract") {
            return ApiResult2(false)
        }
        val status = MemberOrders.resolveStatus(detail)
        val contract: WechatOrderState? = if (checkContract) {
            val settled = order.contractSettled
            val contractNo = order.contractNo
            // The contract is queried only while it is unsettled, has a number and the order is
            // still created or paying.
            if (!settled && contractNo != null && listOf("created", "paying").contains(status)) {
                contractRequest(
                    token,
                    "fetchMemberWechatContract",
                    "/api/commerce/payment/v1/wechatpay/contract/{contract_no}"
                        .replace("{contract_no}", UrlSegmentEncoder.encode(contractNo), false),
                    "GET",
                    null
                ).data
            } else {
                null
            }
        } else {
            null
        }
        // A contract counts only if it names this same order. With no contract fetched, both
        // signed and failed stay false.
        val signed = contract?.orderNo == orderNo && contract?.contractStatus == "signed"
        val failed = contract?.orderNo == orderNo &&
            contract?.contractStatus in listOf("expired", "terminated", "failed")
        // A signed or failed contract clears both payment links. contractSettled stays true once
        // set, so later polls skip the contract request.
        val updated = order.copy(
            status = status,
            codeUrl = if (signed || failed) null else order.codeUrl,
            paymentUrl = if (!signed && !failed) order.paymentUrl else null,
            contractStatus = if (!signed) order.contractStatus else "signed",
            contractSettled = signed || failed || order.contractSettled
        )
        return ApiResult2(true, updated)
    }

    suspend fun resumeOrderPayment(
        token: String,
        clientId: String,
        detail: MemberOrderDetail
    ): ApiResult2<WechatOrderState> {
        val orderNo = detail.orderNo
        if (!MemberOrders.isResumable(orderNo)) {
            return ApiResult2(false)
        }
        val action = MemberOrders.paymentAction(detail)
        if (action == MemberOrderPaymentAction.Native) {
            val orderResult = fetchWechatOrder(token, orderNo)
            // A reply for another order, or with no data, fails even if the request itself
            // succeeded.
            if (orderResult.data?.orderNo != orderNo) {
                return ApiResult2(false)
            }
            // The price comes from the detail's amount and currency, not from the fetched order.
            return ApiResult2(
                orderResult.isSuccess,
                orderResult.data?.copy(price = MemberOrders.priceOf(detail.payAmount, detail.currency)),
                orderResult.message,
                orderResult.statusCode,
                orderResult.errorCode,
                orderResult.existingOrderNo
            )
        }
        // This is reached by non-native actions. Unless the detail is in contract mode or the
        // action is Contract, there is no way to resume.
        if (detail.paymentMode != "contract" && action != MemberOrderPaymentAction.Contract) {
            return ApiResult2(false)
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
            if (retryResult.isSuccess && retryResult.data?.orderNo == orderNo) {
                return retryResult
            }
            // Only an unrecoverable contract order falls back to the order detail.
            if (retryResult.errorCode != "WECHATPAY_CONTRACT_ORDER_NOT_RECOVERABLE") {
                return ApiResult2(false)
            }
        }
        // This is reached for contract-mode details with a non-Contract action, or after an
        // unrecoverable retry.
        val detailResult = fetchOrderDetail(token, clientId, orderNo)
        val refreshed = detailResult.data
        val state = if (refreshed != null) {
            val status = MemberOrders.resolveStatus(refreshed)
            val refreshedOrderNo = refreshed.orderNo
            // The state carries an order number only when the refreshed detail matches and is
            // still in contract mode.
            val contractOrderNo =
                if (refreshedOrderNo == orderNo && refreshed.paymentMode == "contract") refreshedOrderNo else null
            val price = MemberOrders.priceOf(refreshed.payAmount, refreshed.currency)
            // Payment is awaited only while the status is created or paying and the order has no
            // closing time.
            val awaitingPayment = listOf("created", "paying").contains(status) && refreshed.closedAt == null
            WechatOrderState(
                orderNo = contractOrderNo,
                status = status,
                codeUrl = null,
                paymentUrl = null,
                price = price,
                awaitingPayment = awaitingPayment
            )
        } else {
            null
        }
        return ApiResult2(
            detailResult.isSuccess,
            state,
            detailResult.message,
            detailResult.statusCode,
            detailResult.errorCode,
            detailResult.existingOrderNo
        )
    }

    companion object {
        /**
         * Marked volatile so that a callback set on one thread is seen by readers on others.
         */
        @Volatile
        @JvmField
        var widgetFetchCallback: HomeWidgetFetchCallback? = null
    }
}
