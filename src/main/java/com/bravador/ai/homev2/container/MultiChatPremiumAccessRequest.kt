/*
 * Wraps requestMultiChatCreationPremiumModelAccess from the account actions as a function value,
 * passing the result callback through unchanged.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.container.actions.HomeV2AccountActions

private class MultiChatPremiumAccessRequest(
    private val actions: HomeV2AccountActions
) : ((Boolean) -> Unit) -> Unit {
    override fun invoke(onResult: (Boolean) -> Unit) {
        actions.requestMultiChatCreationPremiumModelAccess(onResult)
    }
}
