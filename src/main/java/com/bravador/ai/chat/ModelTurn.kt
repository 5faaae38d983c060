/*
 * Holds the nullable identifiers of one parallel chat operation: its kind, action, phase and
 * group, and the container message, target message, chain and subtype it acts on.
 */
package com.bravador.ai.chat

/** Identity and target of a parallel chat operation. */
data class ModelTurn(
    val operationId: String?,
    val operationKind: String?,
    val operationAction: String?,
    val phase: String?,
    val parallelGroupId: String?,
    val containerMessageId: String?,
    val targetParallelMessageId: String?,
    val targetParallelChainId: String?,
    val targetSubType: String?,
) {
    /**
     * Replaces the generated toString so that logs show the label ChatV3ParallelOperation instead
     * of the class name, with every field in declaration order.
     */
    override fun toString(): String =
        "ChatV3ParallelOperation(operationId=$operationId, operationKind=$operationKind, " +
            "operationAction=$operationAction, phase=$phase, parallelGroupId=$parallelGroupId, " +
            "containerMessageId=$containerMessageId, targetParallelMessageId=$targetParallelMessageId, " +
            "targetParallelChainId=$targetParallelChainId, targetSubType=$targetSubType)"
}
