/*
 * Forwards a model name and completion callback to the registry's preloadRuntimeSkills.
 */
package com.bravador.ai.chat

class PreloadRuntimeSkillsAction(private val host: ChatHostRegistry) : (String, () -> Unit) -> Unit {
    override fun invoke(model: String, callback: () -> Unit) {
        host.preloadRuntimeSkills(model, callback)
    }
}
