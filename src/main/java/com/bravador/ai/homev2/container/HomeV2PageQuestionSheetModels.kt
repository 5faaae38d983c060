/*
 * Feeds the given model flow into the component presenter's model options through
 * bindComposerModels.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.input.HomeV2LiveInputComponent
import com.bravador.ai.homev2.input.bindComposerModels
import kotlinx.coroutines.flow.StateFlow

suspend fun bindPageQuestionModels(models: StateFlow<*>, component: HomeV2LiveInputComponent) {
    bindComposerModels(models, component.presenter.modelOptions)
}
