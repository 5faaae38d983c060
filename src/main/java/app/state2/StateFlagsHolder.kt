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
    // The drawer actions keep their animation Job here and the last toggle time (uptime ms) in pendingAction.
    val errorMessage = mutableStateOf<Job?>(null)
    val selectedItem = mutableStateOf<Job?>(null)
    val isEnabled = mutableStateOf(false)
    val pendingAction = mutableStateOf<Long?>(null)
    /**
     * Values are untyped, so readers must cast what they read back.
     */
    val cache: SnapshotStateMap<String, Any?> = mutableStateMapOf<String, Any?>()
}
