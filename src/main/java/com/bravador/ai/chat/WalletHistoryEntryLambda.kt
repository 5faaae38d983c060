/*
 * Holds the arguments for one of three composables and draws the matching one when invoked. The
 * primary constructor takes the kind directly. The secondary constructor fixes the kind to 2,
 * which selects the wallet history row. That row puts an icon, a title and a disclosure on one
 * line, and adds padding only when showsPadding is set.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bravador.ai.tabbitspace.BravadorSpaceEmptyState
import com.bravador.ai.wallet.WalletDisclosure
import com.bravador.ai.wallet.textStyle

class WalletHistoryEntryLambda(
    val title: String,
    val icon: Int,
    val showsPadding: Boolean,
    val kind: Int,
) {
    /**
     * Argument order differs from the primary constructor: showsPadding comes first here.
     */
    constructor(showsPadding: Boolean, title: String, icon: Int) : this(title, icon, showsPadding, 2)

    // Kinds 0 and 1 run another composable again with the stored arguments; any other kind draws a wallet history row.
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> ChatTextItem(title, showsPadding)
            1 -> BravadorSpaceEmptyState(title, showsPadding)
            else -> Row(
                modifier = Modifier.fillMaxWidth().then(
                    (if (showsPadding) {
                        // With showsPadding false the row gets no padding, only full width and a
                        // 44dp minimum height.
                        Modifier.padding(horizontal = 22.dp, vertical = 8.dp)
                    } else {
                        Modifier
                    }),
                ).heightIn(min = 44.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A fixed 24dp box centres the 16dp icon, so titles start at the same offset in
                // every row.
                Box(
                    modifier = Modifier.size(24.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon is decorative, with no content description, and is tinted with the
                    // theme's onSurface colour.
                    Icon(
                        painter = painterResource(icon),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.onSurface,
                    )
                }
                // Weight 1 lets the title take all the width left after the icon box and the
                // disclosure.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = textStyle(15, 19),
                )
                // The disclosure stays at the trailing end because the weighted title fills the
                // space before it.
                WalletDisclosure()
            }
        }
    }
}
