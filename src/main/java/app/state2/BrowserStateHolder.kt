package app.state2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.browser.data.BrowserSessionSnapshot

/**
 * The home browser's persistence state (AppUtils.rememberHomeV2BrowserPersistenceState, read by HomeV2Effects):
 * the tab snapshot on screen and the generation of the tabs it was saved for.
 */
class BrowserStateHolder {
    val visibleState: MutableState<BrowserSessionSnapshot?> = mutableStateOf(null)
    val savingState: MutableState<Long> = mutableStateOf(0L)
}
