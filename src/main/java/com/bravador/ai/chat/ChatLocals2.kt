package com.bravador.ai.chat

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

object ChatLocals2 {
    @JvmField
    public val ChatLocalsCompositionLocal: ProvidableCompositionLocal<ChatLocals> =
        compositionLocalOf { ChatLocals(null, null, 11, null) }
}
