/*
 * Holds a list and a range with three flags as a value type whose equality, hash and text form
 * cover all six fields.
 */
package com.bravador.ai.chat.rendering.ui

import com.bravador.ai.appendFlagsAndBuild

class CachedDetail(
    val items: ArrayList<*>,
    val start: Int,
    val end: Int,
    val forward: Boolean?,
    val mayStart: Boolean,
    val lowSpeed: Boolean,
) {
    override fun equals(other: Any?): Boolean =
        this === other || other is CachedDetail && items == other.items && start == other.start && end == other.end && forward == other.forward && mayStart == other.mayStart && lowSpeed == other.lowSpeed

    /**
     * Each field is folded in declaration order with multiplier 31. Booleans add 1231 or 1237, as
     * Java's Boolean.hashCode does, and a null forward adds 0.
     */
    override fun hashCode(): Int =
        31 * (31 * (
                31 * (31 * (31 * items.hashCode() + start) + end) + (forward?.hashCode() ?: 0)) +
                (if (mayStart) 1231 else 1237)) +
                (if (lowSpeed) 1231 else 1237)

    /**
     * The text begins with the label WindowBand. The two boolean fields, their labels and the
     * closing bracket are passed to appendFlagsAndBuild to finish it.
     */
    override fun toString(): String =
        appendFlagsAndBuild(StringBuilder("WindowBand(items=").append(items).append(", start=").append(
            start
        ).append(", end=").append(end).append(", forward=").append(forward).append(", mayStart="),
            mayStart,
            ", lowSpeed=",
            lowSpeed,
            ")",
        )
}
