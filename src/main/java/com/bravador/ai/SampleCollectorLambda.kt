/*
 * Forwards browser scroll samples to the callback held in sampleCallback, tagged with the owning
 * tab's id, but only while visible is true; both modes behave the same.
 */
package com.bravador.ai

import androidx.compose.runtime.State
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample

internal class SampleCollectorLambda(
    val owner: HomeWebBrowserTab,
    val visible: State<Boolean>,
    val sampleCallback: State<*>,
    val mode: Int
) : (HomeBrowserScrollSample) -> Unit {
    override fun invoke(sample: HomeBrowserScrollSample) {
        when (mode) {
            0 -> {
                if (visible.value) {
                    @Suppress("UNCHECKED_CAST")
                    val callback = sampleCallback.value as (Any?, HomeBrowserScrollSample) -> Unit
                    callback.invoke(owner.id, sample)
                }
            }

            else -> {
                if (visible.value) {
                    @Suppress("UNCHECKED_CAST")
                    val callback = sampleCallback.value as (Any?, HomeBrowserScrollSample) -> Unit
                    callback.invoke(owner.id, sample)
                }
            }
        }
    }
}
