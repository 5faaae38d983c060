/*
 * Wraps an input composable in a Box aligned to the top start, drawing a small placeholder hint in
 * the given color first so the input is layered above it. The hint shows only while the search
 * query is empty and disappears once it holds any character, even a space.
 */
package com.bravador.ai.savings

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal class SearchHintContent(
    private val textColor: Color,
    private val searchQuery: MutableState<String>,
) : @Composable (@Composable () -> Unit) -> Unit {
    @Composable override fun invoke(input: @Composable () -> Unit) {
                Box(contentAlignment = Alignment.TopStart) {
                    if (searchQuery.value.isEmpty()) {
                        Text(
                            "搜索商品名或订单号",
                            color = textColor,
                            fontSize = 12.sp,
                        )
                    }
                    input()
                }
            
    }
}
