/*
 * Renders one inbox message's detail as a full-width box, padded 16dp at the sides, 28dp above and
 * 24dp below, that holds a card layout. The card slot gets InboxDetailContent with the title, read
 * flag, palette and received time. The m3Legacy slot gets InboxDetailButtonContent with the
 * elevation. Both slots get the same message and onAction, so an action from either one reaches
 * the same handler.
 */
package com.bravador.ai.inbox

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.ZonedDateTime

class InboxDetailBody(
    private val item: InboxMessage,
    private val detail: InboxPalette,
    private val title: String,
    private val isRead: Boolean,
    private val onAction: (Any?) -> Unit,
    private val receivedAt: ZonedDateTime,
    private val elevation: Float,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The two padding calls add up, so the 16dp sides and the 28dp/24dp top and bottom apply
        // together.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 28.dp, bottom = 24.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            InboxDetailCardLayout(
                cardContent = {
                    InboxDetailContent(
                        item = item,
                        title = title,
                        isRead = isRead,
                        palette = detail,
                        onAction = onAction,
                        receivedAt = receivedAt,
                    )
                },
                m3Legacy = {
                    InboxDetailButtonContent(
                        item = item,
                        elevation = elevation,
                        onAction = onAction,
                    )
                },
            )
        }
    }
}
