package com.bravador.ai.home

import androidx.compose.runtime.mutableStateOf
import org.robolectric.RuntimeEnvironment
import com.bravador.ai.homev2.container.DismissWhatsNewDialogAction
import com.bravador.ai.homev2.container.effects.homeV2WhatsNewDialogEffect
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** H5: "what's new" opens once after login, and after it is dismissed it stays closed on the next launch. */
@RunWith(RobolectricTestRunner::class)
class H5WhatsNewDialogTest {
    @Test
    fun opensOnceUntilDismissed() = runBlocking {
        val store = HomeWhatsNewPreferences(RuntimeEnvironment.getApplication())
        val show = mutableStateOf(false)
        val checked = mutableStateOf(false)

        homeV2WhatsNewDialogEffect(true, "token", store, show, checked)
        assertTrue(show.value)
        assertTrue(checked.value)

        DismissWhatsNewDialogAction(store, show).invoke()
        assertFalse(show.value)

        val nextLaunch = mutableStateOf(false)
        homeV2WhatsNewDialogEffect(true, "token", store, show, nextLaunch)
        assertFalse(show.value)
        assertTrue(nextLaunch.value)
    }
}
