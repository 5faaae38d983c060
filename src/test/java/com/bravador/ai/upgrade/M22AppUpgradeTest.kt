package com.bravador.ai.upgrade

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.startup.InitializationProvider
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.bravador.ai.StartApp
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.home.windowTexts
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.BackendStandIn

/** M22: a published release is offered by the update check; one the APK checks refuse falls back to the store. */
@RunWith(RobolectricTestRunner::class)
class M22AppUpgradeTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // WorkManager as the app starts it (androidx.startup's provider, as StartApp.launch runs it; it starts once per JVM).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.bravador.ai.androidx-startup")
        val port = BackendStandIn.ensureStarted()
        // A release manager publishes build 99000000; its APK is not signed like the installed app.
        val publish = URL("http://127.0.0.1:$port/__stand-in/releases?build_number=99000000&version_name=9.9.9")
            .openConnection(Proxy.NO_PROXY) as HttpURLConnection
        publish.requestMethod = "POST"
        publish.doOutput = true
        publish.outputStream.use { it.write("PK not a signed apk".toByteArray()) }
        assertEquals(200, publish.responseCode)
    }

    @Test
    fun manualCheckOffersTheReleaseThroughTheStore() = runBlocking {
        val controller = AppUpgradeController(context)
        controller.check(AppUpgradeCheckTrigger.Manual)
        val offered = controller.uiState.value.presentation!!
        assertEquals("9.9.9", offered.release.versionName)
        assertEquals(AppUpgradeType.Optional, offered.type)
        // The APK does not pass the package checks (no signing certificate, no ABI), so no download.
        assertEquals("store", offered.release.deliveryMode)
        assertNull(controller.currentUpdate)
    }

    @Test
    fun aDismissedOptionalBuildStaysHiddenOnTheAutomaticCheck() = runBlocking {
        val controller = AppUpgradeController(context)
        controller.check(AppUpgradeCheckTrigger.Manual)
        AppUpgradeDismissReference(controller).invoke()
        controller.check(AppUpgradeCheckTrigger.Automatic)
        assertNull(controller.uiState.value.presentation)
    }

    /** From the start: the launch's check offers the published release in the upgrade sheet. */
    @Test
    fun theStartOffersTheRelease() {
        signInAtHome("13918187822")
        StartApp.launch()
        StartApp.settle()
        assertTrue(windowTexts().toString(), "Lumo 9.9.9" in windowTexts() && "立即升级" in windowTexts())
    }
}
