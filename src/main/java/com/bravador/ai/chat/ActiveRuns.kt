/*
 * Pairs a room id with its current runs as a branch stream event.
 */
package com.bravador.ai.chat

data class ActiveRuns(
    val roomId:           String,
    val runs:             ArrayList<Any?>
) : BranchStreamEvent
