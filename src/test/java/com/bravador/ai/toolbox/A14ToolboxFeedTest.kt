package com.bravador.ai.toolbox

import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.home.uploadToSpace
import com.bravador.ai.user.accessTokenFor
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A14: the lab tab's first page of featured pages, as the toolbox loader fills its state. */
@RunWith(RobolectricTestRunner::class)
class A14ToolboxFeedTest {
    @Test
    fun loadsTheFeaturedPages() = runBlocking {
        val token = accessTokenFor("13700138014")
        val fileId = uploadToSpace(token, "lab.html", "text/html", "<h1>Lab</h1>".toByteArray())
        OkHttpClient().newCall(Request.Builder().url("https://web.service.example/api/v0/html-pages/publish")
            .header("Authorization", "Bearer $token")
            .post("""{"html_file_id":"$fileId","title":"小实验"}""".toRequestBody("application/json".toMediaType())).build()).execute().close()

        val cards = mutableStateOf(emptyList<ToolboxCard>())
        val error = mutableStateOf<String?>(null)
        loadInitial(true, token, ToolboxApi(null), cards, mutableStateOf(null), mutableStateOf(false),
            mutableStateOf(false), error, mutableStateOf(false), refresh = false)

        assertEquals(null, error.value)
        val card = cards.value.first { it.title == "小实验" }
        assertTrue(card.url!!.endsWith("/pages/$fileId"))
    }
}
