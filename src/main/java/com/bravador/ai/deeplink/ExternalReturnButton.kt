/*
 * Draws a draggable return pill that hugs the leading screen edge and remembers where the user
 * leaves it. ExternalReturnButtonOverlay reads a saved vertical fraction from SharedPreferences
 * and builds the state. The public ExternalReturnButton adds vertical safe-drawing insets and
 * passes the resulting constraints to the BoxWithConstraintsScope overload. That overload maps the
 * fraction to a pixel center, moves it while dragging, snaps it to the top or bottom on release
 * and reports the snapped fraction upward, where the overlay stores it and feeds it back as the
 * next state. The two top-level helpers do the same fraction and center mappings on a
 * MutableFloatState.
 */
package com.bravador.ai.deeplink

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.R
import com.bravador.ai.colorForMode
import app.ui.dialog.bravadorContentPressClickable
import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.edit

/**
 * Sets the center from the stored fraction, clamped to 0..1 and mapped linearly into the range.
 * For example, 0.55 between 24 and 424 gives 24 + 400 * 0.55 = 244. The value is assigned at once,
 * with no animation.
 */
internal fun animateCenterY(
    state: ExternalReturnButtonState,
    minimumCenterY: Float,
    maximumCenterY: Float,
    centerY: MutableFloatState,
) {
    // An empty or inverted range pins the center to the minimum.
    centerY.floatValue = if (maximumCenterY <= minimumCenterY) {
        minimumCenterY
    } else {
        state.positionFraction.coerceIn(
            0f,
            1f,
        ).let { minimumCenterY + (maximumCenterY - minimumCenterY) * it }
    }
}

// Reports the current center as a fraction of the allowed range once dragging stops.
internal fun reportPositionFraction(
    currentOnPositionChange: State<(Float) -> Unit>,
    minimumCenterY: Float,
    maximumCenterY: Float,
    centerY: MutableFloatState,
) {
    val onPositionChange = currentOnPositionChange.value
    val currentCenterY = centerY.floatValue
    // This is the inverse of animateCenterY: a center of 244 in 24..424 reports 0.55. A degenerate
    // range reports 0, so it never divides by zero.
    val fraction = if (maximumCenterY <= minimumCenterY) {
        0f
    } else {
        ((currentCenterY - minimumCenterY) / (maximumCenterY - minimumCenterY)).coerceIn(0f, 1f)
    }
    onPositionChange(fraction)
}

/** The size of the return button's touch target. */
internal val ExternalReturnButtonSize = 48.dp

/**
 * position is the button's center Y in pixels from the top of the constraint box. It is kept
 * within radius..maxHeight - radius so the whole 48dp button stays inside.
 */
@Composable
internal fun BoxWithConstraintsScope.ExternalReturnButton(

    state: ExternalReturnButtonState,

    isDarkMode: Boolean,

    verticalPadding: Dp,

    endPadding: Dp,

    onClick: () -> Unit,

    onCloseClick: () -> Unit,

    onPositionChange: (Float) -> Unit,

) {

    val density = LocalDensity.current

    val buttonSize = ExternalReturnButtonSize

    val buttonSizePx = with(density) { buttonSize.toPx() }

    val radiusPx = buttonSizePx / 2f

    val currentOnPositionChange by rememberUpdatedState(onPositionChange)

    // At density 2 the radius is 48 px, and a box 1000 px tall gives 952. A box shorter than the
    // button collapses the range to the radius alone.
    val maxPosition = (constraints.maxHeight.toFloat() - radiusPx).coerceAtLeast(radiusPx)

    // This is a placeholder until the effect below runs after the first composition.
    var position by remember { mutableFloatStateOf(radiusPx) }

    // Re-derives the center whenever the fraction, the button size or the box height changes, for
    // example 48 + (952 - 48) * 0.55 = 545.2. A dragged position stays until one of these keys
    // changes.
    LaunchedEffect(state.positionFraction, radiusPx, maxPosition) {

        position =

            (radiusPx + (maxPosition - radiusPx) * state.positionFraction).coerceIn(radiusPx, maxPosition)
    }

    // Each drag delta is clamped so the button cannot leave the box, and nothing is reported until
    // the drag stops.
    val dragState =

        rememberDraggableState { delta ->

            position = (position + delta).coerceIn(radiusPx, maxPosition)
        }

    // Rounded only on the trailing side, the button hugs the leading screen edge.
    val shape = RoundedCornerShape(topStart = 0.dp, topEnd = 18.dp, bottomEnd = 18.dp, bottomStart = 0.dp)

    val contentColor = colorForMode("#111111", "#FFFFFF", isDarkMode)

    val borderColor = colorForMode("#F1F1F1", "#5A5A5A", isDarkMode)

    val backgroundColor = colorForMode("#FFFFFF", "#424242", isDarkMode)

    Box(

        modifier =

            Modifier

                .align(Alignment.TopStart)

                .heightIn(min = 48.dp)

                .widthIn(max = 192.dp)

                .graphicsLayer {

                    // position is read inside the layer block, so drag updates shift the layer
                    // without recomposing. Subtracting the radius turns the center into a top
                    // offset.
                    translationY = position - buttonSizePx / 2f
                }

                .draggable(

                    state = dragState,

                    orientation = Orientation.Vertical,

                    onDragStopped = {

                        val snapEdge =

                            if (position - radiusPx < maxPosition - position) {

                                // Snaps to whichever edge is nearer. At 400 px in 48..952, 352 <
                                // 552 picks the top, and an exact tie goes to the bottom. The
                                // reported fraction is then 0 or 1, or 0 when the range is empty.
                                radiusPx

                            } else {

                                maxPosition

                            }

                        position = snapEdge

                        val range = maxPosition - radiusPx

                        currentOnPositionChange(if (range > 0f) (snapEdge - radiusPx) / range else 0f)
                    },
                ),

        contentAlignment = Alignment.TopStart,
    ) {

        // The background pill is drawn inside the full touch area. It is inset by verticalPadding
        // at top and bottom and stops endPadding before the trailing end, so the close target's
        // touch width reaches past the drawn shape. The shadow is not clipped, so it shows outside
        // the pill.
        Box(

            modifier =

                Modifier

                    .matchParentSize()

                    .padding(top = verticalPadding, end = endPadding, bottom = verticalPadding)

                    .shadow(3.dp, shape, clip = false)

                    .clip(shape)

                    .background(backgroundColor, shape)

                    .border(BorderStroke(1.dp, borderColor), shape),
        )

        // Caps the whole control at 192dp. The label row takes only the width it needs and
        // ellipsizes its text rather than squeezing the close target.
        Row(

            modifier = Modifier.height(48.dp).widthIn(max = 192.dp),

            horizontalArrangement = Arrangement.Start,

            verticalAlignment = Alignment.CenterVertically,
        ) {

            Row(

                modifier =

                    Modifier

                        .weight(1f, fill = false)

                        .height(48.dp)

                        .widthIn(min = 48.dp)

                        .bravadorContentPressClickable(role = Role.Button, onClick = onClick)

                        .semantics { contentDescription = state.label }

                        .padding(start = 10.dp, end = 6.dp),

                horizontalArrangement = Arrangement.Start,

                verticalAlignment = Alignment.CenterVertically,
            ) {

                Text(

                    text = state.label,

                    modifier = Modifier.weight(1f, fill = false),

                    color = contentColor,

                    fontSize = 13.sp,

                    fontWeight = FontWeight.Medium,

                    overflow = TextOverflow.Ellipsis,

                    softWrap = false,

                    maxLines = 1,
                )

                // The icon appears only for this exact asset name; any other value shows the label
                // alone.
                if (state.iconAssetName == "xiaohongshu_return_icon") {

                    Spacer(modifier = Modifier.size(4.dp))

                    Image(

                        painter = painterResource(R.drawable.xiaohongshu_return_icon),

                        contentDescription = null,

                        modifier = Modifier.size(18.dp),
                    )
                }
            }

            // A full 48dp square touch target around a 12dp icon placed at its start, next to the
            // label.
            Box(

                modifier =

                    Modifier

                        .width(48.dp)

                        .height(48.dp)

                        .bravadorContentPressClickable(role = Role.Button, onClick = onCloseClick)

                        .semantics { contentDescription = "Close external return" },

                contentAlignment = Alignment.CenterStart,
            ) {

                Icon(

                    imageVector = Icons.Default.Close,

                    contentDescription = null,

                    modifier = Modifier.size(12.dp),

                    tint = contentColor,
                )
            }
        }
    }
}

/**
 * Fills the screen minus the vertical safe-drawing insets, so the drag range excludes the system
 * bars. The constraints this creates become maxHeight in the overload.
 */
@Composable
fun ExternalReturnButton(
    state: ExternalReturnButtonState,
    isDarkMode: Boolean,
    onReturn: () -> Unit,
    onDismiss: () -> Unit,
    onPositionChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    val buttonSizePx = with(density) { 48.dp.toPx() }
    val verticalPadding = 6.dp
    val edgePadding = 30.dp
    // Keeps the lambda passed down stable while it still calls the newest callback.
    val updatedOnPositionChange = rememberUpdatedState(onPositionChange)

    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Vertical)),
    ) {
        ExternalReturnButton(
            state = state,
            isDarkMode = isDarkMode,
            verticalPadding = verticalPadding,
            endPadding = edgePadding,
            onClick = onReturn,
            onCloseClick = onDismiss,
            onPositionChange = { fraction -> updatedOnPositionChange.value(fraction) },
        )
    }
}

/**
 * Keeps the button's position across compositions and launches by saving each reported fraction in
 * its own preferences file.
 */
@Composable
fun ExternalReturnButtonOverlay(
    returnContext: ExternalReturnContext,
    isDarkMode: Boolean,
    onReturn: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val preferences = remember(context) {
        context.getSharedPreferences("external_deep_link_preferences", Context.MODE_PRIVATE)
    }
    // Last saved vertical position of the button, as a fraction of the available height.
    val positionFraction = remember(preferences) {
        // 0.55 is used until a position has been saved.
        mutableFloatStateOf(
            preferences.getFloat("external_deep_link_return_position_v1", 0.55f),
        )
    }
    // The state is rebuilt on every composition from the observable fraction, so saving a new
    // fraction recomposes with it and retriggers the position effect.
    val state = ExternalReturnButtonState(
        label = returnContext.label,
        positionFraction = positionFraction.floatValue,
        iconAssetName = returnContext.iconAssetName,
        accessibilityLabel = returnContext.accessibilityLabel,
    )
    // Updates the in-memory fraction first, then writes it with edit, which applies asynchronously
    // by default.
    val onPositionChange: (Float) -> Unit = remember(positionFraction, preferences) {
        { fraction: Float ->
            positionFraction.floatValue = fraction
            preferences.edit { putFloat("external_deep_link_return_position_v1", fraction) }
        }
    }

    ExternalReturnButton(
        state = state,
        isDarkMode = isDarkMode,
        onReturn = onReturn,
        onDismiss = onDismiss,
        onPositionChange = onPositionChange,
        modifier = modifier,
    )
}
