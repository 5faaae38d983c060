/*
 * Builds the model picker's pieces: a scrolling description body, an information dialog that wraps
 * it, and a circular selection indicator with a drawn checkmark. The dialog passes the model's
 * description into the body as custom content and closes on either button.
 */
package com.bravador.ai.chat

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import app.ui.dialog.confirmationDialog
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ChatModelInformationBody(description: String) {
    // Caps the height at the smaller of 320dp and half the screen, e.g. a 560dp tall screen gives
    // 280dp; longer text scrolls inside that height.
    val maxHeight = minOf(320.dp, (LocalConfiguration.current.screenHeightDp / 2).dp)
    // Whitespace-only descriptions are shown as empty text.
    val displayText = if (description.isBlank()) {
        ""
    } else {
        description
    }

    Text(
        text = displayText,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = maxHeight)
            .verticalScroll(rememberScrollState()),
        // The model picker's secondary text colour.
        color = com.bravador.ai.themedColor("#5F6673", "#CFCFCF"),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp
    )
}

@Composable
fun ChatModelInformationDialog(
    modelInfo: ModelInfo,
    onDismiss: () -> Unit
) {
    // The message is left empty because the description is drawn through bodyContent, and confirm
    // and dismiss both just call onDismiss.
    confirmationDialog(
        title = normalizeModelName(modelInfo.displayName),
        message = "",
        confirmLabel = stringResource(android.R.string.ok),
        onConfirm = onDismiss,
        onDismiss = onDismiss,
        bodyContent = { ChatModelInformationBody(description = modelInfo.description) }
    )
}

/**
 * The indicator is fixed at 21dp; borderWidth and checkStrokeWidth set the ring and check
 * thickness.
 */
@Composable
fun ChatModelSelectionIndicator(
    selected: Boolean,
    fillColor: Color,
    checkColor: Color,
    strokeColor: Color,
    borderWidth: Dp,
    checkStrokeWidth: Dp
) {
    // When selected it draws a fillColor disc with a matching border; when unselected it is
    // transparent with a strokeColor ring.
    Box(
        modifier = Modifier
            .size(21.dp)
            .clip(CircleShape)
            .background(if (selected) fillColor else Color.Transparent)
            .border(borderWidth, if (selected) fillColor else strokeColor, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        if (selected) {
            Canvas(modifier = Modifier.size(12.dp)) {
                // In the 12dp canvas halfSize is 6dp, so relative to the center the check runs
                // from (-6, 0) down to (-2, +3.9), then up to (+6, -3.9), in dp.
                val halfSize = size.width / 2f
                val checkPath = Path().apply {
                    moveTo(center.x - halfSize, center.y)
                    lineTo(center.x - halfSize / 3f, center.y + halfSize * 0.65f)
                    lineTo(center.x + halfSize, center.y - halfSize * 0.65f)
                }
                // Round caps soften the two open ends of the check.
                drawPath(
                    path = checkPath,
                    color = checkColor,
                    style = Stroke(
                        width = checkStrokeWidth.toPx(),
                        cap = StrokeCap.Round
                    )
                )
            }
        }
    }
}
