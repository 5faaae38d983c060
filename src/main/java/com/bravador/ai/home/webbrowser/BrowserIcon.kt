package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

/** The browser's icon symbols (the ones its screens name), drawn from the Material icon set. */
enum class BrowserSymbol(val vector: ImageVector) {
    Close(Icons.Filled.Close),
    Pause(Icons.Filled.Pause),
    PlayArrow(Icons.Filled.PlayArrow),
    SkipNext(Icons.Filled.SkipNext),
    SkipPrevious(Icons.Filled.SkipPrevious),
}

/** One browser icon at a square [size], tinted. */
@Composable
fun BrowserIcon(icon: BrowserSymbol, contentDescription: String?, tint: Color, size: Dp, modifier: Modifier = Modifier) {
    Icon(imageVector = icon.vector, contentDescription = contentDescription, tint = tint, modifier = modifier.size(size))
}
