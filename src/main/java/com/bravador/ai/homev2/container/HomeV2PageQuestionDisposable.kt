/*
 * On dispose, sets the controller's page question handler to null.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.homev2.controller.HomeV2Controller

internal class HomeV2PageQuestionDisposable(
    private val home: HomeV2Controller,
) : DisposableEffectResult {
    override fun dispose() {
        home.pageQuestionHandler = null
    }
}
