package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.input.HomeV2LiveInputComponent
import com.bravador.ai.homev2.input.bindComposerModels
import kotlinx.coroutines.flow.u2_2

/**
 * Routes the given models into this component's presenter model options.
 */
suspend fun bindPageQuestionModels(models: u2_2<*>, component: HomeV2LiveInputComponent) {
    bindComposerModels(models, component.presenter.modelOptions)
}
