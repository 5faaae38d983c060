/*
 * Turns each emitted collapse presentation into a fresh animation. It samples the motion's current
 * progress velocity, then cancels the job stored in the shared Ref. It launches
 * animatePresentation undispatched, so the new animation runs at once until its first suspension,
 * starting with that velocity.
 */
package com.bravador.ai.homev2.input

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class HomeV2ChromeVelocityCollector(
    private val motion: HomeV2BrowserChromeMotion,
    private val job: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val chromeState: HomeV2BrowserCollapseController
) : FlowCollector<HomeV2BrowserCollapsePresentation> {
    override suspend fun emit(target: HomeV2BrowserCollapsePresentation) {
        val velocity = motion.progress.velocity
        job.element?.cancel()
        job.element = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            motion.animatePresentation(target, velocity, chromeState)
        }
    }
}
