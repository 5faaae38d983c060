/*
 * Calls processLatest once for each element iterated from requests, without using the element's
 * value.
 */
package com.bravador.ai.chat.rendering.data

private suspend inline fun ChatMarkdownRenderPlanScheduler.SourceWorker.runJob() {
    for (request in requests) {
        processLatest()
    }
}
