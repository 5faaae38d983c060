/*
 * Holds one serializable action: a type, an optional skill id and a fixed prompt, plus a transient
 * tracker that kotlinx.serialization neither writes nor reads, so every decoded instance starts
 * with a null tracker. copy, equals, hashCode and toString are written by hand, and all of them
 * include that tracker.
 */
package com.bravador.ai.savings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class SavingsAction(
    val type: String,
    @SerialName("skill_id")
    val skillId: String? = null,
    @SerialName("fixed_prompt")
    val fixedPrompt: String,
    @Transient
    val measurement: SavingsFlowTracker? = null,
) {
    /**
     * Attaches or swaps the tracker while keeping the three serialized fields unchanged.
     */
    fun copy(measurement: SavingsFlowTracker?): SavingsAction {
        return SavingsAction(type, skillId, fixedPrompt, measurement)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SavingsAction) return false
        val that = other
        if (type != that.type) return false
        if (skillId != that.skillId) return false
        if (fixedPrompt != that.fixedPrompt) return false
        if (measurement != that.measurement) return false
        return true
    }

    /**
     * Folds the fields with a multiplier of 31; a null skillId or tracker contributes 0.
     */
    override fun hashCode(): Int {
        val result = type.hashCode() * 31
        val skill = skillId
        return ((result + (skill?.hashCode() ?: 0)) * 31 + fixedPrompt.hashCode()) * 31 + (measurement?.hashCode()
            ?: 0)
    }

    override fun toString(): String {
        return "SavingsAction(type=" + type + ", skillId=" + skillId + ", fixedPrompt=" + fixedPrompt + ", measurement=" + measurement + ")"
    }
}
