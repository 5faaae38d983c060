/*
 * Logs the choice, sets it on the capability controller, then applies the rebuilt state; updating
 * first makes buildState reflect the new model.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogger

class SelectModelAction(private val host: ChatHostRegistry) : (String) -> Unit {
    override fun invoke(model: String) {
        AppLogger.log("Chat", ChatLogMessageSupplier2(model, 9))
        val controller = host.factory.capabilityController
        controller.updateSelectedModel(model)
        host.applyStateUpdate(controller.buildState(false), null, null)
    }
}
