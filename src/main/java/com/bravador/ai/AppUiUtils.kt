package com.bravador.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.bravador.ai.home.HomeWebBrowserSearchSuggestion
import com.bravador.ai.home.buildBingSuggestions
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Shared UI pieces of the app shell.
 */
object AppUiUtils {

    fun readFlag(state: State<Boolean>): Boolean = state.value

    fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /** The plain background drawn behind the startup screens (splash and privacy consent). */
    @Composable
    fun StartupBackdrop() {
        Box(modifier = Modifier.fillMaxSize().background(Color.White))
    }

    /** The hairline border of the floating round buttons (as the return-to-source button draws its own). */
    fun borderColor(darkTheme: Boolean): Color = colorForMode("#F1F1F1", "#5A5A5A", darkTheme)

    private val suggestionClient by lazy { OkHttpClient() }

    /**
     * The search box's suggestions for [query] from Bing's OpenSearch suggestion endpoint
     * (["query", ["suggestion", ...]]), parsed by buildBingSuggestions. A failed request throws;
     * callers show no suggestions then.
     */
    suspend fun fetchSearchSuggestions(query: String): List<HomeWebBrowserSearchSuggestion> = withContext(Dispatchers.IO) {
        val url = "https://api.bing.com/osjson.aspx?query=" + URLEncoder.encode(query, Charsets.UTF_8.name())
        suggestionClient.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
            if (!response.isSuccessful) throw java.io.IOException("suggestions HTTP ${response.code}")
            buildBingSuggestions(response.body?.string().orEmpty(), query)
        }
    }
}
