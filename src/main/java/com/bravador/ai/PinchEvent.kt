/*
 * An immutable sample of a pinch gesture with value equality, like a data class. equals compares
 * every field, hashCode combines the same fields, and toString prints them under the name
 * HomeWebBrowserChatPinchEvent.
 */
package com.bravador.ai

class PinchEvent(
    val phase: HomeWebBrowserChatPinchPhase,
    val traceId: Long,
    val sampleIndex: Int,
    val progress: Float,
    val anchorX: Float,
    val anchorY: Float,
    val translationXPx: Float,
    val translationYPx: Float,
    val progressVelocityPerSecond: Float,
    val horizontalVelocityPxPerSecond: Float,
    val velocityIsFresh: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PinchEvent) {
            return false
        }
        // Floats are compared with compareTo rather than ==, so NaN equals NaN and 0.0f differs
        // from -0.0f, which matches how Float.hashCode treats those values and keeps equal
        // objects' hashes equal.
        if (phase != other.phase || traceId != other.traceId || sampleIndex != other.sampleIndex || progress.compareTo(other.progress) != 0 || anchorX.compareTo(other.anchorX) != 0 || anchorY.compareTo(other.anchorY) != 0 || translationXPx.compareTo(other.translationXPx) != 0 || translationYPx.compareTo(other.translationYPx) != 0 || progressVelocityPerSecond.compareTo(other.progressVelocityPerSecond) != 0 || horizontalVelocityPxPerSecond.compareTo(other.horizontalVelocityPxPerSecond) != 0 || velocityIsFresh != other.velocityIsFresh) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, folding the fields in
        // declaration order; Int overflow simply wraps around.
        var result = phase.hashCode()
        result = result * 31 + traceId.hashCode()
        // sampleIndex is already an Int, so it is added directly rather than through hashCode.
        result = result * 31 + sampleIndex
        result = result * 31 + progress.hashCode()
        result = result * 31 + anchorX.hashCode()
        result = result * 31 + anchorY.hashCode()
        result = result * 31 + translationXPx.hashCode()
        result = result * 31 + translationYPx.hashCode()
        result = result * 31 + progressVelocityPerSecond.hashCode()
        result = result * 31 + horizontalVelocityPxPerSecond.hashCode()
        result = result * 31 + velocityIsFresh.hashCode()
        return result
    }

    override fun toString(): String {
        return "HomeWebBrowserChatPinchEvent(phase=" + phase + ", traceId=" + traceId + ", sampleIndex=" + sampleIndex + ", progress=" + progress + ", anchorX=" + anchorX + ", anchorY=" + anchorY + ", translationXPx=" + translationXPx + ", translationYPx=" + translationYPx + ", progressVelocityPerSecond=" + progressVelocityPerSecond + ", horizontalVelocityPxPerSecond=" + horizontalVelocityPxPerSecond + ", velocityIsFresh=" + velocityIsFresh + ")"
    }
}
