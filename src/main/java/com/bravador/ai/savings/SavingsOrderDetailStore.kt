/*
 * Loads one savings order and exposes the order, a loading flag and an error message as Compose
 * state. Each load bumps generation, and the result, the error and the loading reset are applied
 * only while that generation is still the newest, so an older request that finishes late cannot
 * overwrite a newer one.
 */
package com.bravador.ai.savings

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

internal class SavingsOrderDetailStore(
    val service: SavingsOrderApi,
    val hasSession: suspend () -> Boolean
) {
    var generation = 0
    val order = mutableStateOf<SavingsOrder?>(null)
    val loading = mutableStateOf(false)
    val errorMessage = mutableStateOf<String?>(null)

    suspend fun load(requestedOrderNo: String) {
        val currentGeneration = ++generation
        setLoading(true)
        errorMessage.value = null
        try {
            requireSession()
            val loadedOrder = service.detail(requestedOrderNo)
            // The session is checked again after the suspending detail call, and the generation is
            // checked again after that suspending check.
            coroutineContext.ensureActive()
            // A newer load has started; drop this result.
            if (currentGeneration != generation) return
            requireSession()
            if (currentGeneration != generation) return
            // The order must pass isValid, and its lookupFlowNo, or orderNo when that is null,
            // must equal the requested number.
            if (!loadedOrder.isValid() || (loadedOrder.lookupFlowNo ?: loadedOrder.orderNo) != requestedOrderNo) {
                throw SavingsOrderFailure()
            }
            order.value = loadedOrder
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            if (currentGeneration == generation) {
                errorMessage.value = (error as? SavingsOrderFailure)?.message ?: "订单加载失败，请稍后重试"
            }
        } finally {
            if (currentGeneration == generation) setLoading(false)
        }
    }

    suspend fun requireSession() {
        coroutineContext.ensureActive()
        if (!hasSession()) {
            order.value = null
            throw SavingsOrderFailure(401)
        }
    }

    fun setLoading(value: Boolean) {
        loading.value = value
    }
}
