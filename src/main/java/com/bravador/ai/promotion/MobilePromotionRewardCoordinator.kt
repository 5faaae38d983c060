/*
 * Decides whether a promotion reward claim for a device and user should be announced. A stored
 * success record for the user short-circuits the run. Otherwise reward parameters come from a
 * login call or, for other triggers, from a status call that needs parameters already pending for
 * the user. Usable parameters are saved as pending and claimed with retries under one timeout.
 * Their request number then joins a capped completed set, and the pending entry is cleared.
 */
package com.bravador.ai.promotion

import app.constants.AppConstants
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * retryDelayMillis holds one pause per retry, so its size is the number of extra participate
 * calls; timeoutMs bounds the whole claim sequence.
 */
internal class MobilePromotionRewardCoordinator(
    private val api: MobilePromotionRewardApi,
    val persistence: MobilePromotionRewardStorage,
    private val retryDelayMillis: List<Int> = AppConstants.retryDelaysMs,
    private val timeoutMs: Int = 30_000
) {
    suspend fun run(
        trigger: MobilePromotionRewardTrigger,
        deviceId: String,
        uid: String
    ): MobilePromotionRewardRunResult {
        // Blank identifiers end the run before any storage read or network call.
        if (deviceId.isBlank() || uid.isBlank()) {
            return MobilePromotionRewardRunResult(announceable = false)
        }
        val normalizedUid = uid.trim()

        // A stored announcement for the same user returns true without a network call, and this
        // path does not clear it.
        val announcement = persistence.readParameters(KEY_FRESH_SUCCESS_ANNOUNCEMENT)
            ?.takeIf { it.userId == normalizedUid }
        if (announcement != null) {
            return MobilePromotionRewardRunResult(announceable = true)
        }

        val savedParameters = persistence.readParameters(KEY_PENDING).takeIf { it?.userId == normalizedUid }
        // Only LoginOrLaunch can start without pending parameters; any other trigger without them
        // for this user returns before calling the API.
        val response = if (trigger == MobilePromotionRewardTrigger.LoginOrLaunch) {
            api.mobileLogin(deviceId)
        } else {
            if (savedParameters == null) return MobilePromotionRewardRunResult(announceable = false)
            api.status(deviceId)
        }

        // Parameters from the response count only when the call succeeded and they name
        // the current user, the download coupon activity and a request number.
        val body = response.value
        val freshParameters = if (response.statusCode in VALID_HTTP_RANGE && body != null && body.eligible) {
            val responseUserId = body.userId.orEmpty().trim()
            val responseActivityType = body.activityType.orEmpty().trim()
            val responseRequestNo = body.requestNo.orEmpty().trim()
            MobilePromotionRewardParameters(responseUserId, responseActivityType, responseRequestNo).takeIf {
                normalizedUid.isNotEmpty() &&
                    responseUserId == normalizedUid &&
                    responseActivityType == MOBILE_DOWNLOAD_COUPON_ACTIVITY &&
                    responseRequestNo.isNotEmpty()
            }
        } else {
            null
        }

        // Saved parameters are a fallback only when the status is outside 200..299. For example, a
        // 500 with saved parameters resumes the claim, while a 200 with eligible false ends the
        // run.
        val parameters = freshParameters
            ?: savedParameters?.takeUnless { response.statusCode in VALID_HTTP_RANGE }
            ?: return MobilePromotionRewardRunResult(announceable = false)

        val requestNo = parameters.requestNo
        // A request number already completed is not claimed again; its pending entry is dropped.
        if (requestNo in completedRequestNos()) {
            persistence.clearPending(requestNo)
            return MobilePromotionRewardRunResult(announceable = false)
        }

        // Pending parameters are written before claiming, so a claim that fails or times out is
        // still pending on a later run.
        persistence.preferences.edit()
            .putString(
                KEY_PENDING,
                persistence.json.encodeToString(MobilePromotionRewardParameters.serializer(), parameters)
            )
            .apply()
        // Both a timeout and a null from claimWithRetry reach this return, which records no
        // completion and leaves the pending entry in place.
        val finalResult = withTimeoutOrNull(timeoutMs.toLong()) {
            claimWithRetry(deviceId, parameters)
        } ?: return MobilePromotionRewardRunResult(announceable = false)

        // freshlyClaimed drives both the stored announcement and the returned flag; a claim that
        // is not fresh is still recorded as completed.
        if (finalResult.freshlyClaimed) {
            persistence.preferences.edit()
                .putString(
                    KEY_FRESH_SUCCESS_ANNOUNCEMENT,
                    persistence.json.encodeToString(MobilePromotionRewardParameters.serializer(), parameters)
                )
                .apply()
        }
        // Only the most recent non-blank request numbers are remembered.
        val updatedRequestNos = (completedRequestNos() + requestNo)
            .filter { it.isNotBlank() }
            .distinct()
            .takeLast(MAX_COMPLETED_REQUEST_NOS)
            .toSet()
        persistence.preferences.edit()
            .putStringSet(KEY_COMPLETED_REQUEST_NOS, updatedRequestNos)
            .apply()
        persistence.clearPending(requestNo)
        return MobilePromotionRewardRunResult(announceable = finalResult.freshlyClaimed)
    }

    /**
     * Returns a copy of the stored set, or an empty set when the key is absent.
     */
    private fun completedRequestNos(): Set<String> =
        persistence.preferences.getStringSet(KEY_COMPLETED_REQUEST_NOS, emptySet())?.toSet() ?: emptySet()

    /**
     * Calls participate once, then again after each configured delay, stopping at the first
     * claimed result or at a non-retryable one. With delays of 1000 and 2000 there are at most
     * three calls and three seconds of waiting before null.
     */
    private suspend fun claimWithRetry(
        deviceId: String,
        parameters: MobilePromotionRewardParameters
    ): MobilePromotionClaimResult? {
        val initial = api.participate(deviceId, parameters)
        if (initial.claimed) return initial
        if (!initial.retryable) return null

        retryDelayMillis.forEach { delayMs ->
            delay(delayMs.toLong())
            val retryResult = api.participate(deviceId, parameters)
            if (retryResult.claimed) return retryResult
            if (!retryResult.retryable) return null
        }
        return null
    }

    private companion object {
        val VALID_HTTP_RANGE = 200..299
        const val KEY_FRESH_SUCCESS_ANNOUNCEMENT = "mobile_promotion_reward_fresh_success_announcement"
        const val KEY_PENDING = "mobile_promotion_reward_pending"
        const val KEY_COMPLETED_REQUEST_NOS = "mobile_promotion_reward_completed_request_nos"
        const val MOBILE_DOWNLOAD_COUPON_ACTIVITY = "mobile_download_send_coupon_activity"
        const val MAX_COMPLETED_REQUEST_NOS = 32
    }
}

/**
 * Result of a reward run; equality and hashing depend only on announceable.
 */
internal data class MobilePromotionRewardRunResult(
    val announceable: Boolean
)
