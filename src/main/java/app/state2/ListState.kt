package app.state2

import androidx.compose.runtime.mutableStateOf

class ListState {
    val isBusy = mutableStateOf(false)
    /**
     * null and an empty set are distinct states here, so check for null before reading.
     */
    val selected = mutableStateOf<Set<String>?>(null)
    val items = mutableStateOf<List<String>>(emptyList())
    val hasMore = mutableStateOf(false)
    val isRefreshing = mutableStateOf(false)
    val lastError = mutableStateOf<String?>(null)
    val isLoaded = mutableStateOf(false)
}
