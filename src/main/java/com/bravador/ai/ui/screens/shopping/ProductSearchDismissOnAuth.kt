/*
 * Closes the search and hands off to the caller's auth flow when the state reports that
 * authentication is required.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.bravador.ai.shopping.ProductSearchController
import com.bravador.ai.shopping.ProductSearchState

internal object ProductSearchDismissOnAuth {
    @Composable
    fun DismissOnAuthEffect(
        controller: ProductSearchController,
        onDismiss: () -> Unit,
        onAuthRequired: () -> Unit,
        state: State<ProductSearchState>,
    ) {
        // Keyed on the flag, so this reruns only when it changes; a change to false does nothing.
        LaunchedEffect(state.value.authRequired) {
            if (state.value.authRequired) {
                controller.close()
                onDismiss()
                onAuthRequired()
            }
        }
    }
}
