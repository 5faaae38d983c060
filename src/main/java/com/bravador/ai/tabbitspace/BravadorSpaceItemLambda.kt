package com.bravador.ai.tabbitspace

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravador.ai.hexColor

// kind 0: pagination error item, otherwise: "load more" button item
class BravadorSpaceItemLambda(
    private val state: BravadorSpaceUiState,
    private val onClick: () -> Unit,
    private val kind: Int,
) {
    /**
     * p1 is ignored in both kinds. The button content reuses BravadorSpaceFooterLambda kind 1, so
     * spinner and label follow the same loadingMore flag that disables the button.
     */
    @Composable
    operator fun invoke(p1: Any?): Any? {
        when (kind) {
            // This item is handed the same onClick as the load-more button.
            0 -> BravadorSpacePaginationError(state.paginationErrorMessage, onClick)
            else -> Button(
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                enabled = !state.isLoadingMore,
                colors = ButtonDefaults.buttonColors(
                    containerColor = hexColor("#FFFFFF"),
                    contentColor = hexColor("#111217"),
                ),
                content = { BravadorSpaceFooterLambda(state, 1)(this) },
            )
        }
        return Unit
    }
}
