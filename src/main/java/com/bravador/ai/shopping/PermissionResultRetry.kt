/*
 * Locates the device within twelve seconds, maps the reading to a supported city and accepts it
 * with an outcome-specific message, dropping results for superseded requests or a destroyed store.
 */
package com.bravador.ai.shopping

import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal suspend fun ShoppingFeedLocationStore.permissionResultRetry(revision: Int) {
    val fallback = "暂时无法获取位置，请重试或手动选择城市"
    try {
        val reading = withTimeout(12_000) {
            executors.locate()
        }
        // A newer request changes requestGeneration, so this result is stale and must not
        // overwrite state.
        if (destroyed || revision != requestGeneration) {
            return
        }
        val city = findMatchingCity(reading, state.value.cities)
        if (city == null) {
            showError("未识别到支持的城市，请手动选择", false)
            return
        }
        // The reading is kept only when no load is pending and it is still valid now; otherwise
        // only the city is accepted.
        val preciseReading = !loadPending && reading.isValidAt(timeProvider())
        showError(
            if (loadPending || preciseReading) {
                null
            } else {
                "已按所在城市推荐；开启精确位置后可查看附近商品"
            },
            false
        )
        accept(ShoppingFeedPlace(city, if (preciseReading) reading else null))
    } catch (error: TimeoutCancellationException) {
        if (revision == requestGeneration && !destroyed) {
            showError(fallback, false)
        }
    } catch (error: CancellationException) {
        // Any other cancellation is rethrown so coroutine cancellation still propagates.
        throw error
    } catch (error: Exception) {
        if (revision == requestGeneration && !destroyed) {
            val denied =
                error is ShoppingLocationDenied || error is SecurityException
            showError(
                if (denied) {
                    "定位未开启，请在设置中允许定位，或手动选择城市"
                } else {
                    fallback
                },
                denied
            )
        }
    }
}
