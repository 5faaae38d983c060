/*
 * Wraps the controller's beginEditing call as a string-consuming callback.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.controller.HomeV2Controller

internal fun beginEditingSink(controller: HomeV2Controller): (String) -> Unit = {
    controller.beginEditing(it)
}
