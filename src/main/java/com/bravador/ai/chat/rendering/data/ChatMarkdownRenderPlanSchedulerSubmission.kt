/*
 * Lists the possible outcomes of submitting work to the markdown render plan scheduler.
 */
package com.bravador.ai.chat.rendering.data

enum class ChatMarkdownRenderPlanSchedulerSubmission {
    Unchanged,
    Pending,
    RestoredReady,
}
