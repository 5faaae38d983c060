/*
 * Draws a full-size detail view: a text button that runs action, above a box that takes the
 * remaining height and whose content is built from title and padding. A kind of 0 wraps the padded
 * column in a Surface, and any other value draws the same column without one.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class MermaidStaticDetailContent2(
    private val action: () -> Unit,
    private val title: String,
    private val padding: Float,
    private val kind: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only 0 is tested, so every other kind falls to the bare branch; the two branches repeat
        // the same layout and must be changed together.
        when (kind) {
            0 -> Surface(modifier = Modifier.fillMaxSize()) {
                Column(
                    modifier = Modifier.fillMaxSize().padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    TextButton(onClick = action, content = ChatComposableLambdas2.thirdLambda)
                    // weight(1f) gives the box the height left after the button inside the 16dp
                    // padding, and BoxWithConstraints passes those bounds to its content.
                    BoxWithConstraints(
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        content = ChatMermaidStaticDetailLambda(title, padding),
                    )
                }
            }
            else -> Column(
                modifier = Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                TextButton(onClick = action, content = ChatComposableLambdas2.thirdLambda)
                BoxWithConstraints(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    content = ChatMermaidStaticDetailLambda(title, padding),
                )
            }
        }
    }
}
