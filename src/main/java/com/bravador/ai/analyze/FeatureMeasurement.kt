/*
 * Starts feature flows that send app_feature_result events to the analytics reporter, and wraps
 * suspending work so its outcome finishes a flow. Each flow keeps the generation current at its
 * creation, so bumping the generation silences every flow started before. observe and measure
 * start an Api-sourced flow, run the block, and finish the flow with the mapped result, Cancelled
 * or Failed, rethrowing any exception.
 */
package com.bravador.ai.analyze

import com.bravador.ai.analytics.AnalyticsEvent
import com.bravador.ai.analytics.AnalyticsInitializer
import com.bravador.ai.analyze.GrowthFeatureMeasurement.Feature
import com.bravador.ai.analyze.GrowthFeatureMeasurement.Result
import com.bravador.ai.analyze.GrowthFeatureMeasurement.Source
import com.bravador.ai.analyze.GrowthFeatureMeasurement.Stage

object FeatureMeasurement {
    val sink: (AnalyticsEvent) -> Unit = {
        AnalyticsInitializer.reporter(it)
    }

    @Volatile
    var generation: Long = 0L
        private set

    @Synchronized
    fun bumpGeneration() {
        generation += 1
    }

    fun start(
        feature: Feature,
        stage: Stage,
        source: Source
    ): FeatureFlow = FeatureFlow(this, feature, stage, source)

    suspend fun <T> observe(
        feature: Feature,
        stage: Stage,
        transform: (T) -> Result,
        block: suspend () -> T
    ): T {
        val flow = start(feature, stage, Source.Api)
        return try {
            block().also { flow.finish(transform(it)) }
        } catch (e: kotlinx.coroutines.CancellationException) {
            flow.finish(Result.Cancelled)
            throw e
        } catch (e: Exception) {
            flow.finish(Result.Failed)
            throw e
        }
    }

    /**
     * [observe] for callers that name their outcome as a recorded string: one of the results' strings
     * ("accepted", "already_participated", ...) is recorded as that result, any other outcome as Success.
     */
    suspend fun <T> measure(
        feature: Feature,
        stage: Stage,
        outcome: (T) -> String?,
        block: suspend () -> T
    ): T = observe(feature, stage, { value: T ->
        val wire = outcome(value)
        // A string that matches no result's wire value, including null, falls back to Success.
        Result.entries.firstOrNull { it.wire == wire } ?: Result.Success
    }, block)
}
