package app.state2

import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.chat.multichat.MultiChatModelSheetMode

class ListState {
    val isBusy = mutableStateOf(false)
    /** The multi-chat model sheet's mode (HomeV2MultiChatOverlays); null while the sheet is closed. */
    val selected = mutableStateOf<MultiChatModelSheetMode?>(null)
    val items = mutableStateOf<List<String>>(emptyList())
    val hasMore = mutableStateOf(false)
    val isRefreshing = mutableStateOf(false)
    val lastError = mutableStateOf<String?>(null)
    val isLoaded = mutableStateOf(false)
}
