/*
 * Routes one argument to a frame callback chosen by kind: kinds 0 through 8 cast the argument to
 * Long and forward it, so a non-Long value throws ClassCastException, while any other kind ignores
 * the argument and returns Unit.
 */
package com.bravador.ai.homev2.container

class ContainerDispatchFunction(
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> frameCallback15First(value as Long)
            1 -> frameCallback15Second(value as Long)
            2 -> frameCallback19First(value as Long)
            3 -> frameCallback19Second(value as Long)
            4 -> frameCallback19Third(value as Long)
            5 -> frameCallback19Fourth(value as Long)
            6 -> frameCallback19Fifth(value as Long)
            7 -> frameCallback19Sixth(value as Long)
            8 -> onFrame(value as Long)
            // Empty semantics blocks for clearAndSetSemantics
            else -> Unit
        }
}
