/*
 * Packs three unrelated gesture callbacks into one function object whose slots are untyped and
 * cast when it is invoked. The caller must put the types that kind expects into first, second and
 * third, or invoke throws a ClassCastException. Kind 0 returns a String, and the other kinds
 * return Unit so the result fits () -> Any.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.home.HomeWebBrowserPinchDestination
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import kotlinx.coroutines.Job
import java.util.Locale

/**
 * 捏合手势相关的回调，按 [kind] 分派：0 生成日志文本，1 通知进度，其余取消任务并回弹抽屉。
 */
class PinchDestinationAction(
    private val first: Any?,
    private val second: Any?,
    private val progress: Float,
    private val third: Any?,
    private val kind: Int,
) : () -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val from = first as HomeWebBrowserPinchDestination
                val to = second as HomeWebBrowserPinchDestination
                val trace = third as PinchTraceState
                // Locale.ROOT keeps lowercasing independent of the device language, so enum names
                // map the same way on every device.
                val fromName = from.name.lowercase(Locale.ROOT)
                val toName = to.name.lowercase(Locale.ROOT)
                // Locale.US fixes the decimal point and %.3f rounds to three places, so a progress
                // of 0.4567 prints as 0.457.
                val formattedProgress = String.format(Locale.US, "%.3f", progress)
                "pinch destination changed from=$fromName to=$toName progress=$formattedProgress trace=${trace.traceId()}"
            }
            1 -> {
                val onStart = first as () -> Any?
                val onProgress = second as (Float) -> Any?
                val state = third as MutableState<Boolean>
                // Order: the start callback runs, then the flag is cleared, then the progress
                // callback receives progress.
                onStart()
                state.value = false
                onProgress(progress)
                Unit
            }
            else -> {
                val jobState = first as MutableState<Job?>
                val drawerActions = second as HomeV2DrawerActions
                val uiState = third as MutableState<HomeUiState>
                // A null job is skipped. Otherwise the running job is cancelled before the UI
                // state is reset.
                jobState.value?.cancel(null)
                uiState.value = uiState.value.reset()
                // The drawer is animated with the progress negated, so a progress of 0.4 is passed
                // as -0.4.
                drawerActions.animate(180, -progress, null)
                Unit
            }
        }
    }
}
