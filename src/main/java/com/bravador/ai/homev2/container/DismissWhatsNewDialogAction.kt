/*
 * Closes the what's-new dialog when invoked. It first writes a true flag under a fixed preference
 * key, then hides the dialog through the shared Compose state.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.home.HomeWhatsNewPreferences

internal class DismissWhatsNewDialogAction(
    private val whatsNewDialogStore: HomeWhatsNewPreferences,
    private val showWhatsNewDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        whatsNewDialogStore.preferences.edit().putBoolean("home_whats_new_0_35_seen", true).apply()
        showWhatsNewDialog.value = false
    }
}
