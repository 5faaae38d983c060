/*
 * Draws one of two small Compose bodies that read the shared `BravadorSpaceUiState` when invoked.
 * Kind 0 decorates a search field with a placeholder, and any other kind shows the "load more"
 * button content as either a spinner or a label.
 */
package com.bravador.ai.tabbitspace

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor

// kind 0: search field decoration, otherwise: "load more" button content
class BravadorSpaceFooterLambda(
    private val state: BravadorSpaceUiState,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // For kind 0 the argument is the text field's inner content, which must be called
                // exactly once to show the editable text.
                val innerTextField = p1 as @Composable () -> Unit
                Box(contentAlignment = Alignment.CenterStart) {
                    // The placeholder shows only while `query` is empty, and it sits under the
                    // inner text field in the same start-aligned Box.
                    if (state.query.isEmpty()) {
                        Text(
                            text = "搜索文件",
                            color = themedColor("#7D8490", "#8A8F98"),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Light,
                        )
                    }
                    innerTextField()
                }
            }
            else -> {
                // Shows an 18dp spinner instead of the label while `isLoadingMore` is true; the
                // argument is ignored in this branch.
                if (state.isLoadingMore) {
                    androidx.compose.material3.CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text("加载更多")
                }
            }
        }
        return Unit
    }
}
