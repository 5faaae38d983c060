/*
 * Collects the controller's presentations into a collector that animates the chrome, sharing one
 * job holder and this scope across every emission.
 */
package com.bravador.ai.homev2.input

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

internal suspend fun CoroutineScope.collectPresentation(
    motion: HomeV2BrowserChromeMotion,
    runtime: HomeV2BrowserCollapseController
) {
    val animationJob = Ref.ObjectRef<Job?>()
    runtime.presentation.collect(HomeV2ChromeVelocityCollector(motion, animationJob, this, runtime))
}
