/*
 * Holds read-aloud helpers: a callback that moves a message into the playing phase, a skill
 * callback that does nothing, and the animated content shown for each playback phase.
 */
package com.bravador.ai.chat

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.skills.ChatSkillIconPresentation
import com.bravador.ai.chat.skills.SkillReference
import com.bravador.ai.themedColor

/**
 * The started event is logged even when the guard below fails. Example: if the active id changed
 * from A to B before this callback runs for A, the phase keeps whatever value it had.
 */
internal fun ChatReadAloudPhaseTransition(
    messageId: String,
    activeMessageId: MutableState<String?>,
    playbackPhase: MutableState<ChatReadAloudPhase?>,
): () -> Unit =
    {
        AnalyzeTracker.instance.trackChatMessageAction(
            actionType = "read_aloud",
            phase = "started",
            status = "success",
        )
        // Only the message that is still active switches to playing.
        if (activeMessageId.value == messageId) {
            playbackPhase.value = ChatReadAloudPhase.Playing
        }
    }

/**
 * Ignores all four arguments, so it can be passed wherever a skill callback is required but
 * nothing should happen.
 */
internal val noOpSkillAction: (String, String, SkillReference, ChatSkillIconPresentation?) -> Unit = { _, _, _, _ -> }

/**
 * A null phase shows the idle read-aloud icon in the theme colour; any other phase shows the phase
 * indicator at 17 by 13 dp.
 */
internal val readAloudPhaseContent: @Composable AnimatedContentScope.(ChatReadAloudPhase?) -> Unit = { phase ->
    if (phase == null) {
        val icon = ChatAssistantActionIcon.ReadAloud
        ChatAssistantActionIconImage(
            icon,
            ChatAssistantActionIconSlot.ActionButton,
            Modifier.size(icon.actionWidthDp.dp, icon.actionHeightDp.dp),
            themedColor(light = "#202123", dark = "#FFFFFF"),
        )
    } else {
        ChatReadAloudPhaseIndicator(phase, Modifier.size(17.dp, 13.dp))
    }
}
