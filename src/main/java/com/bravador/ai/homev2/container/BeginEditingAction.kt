/*
 * Adapts the controller's beginEditing into a one-string function, passing each address through
 * unchanged.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.controller.HomeV2Controller

internal class BeginEditingAction(
    private val controller: HomeV2Controller,
) : (String) -> Unit {
    override fun invoke(address: String) {
        controller.beginEditing(address)
    }
}
