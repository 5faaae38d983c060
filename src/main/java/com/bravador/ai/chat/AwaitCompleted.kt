/*
 * Calls the given suspending generator and returns its boolean result.
 */
package com.bravador.ai.chat

private suspend fun awaitCompleted(generate: suspend () -> Boolean): Boolean =
    generate()
