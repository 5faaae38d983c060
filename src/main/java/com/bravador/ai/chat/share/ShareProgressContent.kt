/*
 * Draws one of three text layouts, chosen by the numeric id stored with the text. Both values are
 * immutable, so a given instance always renders the same branch.
 */
package com.bravador.ai.chat.share

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.wallet.walletPadding
import com.bravador.ai.wallet.walletTextStyle

/**
 * Composable content showing [text]: a progress toast (0), an end-aligned value row (1)
 * or plain text (any other [id]).
 */
class ShareProgressContent(@JvmField val text: String, @JvmField val id: Int) {
    /**
     * As a composable operator function, an instance can be called like a composable lambda, so it
     * can be passed wherever such a slot is expected.
     */
    @Composable
    operator fun invoke() {
        // Id 0 is a centered spinner above a caption, id 1 is one styled right-aligned line, and
        // any other id, including negatives, falls through to a bare Text.
        when (id) {
            0 -> Column(
                modifier = Modifier.padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // The spinner keeps a fixed 24dp size and a 2dp stroke whatever the text length,
                // and it is drawn in white rather than taking a theme colour.
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
                Text(
                    text = text,
                    fontSize = 13.sp,
                )
            }

            // fillMaxWidth is what makes TextAlign.End visible: without it the Text would only
            // wrap its content, and the text would not move to the right edge.
            1 -> Text(
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .walletPadding(17),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.End,
                style = walletTextStyle(14, 17),
            )

            else -> Text(
                text = text,
            )
        }
    }
}
