package com.bravador.ai.toolbox

import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.home.uploadToSpace
import com.bravador.ai.user.accessTokenFor
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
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
        // More than a page (20) of featured pages: the rest comes with the next page's cursor.
        val fileIds = (1..21).map { n ->
            uploadToSpace(token, "lab$n.html", "text/html", "<h1>Lab $n</h1>".toByteArray()).also { fileId ->
                OkHttpClient().newCall(Request.Builder().url("https://web.service.example/api/v0/html-pages/publish")
                    .header("Authorization", "Bearer $token")
                    .post("""{"html_file_id":"$fileId","title":"小实验$n"}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
            }
        }

        val cards = mutableStateOf(emptyList<ToolboxCard>())
        val error = mutableStateOf<String?>(null)
        val cursor = mutableStateOf<String?>(null)
        val hasMore = mutableStateOf(false)
        val loaded = mutableStateOf(false)
        loadInitial(true, token, ToolboxApi(null), cards, cursor, hasMore, loaded, error, mutableStateOf(false), refresh = false)
        assertEquals(null, error.value)
        var pages = 1
        while (hasMore.value && pages < 100) {
            loadMore(ToolboxApi(null), token, cursor, loaded, hasMore, mutableStateOf(false), mutableStateOf(false), cards, error)
            pages++
        }

        assertEquals(null, error.value)
        fileIds.forEachIndexed { i, fileId ->
            val card = cards.value.single { it.title == "小实验${i + 1}" }
            assertTrue(card.url!!.endsWith("/pages/$fileId"))
        }
    }

    /** A first load cancelled during its request (the screen left) does not block the next one. */
    @Test
    fun loadsAfterACancelledFirstLoad() = runBlocking {
        val token = accessTokenFor("13700138015")
        val loading = mutableStateOf(false)
        val loaded = mutableStateOf(false)
        suspend fun load() = loadInitial(true, token, ToolboxApi(null), mutableStateOf(emptyList()), mutableStateOf(null), mutableStateOf(false), loaded, mutableStateOf(null), loading, refresh = false)
        launch { load() }.apply { yield(); cancelAndJoin() }
        load()
        assertTrue(loaded.value)
    }
}
