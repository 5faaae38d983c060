/*
 * Event carrying nullable old model, new model, display name and reason.
 */
package com.bravador.ai.chat

data class SwitchModel(
    val oldModel: String?,
    val newModel: String?,
    val displayName: String?,
    val reason: String?,
) : ChatEvent2
