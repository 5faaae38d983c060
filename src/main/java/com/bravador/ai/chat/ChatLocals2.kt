/*
 * Declares a composition local that carries an optional EdgeScrollTarget, and reading it where no
 * provider is set yields null.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

object ChatLocals2 {
    @JvmField
    internal val ChatLocalsCompositionLocal: ProvidableCompositionLocal<EdgeScrollTarget?> =
        compositionLocalOf { null }
}
