package com.bravador.ai.analyze

import com.bravador.ai.analyze.GrowthFeatureMeasurement.Feature
import com.bravador.ai.analyze.GrowthFeatureMeasurement.Result
import com.bravador.ai.analyze.GrowthFeatureMeasurement.Source
import com.bravador.ai.analyze.GrowthFeatureMeasurement.Stage

/**
 * One run of a feature. It sends Started on creation and at most one terminal result.
 */
class FeatureFlow(
    private val measurement: FeatureMeasurement,
    private val feature: Feature,
    private val stage: Stage,
    private val source: Source
) {
    private val flowId = java.util.UUID.randomUUID().toString().replace("-", "")
    /**
     * The generation is captured at creation so that a later bump silences this flow.
     */
    private val generation = measurement.generation
    private val seen = mutableSetOf<Any>()

    /** The (stage, result) steps already recorded with [record]; a caller reports each once. */
    val recorded: MutableSet<Any> get() = seen
    private var finished = false

    init {
        emit(stage, Result.Started, null, null)
    }

    fun finish(result: Result, count: Int? = null, statusCode: Int? = null) {
        synchronized(this) {
            // Only the first finish counts; later results are ignored.
            if (finished) return
            finished = true
            emit(stage, result, count, statusCode)
        }
    }

    /** Records one step of a flow that goes on (such as an open result), without finishing it. */
    fun record(step: Stage, result: Result, count: Int?, statusCode: Int?) = emit(step, result, count, statusCode)

    private fun emit(step: Stage, result: Result, count: Int?, statusCode: Int?) {
        // Flows started before the last generation bump report nothing.
        if (generation != measurement.generation) return
        // Any failure in the sink is swallowed, so reporting never throws into feature code.
        runCatching {
            measurement.sink(AnalyzeTracker.createEvent(feature.id, "flow", "app_feature_result", mapOf(
                "feature_id" to feature.id,
                "flow_id" to flowId,
                "stage" to step.wire,
                "source" to source.wire,
                "result" to result.wire,
                "count" to count?.coerceIn(0, 100)?.toString(),
                "status_code" to statusCode?.takeIf { it in 100..599 }?.toString()
            )))
        }
    }
}
