/*
 * String callback that forwards each address it receives to the controller's navigate.
 */
package com.bravador.ai.homev2.input

import com.bravador.ai.homev2.controller.HomeV2Controller

internal class NavigateRef(
    private val controller: HomeV2Controller,
) : (String) -> Unit {
    override fun invoke(address: String) {
        controller.navigate(address)
    }
}
