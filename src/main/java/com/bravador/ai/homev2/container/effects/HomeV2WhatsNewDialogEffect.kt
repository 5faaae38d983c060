package com.bravador.ai.homev2.container.effects

import androidx.compose.runtime.MutableState
import com.bravador.ai.home.HomeWhatsNewPreferences

internal suspend fun homeV2WhatsNewDialogEffect(
    isLoggedIn: Boolean,
    accessToken: String,
    whatsNewDialogStore: HomeWhatsNewPreferences,
    showWhatsNewDialog: MutableState<Boolean>,
    hasCheckedWhatsNewDialogThisLaunch: MutableState<Boolean>
) {
    // Logging out clears both flags, so the next login checks the dialog again.
    if (!isLoggedIn || accessToken.isBlank()) {
        showWhatsNewDialog.value = false
        hasCheckedWhatsNewDialogThisLaunch.value = false
        return
    }
    if (showWhatsNewDialog.value) return
    // Runs at most once per launch while logged in.
    if (hasCheckedWhatsNewDialogThisLaunch.value) return
    val seenCurrentVersion = whatsNewDialogStore.preferences.getBoolean("home_whats_new_0_35_seen", false)
    // A seen version keeps the dialog hidden; only the check for this launch is recorded.
    if (seenCurrentVersion) {
        hasCheckedWhatsNewDialogThisLaunch.value = true
        showWhatsNewDialog.value = false
        return
    }
    // The unseen path is also marked checked, which releases the foreground promotion effect
    // waiting on this flag, and opens the dialog.
    hasCheckedWhatsNewDialogThisLaunch.value = true
    showWhatsNewDialog.value = true
}
