package com.bravador.ai.analyze

import com.bravador.ai.analytics.AnalyticsInitializer

object FeatureMeasurement {
    val sink: (AnalyzeEvent) -> Unit = {
        AnalyticsInitializer.reporter(it)
    }

    /**
     * Volatile lets flows on other threads see a bump. The increment is synchronized because += is
     * not atomic.
     */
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
            // If transform throws, the catch below records Failed and rethrows transform's
            // exception.
            block().also { flow.finish(transform(it)) }
        } catch (e: kotlinx.coroutines.CancellationException) {
            flow.finish(Result.Cancelled)
            throw e
        } catch (e: Exception) {
            flow.finish(Result.Failed)
            throw e
        }
    }
}
