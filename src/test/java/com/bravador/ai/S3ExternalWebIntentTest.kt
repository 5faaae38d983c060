package com.bravador.ai

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import com.bravador.ai.home.signInAtHome

/** S3: an http(s) URL from another app (VIEW or shared text) becomes the request home opens in a tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class S3ExternalWebIntentTest {
    @Test
    fun viewAndSharedTextBecomeRequestsAndTheLatestIsKept() = runBlocking {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example/a?b=1")).toExternalWebIntentRequest()
        assertEquals(ExternalWebIntentRequest("https://news.example/a?b=1", "external_view"), view)
        val shared = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "look at http://blog.example/post now")
            .toExternalWebIntentRequest()
        assertEquals(ExternalWebIntentRequest("http://blog.example/post", "external_share"), shared)
        assertNull(Intent(Intent.ACTION_VIEW, Uri.parse("ftp://files.example/x")).toExternalWebIntentRequest())

        val pending = mutableStateOf<ExternalWebIntentRequest?>(null)
        externalWebIntentCollector(flowOf(view!!, shared!!), pending)
        assertEquals(shared, pending.value)
    }

    @Test
    fun sharedAddressOpensInAHomeTab() {
        signInAtHome("13800001194")
        val controller = StartApp.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example/s3")))
        StartApp.settle(60)
        val texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), texts.any { it.contains("news.example") })
        // A later address, sent while the app runs, opens too.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://later.example/s3")))
        StartApp.settle(30)
        assertTrue(StartApp.screenTexts(controller).toString(), StartApp.screenTexts(controller).any { it.contains("later.example") })
    }
}
