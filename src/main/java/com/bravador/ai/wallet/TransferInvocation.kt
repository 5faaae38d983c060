/*
 * Describes a transfer call as client type, invoke method, API name and TransferParams, and turns
 * it into a query string after checking those values.
 */
package com.bravador.ai.wallet

import android.net.Uri
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TransferInvocation(
    @SerialName("client_type") val clientType: String,
    @SerialName("invoke_method") val invokeMethod: String,
    @SerialName("api_name") val apiName: String,
    val params: TransferParams
) {
    fun toQueryString(): String {
        // Each require throws IllegalArgumentException on mismatch, so only these exact three
        // values pass.
        require(clientType == "native_app" && invokeMethod == "WXOpenBusinessView" && apiName == "requestMerchantTransfer")
        val params = params
        with(params) {
            require(appId == "YOUR_WECHAT_APP_ID" && mchId.isNotBlank() && packageName.isNotBlank())
        }
        with(params) {
            // Keys come out in the fixed order mchId, appId, package, each value Uri-encoded and
            // joined by &.
            return listOf("mchId" to mchId, "appId" to appId, "package" to packageName).joinToString("&") { (key, value) ->
                "$key=${Uri.encode(value)}"
            }
        }
    }

    override fun toString(): String =
        "TransferInvocation(client_type=$clientType, invoke_method=$invokeMethod, api_name=$apiName, params=$params)"
}
