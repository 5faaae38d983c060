/*
 * Renders a composable content lambda in one of three layouts chosen by kind; content takes Any,
 * so what it receives depends on the branch.
 */
package com.bravador.ai.homev2.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.skills.SkillsPageWindowContent

class LayerContent(private val content: @Composable (Any) -> Unit, private val kind: Int) {
    @Composable
    fun Render() = when (kind) {
        // Kind 0 hands content a Modifier that fills the width with 6 dp bottom padding.
        0 -> content(Modifier.fillMaxWidth().padding(bottom = 6.dp))
        1 -> {
            SkillsPageWindowContent {
                // Kind 1 wraps the kind 2 layout, which falls to the else branch, in
                // SkillsPageWindowContent.
                LayerContent(content, 2).Render()
            }
        }
        else -> Box(modifier = Modifier.fillMaxSize().systemBarsPadding().imePadding(), contentAlignment = Alignment.TopStart) {
            // Any other kind hands content the BoxScope of a full-size box padded for system bars
            // and the IME.
            content(this)
        }
    }
}
