package com.bravador.ai.ui.screens.shopping

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor

// A small grey line of the shopping screens (from ProductSearchScreenKt; the city list's empty result uses it too).
@Composable
public fun Caption(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = themedColor("#4E5562", "#D0D6E0"),
        fontSize = 12.sp,
    )
}
