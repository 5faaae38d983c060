/*
 * Renders a modal dialog card that promotes a link and offers a copy button, with colors that
 * depend on the theme. SavingsPcPriceProtectionDialog hosts SavingsPcPriceProtectionCard inside a
 * Compose Dialog and wraps the copy callback with a timed copied flag. The card stacks a gradient
 * hero holding SavingsPcPriceProtectionArtwork above the headline, the link text and the copy
 * button, and draws a close IconButton on top. Every color comes from ThemeColors, keyed by the
 * darkMode flag passed down through each layer, and close and copy actions return to the caller
 * through onClose and onCopyLink.
 */
package com.bravador.ai.savings

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bravador.ai.ThemeColors
import kotlinx.coroutines.delay

/**
 * Draws the hero illustration on a Canvas at a fixed 208 by 140 dp; the caller's modifier comes
 * first, so its alignment applies before the size.
 */
@Composable
fun SavingsPcPriceProtectionArtwork(
    darkMode: Boolean,
    modifier: Modifier,
) {
    // ThemeColors.colorForMode picks each of the six colors from a pair of hex strings and the
    // darkMode flag.
    val paper = ThemeColors.colorForMode("#FFFAF5", "#493C32", darkMode)
    val screen = ThemeColors.colorForMode("#DCB993", "#A78461", darkMode)
    val stand = ThemeColors.colorForMode("#D0AA83", "#98704E", darkMode)
    val accent = ThemeColors.colorForMode("#AA7349", "#F6C492", darkMode)
    val coinFill = ThemeColors.colorForMode("#EFB17C", "#C28B58", darkMode)
    val coinDetail = ThemeColors.colorForMode("#FFFFFF", "#261B13", darkMode)
    // Keyed on all six colors, so the SavingsIconCanvas draw lambda is rebuilt only when one of
    // them changes, not on every recomposition.
    val drawArtwork = remember(paper, screen, stand, accent, coinFill, coinDetail) {
        SavingsIconCanvas(paper, screen, stand, accent, coinFill, coinDetail)
    }
    Canvas(
        modifier = modifier.size(width = 208.dp, height = 140.dp),
        onDraw = drawArtwork,
    )
}

/**
 * Builds the card body without a dialog window; its width fills the parent but is capped at 330
 * dp.
 */
@Composable
fun SavingsPcPriceProtectionCard(
    darkMode: Boolean,
    onClose: () -> Unit,
    onCopyLink: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val primary = ThemeColors.colorForMode("#18191C", "#F6F6F7", darkMode)
    val secondary = ThemeColors.colorForMode("#73747B", "#B3B3BB", darkMode)
    val cardShape = RoundedCornerShape(28.dp)
    // The card is clipped to the shadow's shape. The background comes after the shadow in the chain.
    Box(
        modifier = modifier
            .widthIn(max = 330.dp)
            .fillMaxWidth()
            .shadow(
                elevation = 22.dp,
                shape = cardShape,
                ambientColor = Color.Black.copy(alpha = 0.12f),
                spotColor = Color.Black.copy(alpha = 0.12f),
            )
            .clip(cardShape)
            .background(
                ThemeColors.colorForMode("#FFFFFF", "#2D2D2F", darkMode),
            )
            .testTag("savings.priceProtection.pc.dialog"),
    ) {
        // Scrolls vertically, so the button stays reachable when the window is shorter than the
        // hero plus the text.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The hero is a fixed 168 dp tall, and the artwork is 140 dp tall and centered, so 14
            // dp of gradient shows above it and 14 dp below.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(168.dp)
                    .background(
                        brush = Brush.linearGradient(
                            listOf(
                                ThemeColors.colorForMode("#FFF7EE", "#302A25", darkMode),
                                ThemeColors.colorForMode("#F3E4D7", "#47372C", darkMode),
                            ),
                        ),
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // This full-size radial overlay is drawn after the linear background and fades to
                // transparent, so the linear gradient still shows at the edges.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            brush = Brush.radialGradient(
                                listOf(
                                    ThemeColors.colorForMode("#FFE2C2", "#67503A", darkMode),
                                    Color.Transparent,
                                ),
                            ),
                        ),
                )
                // Align Center overrides the box's TopStart content alignment for the artwork
                // only.
                SavingsPcPriceProtectionArtwork(
                    darkMode = darkMode,
                    modifier = Modifier.align(Alignment.Center),
                )
            }
            // The 24 dp horizontal padding is applied first, then 28 dp at the top and bottom,
            // which insets the text block below the hero.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 28.dp, bottom = 28.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "PC\u4ef7\u4fdd\uff0c\u66f4\u65b9\u4fbf",
                    color = primary,
                    fontSize = 23.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 32.sp,
                )
                Text(
                    text = "\u5168\u5929\u5019\u81ea\u52a8\u4ef7\u4fdd",
                    modifier = Modifier.padding(top = 10.dp),
                    color = secondary,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 26.sp,
                )
                // This is static link text, and the onCopyLink callback receives no argument, so
                // the card itself passes no link to the copy action.
                Text(
                    text = "https://www.sample-app.example/",
                    modifier = Modifier.padding(top = 20.dp, bottom = 24.dp),
                    color = secondary,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp,
                )
                // heightIn min 48 dp keeps the touch target at least 48 dp tall while letting
                // larger text grow the button; the content color is the same in both modes.
                Button(
                    onClick = onCopyLink,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 48.dp)
                        .testTag("savings.priceProtection.pc.copyLink"),
                    shape = CircleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = ThemeColors.colorForMode("#EEA66E", "#E6A474", darkMode),
                        contentColor = ThemeColors.hexColor("#2B1C11"),
                    ),
                ) {
                    Text(
                        text = "\u590d\u5236\u94fe\u63a5",
                        fontWeight = FontWeight.Bold,
                        fontSize = 14.sp,
                    )
                }
            }
        }
        // Declared after the Column inside the outer Box, so it is drawn over the hero; the 8 dp
        // padding comes before the size, which places a 48 dp button 8 dp in from the top end
        // corner.
        IconButton(
            onClick = onClose,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(8.dp)
                .size(48.dp)
                .testTag("savings.priceProtection.pc.close"),
        ) {
            SavingsIcon(
                name = "close",
                darkMode = darkMode,
                size = 18,
            )
        }
    }
}

/**
 * Owns the dialog window and a transient copied flag, which each copy tap sets and which clears 1
 * second after the most recent tap.
 */
@Composable
fun SavingsPcPriceProtectionDialog(
    darkMode: Boolean,
    onClose: () -> Unit,
    onCopyLink: () -> Unit,
) {
    // copyCount only serves as the LaunchedEffect key, so only its change matters and never its
    // value.
    var copyCount by remember { mutableStateOf(0) }
    var copied by remember { mutableStateOf(false) }
    // Restarts on every copy and clears the copied flag after a short delay.
    LaunchedEffect(copyCount) {
        // On the first launch copyCount is 0 and copied is false, so this check skips the delay.
        // Each new key cancels the running delay, so taps at 0 ms and 600 ms clear the flag at
        // 1,600 ms.
        if (copied) {
            delay(1_000)
            copied = false
        }
    }
    // usePlatformDefaultWidth false lets the card's own 330 dp cap set the width. A back press or
    // an outside tap calls onClose, just as the close button does.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
        ),
    ) {
        // The wrapped copy handler sets the flag and bumps the effect key before it forwards the
        // tap to the caller's onCopyLink.
        SavingsPcPriceProtectionCard(
            darkMode = darkMode,
            onClose = onClose,
            onCopyLink = {
                copied = true
                copyCount++
                onCopyLink()
            },
        )
    }
}

/** The savings pages' named glyph ("close": the dialog's close button), tinted for the mode. */
@Composable
fun SavingsIcon(
    name: String,
    darkMode: Boolean,
    size: Int,
) {
    // Only "close" maps to a vector; any other name returns early and emits nothing, which leaves
    // the enclosing slot empty.
    val vector = when (name) {
        "close" -> Icons.Rounded.Close
        else -> return
    }
    // The name doubles as the accessibility description, and size is read as dp, so 18 becomes
    // 18.dp.
    Icon(
        imageVector = vector,
        contentDescription = name,
        tint = ThemeColors.colorForMode("#73747B", "#B3B3BB", darkMode),
        modifier = Modifier.size(size.dp),
    )
}
