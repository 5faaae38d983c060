/*
 * Returns the given flag unchanged: false stays false, true stays true.
 */
package com.bravador.ai.homev2.content

private fun visibleHomeV2Value(value: Boolean): Boolean {
    if (!value) return false
    return value
}
