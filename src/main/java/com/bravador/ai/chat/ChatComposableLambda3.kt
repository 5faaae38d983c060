/*
 * Holds small chat helpers: a factory for a diagnostics callback and two icon composables. The
 * callback takes the probe start time and the main-thread ack time, and records the service epoch,
 * the ack time and the delay between them. For example, a start of 1000 and an ack of 1040 record
 * a delay of 40.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bravador.ai.R

// 记录主线程确认探测的时间与延迟
internal fun ChatFgsDiagnostics.mainAckSampleRecorder(epoch: Long): (Long, Long) -> Unit = { probeStarted, mainAck ->
    record(
        ChatFgsDiagnosticRecorder.Action.Sample,
        "service_epoch" to epoch,
        "main_ack_ms" to mainAck,
        "main_delay_ms" to mainAck - probeStarted
    )
}

/**
 * Copy-menu icon drawn at a fixed 18dp and colored by the caller's tint.
 */
@Composable
internal fun CopyIcon(tint: Color) {
    Icon(
        painter = painterResource(R.drawable.interaction_chat_menu_copy),
        contentDescription = "复制",
        modifier = Modifier.size(18.dp),
        tint = tint
    )
}

@Composable
internal fun ThinkingHint(tint: Color) {
    // The icon sits at the start of a full-width row with 4dp leading padding. Its alpha is set to
    // exactly 0.8, whatever alpha the tint had.
    Box(modifier = Modifier.fillMaxWidth().padding(start = 4.dp), contentAlignment = Alignment.CenterStart) {
        Icon(
            painter = painterResource(R.drawable.chat_skill_circlequestionmark),
            contentDescription = "查看模型信息",
            modifier = Modifier.size(13.dp),
            tint = tint.copy(alpha = 0.8f)
        )
    }
}
