/*
 * Holds Compose state for a search: query and input start empty, results empty, page 0, nothing
 * selected and no error.
 */
package app.state2

import androidx.compose.runtime.mutableStateOf

class SearchState {
    val query = mutableStateOf("")
    val results = mutableStateOf<List<String>>(emptyList())
    val isSearching = mutableStateOf(false)
    val selectedResult = mutableStateOf<String?>(null)
    val page = mutableStateOf(0)
    val error = mutableStateOf<String?>(null)
    val inputText = mutableStateOf("")
}
