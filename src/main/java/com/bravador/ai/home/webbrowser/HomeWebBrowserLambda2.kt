/*
 * Implements a one-argument function whose behaviour is chosen by caseIndex. Each case casts the
 * two captured values and the argument to the types that case expects, then calls, stores or
 * registers them.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.media3.exoplayer.ExoPlayer
import com.bravador.ai.analyze.AnalyzeTracker

/**
 * A capture or argument of the wrong type for the chosen case throws ClassCastException when
 * invoke runs, not at construction.
 */
class HomeWebBrowserLambda2(
    private val caseIndex: Int,
    private val firstCapture: Any,
    private val secondCapture: Any,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Indexes 0 to 3 have their own branches. Any other index runs the first capture, then
        // passes the float argument truncated toward zero to the second; for example, 2.9f becomes
        // 2.
        when (caseIndex) {
            0 -> (firstCapture as (HomeWebBrowserDownloadItem, String) -> Unit).invoke(
                secondCapture as HomeWebBrowserDownloadItem,
                p1 as String,
            )
            1 -> {
                // The first state gets the script's parent id when it is non-blank, otherwise the
                // script's own id. The second state always gets the script's own id; for example,
                // a parentId of "" leaves both equal to scriptId.
                val script = p1 as HomeWebBrowserScript
                val scriptId = script.scriptId
                AnalyzeTracker.trackWebScriptTimeout(
                    fromPage = "detail",
                    actionType = "opened",
                    source = "script_mine",
                )
                (firstCapture as MutableState<String>).value = script.parentId?.takeIf(String::isNotBlank)
                    ?: scriptId
                (secondCapture as MutableState<String?>).value = scriptId
            }
            // Registers exactly one list item; its content gets the captured range and callback
            // through WebBrowserComposeLambda3, with 4 as its first argument.
            2 -> (p1 as LazyListScope).item(
                content = composableLambdaInstance(
                    -377900353,
                    true,
                    WebBrowserComposeLambda3(
                        4,
                        firstCapture as HomeWebBrowserClearDataRange,
                        secondCapture as (Any?) -> Unit,
                    ),
                ) as @Composable LazyItemScope.() -> Unit,
            )
            3 -> {
                // The same speed value goes to the float state and then to the player.
                val speed = p1 as Float
                (secondCapture as MutableFloatState).floatValue = speed
                (firstCapture as ExoPlayer).setPlaybackSpeed(speed)
            }
            else -> {
                (firstCapture as () -> Unit).invoke()
                (secondCapture as (Long) -> Unit).invoke((p1 as Float).toLong())
            }
        }
    }
}
