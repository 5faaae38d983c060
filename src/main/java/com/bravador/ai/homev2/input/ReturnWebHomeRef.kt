/*
 * No-argument callback that forwards each call to the controller's returnWebHome.
 */
package com.bravador.ai.homev2.input

import com.bravador.ai.homev2.controller.HomeV2Controller

internal class ReturnWebHomeRef(
    private val controller: HomeV2Controller,
) : () -> Unit {
    override fun invoke() {
        controller.returnWebHome()
    }
}
