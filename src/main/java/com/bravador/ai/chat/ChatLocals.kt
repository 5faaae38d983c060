/*
 * Provides one composition local whose default value comes from a ValueSupplier factory.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.compositionLocalOf

object ChatLocals {
    val defaultChatLocal = compositionLocalOf(defaultFactory = ValueSupplier(15))
}
