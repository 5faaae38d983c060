/*
 * Fills one vector path with a horizontal two-colour gradient on a 15 dp canvas that carries a
 * test tag.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.bravador.ai.hexColor

@Composable
fun ComposerCloudTaskIcon() {
    // Remembered so the path string is parsed once rather than on every recomposition; its x
    // coordinates run from 14.8 to 46.5.
    val flash = remember {
        PathParser()
            .parsePathString("M31.2 27.1 C33.1 24.6 37.1 26.1 36.1 29.3 L34.4 35.2 Q34.2 36 35.1 36 H42.9 C45.3 36 46.5 38.5 44.9 40.3 L30.1 57.8 C28.2 60.2 24.2 58.8 25.2 55.5 L27 49.9 Q27.3 49 26.4 49 H18.7 C16.2 49 14.8 46.6 16.5 44.7 Z")
            .toPath()
    }
    val startColor = hexColor("#64A8E4")
    val endColor = hexColor("#E97799")
    // Remembered without keys, so the first colours stay. The gradient runs from 15.7 to 45.3,
    // inside the path's x range and in the same units.
    val gradient = remember {
        Brush.horizontalGradient(
            colors = listOf(startColor, endColor),
            startX = 15.7f,
            endX = 45.3f,
        )
    }

    Canvas(
        modifier = Modifier
            .padding(end = 2.dp)
            .size(15.dp)
            .testTag("composer-cloud-task-icon"),
    ) {
        drawPath(path = flash, brush = gradient)
    }
}
