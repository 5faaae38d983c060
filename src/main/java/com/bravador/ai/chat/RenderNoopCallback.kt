/*
 * Defines a suspending callback that does nothing, for hooks requiring one.
 */
package com.bravador.ai.chat

private suspend fun renderNoopCallback() {}
