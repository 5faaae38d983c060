/*
 * Shows a ChatWebPage for a fixed savings URL at full size, with the toolbar and refresh turned
 * off. Navigating back sets the shared Boolean state to false. Navigating forward runs a
 * SavingsContextAction built from the context and 0.
 */
package com.bravador.ai.savings

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.bravador.ai.chat.ChatWebPage

internal class SavingsXianyuWebContent(
    private val context: Context,
    private val state: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {
        // remember keeps one lambda instance across recompositions, so ChatWebPage is not handed a
        // new callback each time.
        val onNavigateBack = remember { { state.value = false } }
        // Rebuilt only when context changes.
        val onNavigateForward = remember(context) { SavingsContextAction(context, 0) }
        ChatWebPage(
            url = "https://go.app.example/savings/xianyu",
            showToolbar = false,
            isDataSaver = true,
            onNavigateBack = onNavigateBack,
            onNavigateForward = onNavigateForward,
            enableRefresh = false,
            modifier = Modifier
                .fillMaxSize()
                .testTag("savings.xianyu.web"),
        )
    }
}
