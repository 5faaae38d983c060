package com.bravador.ai.auth.carrier.cmcc

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cmic.sso.sdk.auth.AuthnHelper
import com.bravador.ai.auth.carrier.CarrierAuthSuccess
import com.bravador.ai.auth.carrier.CarrierAuthorization
import com.bravador.ai.auth.carrier.CarrierFailure
import com.bravador.ai.auth.carrier.CarrierFailureKind
import com.bravador.ai.auth.carrier.CarrierPhonePreview
import com.bravador.ai.auth.carrier.CarrierProvider
import com.bravador.ai.auth.carrier.CarrierProviderId
import com.bravador.ai.auth.carrier.CarrierResult
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

class CmccCarrierLoginProvider(context: Context) : CarrierProvider {

    override val providerId: CarrierProviderId = CarrierProviderId.Cmcc

    /**
     * The application context is kept rather than the caller's context, so holding this provider
     * does not retain an activity.
     */
    private val appContext = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())
    private val appId = "YOUR_CMCC_APP_ID"
    private val appKey = "YOUR_CMCC_APP_KEY"
    /**
     * Lazy with no locking: every access happens on the main thread, inside the withContext(Main)
     * blocks or the posted release task, so no synchronization is needed; touching it from another
     * thread would break that.
     */
    private val authnHelper by lazy(LazyThreadSafetyMode.NONE) {
        AuthnHelper.getInstance(appContext)
    }

    /**
     * True only when both the app id and the key are non-blank; every public call checks this
     * first and returns NotConfigured when it is false.
     */
    override val isAvailable: Boolean
        get() = appId.isNotBlank() && appKey.isNotBlank()

    override suspend fun prefetch(): CarrierResult {
        if (!isAvailable) return CarrierFailure(CarrierFailureKind.NotConfigured, null)

        // The SDK call is started on the main thread; immediate skips a re-dispatch when the
        // caller is already there. The coroutine stays suspended until the continuation given to
        // CmccTokenListener is resumed with a JSONObject.
        val response = withContext(Dispatchers.Main.immediate) {
            suspendCancellableCoroutine<JSONObject> { continuation ->
                val callback = CmccTokenListener(continuation, "prefetch")
                authnHelper.getPhoneInfo(appId, appKey, callback)
            }
        }

        val resultCode = response.optString("resultCode")
        if (resultCode != CMCC_SUCCESS_CODE) {
            // A blank resultCode is still passed to classify, but the failure carries null instead
            // of an empty code.
            return CarrierFailure(CmccErrorMapper.classify(resultCode), resultCode.takeIf { it.isNotBlank() })
        }

        // Both key spellings are accepted; the camel-case key wins when both are present.
        val operatorType = response.optString("operatorType")
            .ifBlank { response.optString("operatortype") }
            .trim()
        // A successful response whose operator code is not in mobileOperatorCodes is still
        // rejected as UnsupportedCarrier.
        if (operatorType !in CmccErrorMapper.mobileOperatorCodes) {
            return CarrierFailure(CarrierFailureKind.UnsupportedCarrier, resultCode)
        }

        val phone = response.optString("securityphone")
            .ifBlank { response.optString("securityPhone") }
            .trim()
        // Success also requires a non-blank masked phone number; without one, the result is a
        // Service failure that carries the success code.
        if (phone.isBlank()) return CarrierFailure(CarrierFailureKind.Service, resultCode)

        return CarrierAuthSuccess(
            CarrierPhonePreview(
                provider = providerId,
                maskedPhone = phone,
                agreementText = "中国移动认证服务条款",
                agreementUrl = "https://wap.cmpassport.com/uni-access/contactCm.html",
                serviceText = "中国移动本机号码",
            ),
        )
    }

    override suspend fun authorize(): CarrierResult {
        if (!isAvailable) return CarrierFailure(CarrierFailureKind.NotConfigured, null)

        val response = withContext(Dispatchers.Main.immediate) {
            suspendCancellableCoroutine<JSONObject> { continuation ->
                val callback = CmccTokenListener(continuation, "authorize")
                authnHelper.loginAuth(appId, appKey, callback)
            }
        }

        val resultCode = response.optString("resultCode")
        // The token is read before the result check but is used only after success.
        val token = response.optString("token")
        if (resultCode != CMCC_SUCCESS_CODE) {
            return CarrierFailure(CmccErrorMapper.classify(resultCode), resultCode.takeIf { it.isNotBlank() })
        }
        val trimmed = token.trim()
        if (trimmed.isBlank()) return CarrierFailure(CarrierFailureKind.Service, resultCode)
        return CarrierAuthSuccess(
            CarrierAuthorization(
                provider = CarrierProviderId.Cmcc,
                token = trimmed,
            ),
        )
    }

    override fun release() {
        // Returning early here avoids creating the helper just to close its screen.
        if (!isAvailable) return
        // Posted to the main handler so release can be called from any thread.
        mainHandler.post { authnHelper.quitAuthActivity() }
    }

    private companion object {
        /**
         * Compared as an exact string, so "103000" with surrounding spaces counts as a failure.
         */
        const val CMCC_SUCCESS_CODE = "103000"
    }
}
