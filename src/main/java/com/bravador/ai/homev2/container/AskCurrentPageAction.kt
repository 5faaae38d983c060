/*
 * Asks about the current page by calling openPageQuestion with false.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.controller.HomeV2Controller

internal fun askCurrentPage(home: HomeV2Controller) {
    home.openPageQuestion(false)
}
