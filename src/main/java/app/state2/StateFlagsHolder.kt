package app.state2

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.Job

/**
 * Every field is snapshot state, so each write recomposes whatever reads it.
 */
class StateFlagsHolder {
    val isVisible = mutableStateOf(false)
    val isSaving = mutableStateOf(false)
    val isRefreshing = mutableStateOf(false)
    val errorMessage = mutableStateOf<String?>(null)
    val selectedItem = mutableStateOf<Job?>(null)
    val isEnabled = mutableStateOf(false)
    val pendingAction = mutableStateOf<String?>(null)
    /**
     * Values are untyped, so readers must cast what they read back.
     */
    val cache: SnapshotStateMap<String, Any?> = mutableStateMapOf<String, Any?>()
}
