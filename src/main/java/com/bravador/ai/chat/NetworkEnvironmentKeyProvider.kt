/*
 * Supplies a fixed key that joins the production label to the service base URL, with trailing
 * slashes removed.
 */
package com.bravador.ai.chat

import debug.DebugComposables

internal class NetworkEnvironmentKeyProvider(
    private val receiver: DebugComposables,
) : () -> String {
    override fun invoke(): String =
        "production|${"https://web.service.example".trimEnd('/')}"
}
