package com.bravador.ai.chat.rendering.data

internal suspend fun ChatMarkdownRenderPlanScheduler.SourceWorker.runProcessingLoop() {
    // Channel elements are only wake-up signals.
    for (unit in channel) {
        // Each signal processes only the latest state. The loop ends when the channel closes.
        processLatest()
    }
}
