/*
 * Wraps the account actions' drawer daily sign-in handler as a no-argument function value.
 */
package com.bravador.ai.homev2.container.presentation

import com.bravador.ai.homev2.container.actions.HomeV2AccountActions

internal class DrawerDailySignInAction(
    private val receiver: HomeV2AccountActions,
) : () -> Unit {
    override operator fun invoke() = receiver.handleDrawerDailySignIn()
}
