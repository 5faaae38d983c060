/*
 * Builds a two-page bottom sheet announcing features, drawn over a dimmed scrim that blocks input
 * to whatever lies behind it. HomeWhatsNewDialog holds the only state, a page index. That index
 * picks the pair of feature items shown and sets the primary button's label and action; the last
 * page's button and the close button both call onDismiss. Each item is laid out by
 * HomeWhatsNewFeatureRow, whose icon comes from HomeWhatsNewFeatureIcon, which either renders a
 * text character or hands off to drawFeatureGlyph on a Canvas. HomeWhatsNewHeroCard and
 * drawHeroDecoration draw the banner above the list with size-relative coordinates.
 */
package com.bravador.ai.home

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.hexColor
import com.bravador.ai.themedColor
import com.bravador.ai.withNavigationBarsPadding
import app.ui.dialog.SheetDragHandle

/**
 * The caller's modifier goes on the outer full-size Box, so it sizes the scrim area, and the sheet
 * is aligned to that Box's bottom center. Nothing here hides the dialog on its own; it only asks
 * the caller to through onDismiss.
 */
@Composable
internal fun HomeWhatsNewDialog(
    onDismiss: () -> Unit,
    modifier: Modifier
) {
    // Page index, where 0 is the first page and 1 the last. Only the primary button changes it,
    // and nothing here resets it. remember keeps it across recompositions but not after the dialog
    // leaves composition, so a fresh appearance starts at page 0.
    val selectedTab = remember { mutableIntStateOf(0) }

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The scrim fills the whole parent and sits under the sheet, because later children of a
        // Box are drawn on top of earlier ones.
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(Color.Black.copy(alpha = 0.18f))
                // Swallow gestures so they don't reach the content behind the scrim.
                .pointerInput(Unit) {
                    detectVerticalDragGestures { _, _ -> }
                }
                .pointerInput(Unit) {
                    // An empty tap handler still consumes taps, so tapping outside the sheet never
                    // dismisses it; only the close button or the last page's button do.
                    detectTapGestures { }
                }
        )
        // Modifier order matters here. Shadow comes before clip, so the shadow is not cut off by
        // the rounded top corners. widthIn(max = 480.dp) after fillMaxWidth caps the sheet on wide
        // screens, and the parent's BottomCenter alignment centers it. Navigation bar padding is
        // applied inside the background, so the white fill extends behind the bar while the
        // content stays above it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .widthIn(max = 480.dp)
                .shadow(
                    18.dp,
                    RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
                    ambientColor = Color.Black.copy(alpha = 0.12f),
                    spotColor = Color.Black.copy(alpha = 0.16f)
                )
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.White.copy(alpha = 0.98f),
                            Color.White.copy(alpha = 0.94f)
                        )
                    )
                )
                .heightIn(min = 468.dp)
                .withNavigationBarsPadding()
                .padding(horizontal = 16.dp)
                .padding(bottom = 12.dp)
        ) {
            SheetDragHandle()

            Spacer(modifier = Modifier.height(12.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title the row width left after the 44dp close button, so a
                // long title wraps instead of pushing the button out.
                Text(
                    text = "\u65b0\u80fd\u529b\u5df2\u51c6\u5907\u597d",
                    modifier = Modifier.weight(1f),
                    fontSize = 23.sp,
                    lineHeight = 28.sp,
                    color = themedColor("#111217", "#111217"),
                    fontWeight = FontWeight.SemiBold
                )
                // The close button dismisses straight away from either page, skipping the rest of
                // the two-step flow.
                HomeWhatsNewCloseButton(onDismiss)
            }

            // The height is fixed at 88dp, and the hero card centers both its text and its
            // decoration vertically within it.
            HomeWhatsNewHeroCard(
                modifier = Modifier
                    .padding(top = 15.dp)
                    .fillMaxWidth()
                    .height(88.dp)
            )

            Column(
                modifier = Modifier.padding(top = 20.dp),
                verticalArrangement = Arrangement.spacedBy(19.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // coerceIn(0, 1) maps any index other than 0 onto the second list, so only 0
                // selects the first pair. An out-of-range value therefore still yields two items,
                // never an empty list.
                val items =
                    if (selectedTab.intValue.coerceIn(0, 1) == 0) {
                        listOf(
                            HomeWhatsNewFeatureItem(
                                title = "\u7f51\u9875\u6d4f\u89c8",
                                description = "\u4fa7\u8fb9\u680f\u65b0\u589e\u300c\u7f51\u9875\u641c\u7d22\u300d\uff0c\u70b9\u51fb\u5373\u53ef\u8fdb\u5165\u7f51\u9875\u6d4f\u89c8\u4e0e\u641c\u7d22\u9875\u9762\uff0c\u652f\u6301\u6807\u7b7e\u9875\u7ba1\u7406\u3001\u6536\u85cf\u5185\u5bb9\uff0c\u5e76\u4e0e\u684c\u9762\u7aef\u6570\u636e\u540c\u6b65",
                                icon = HomeWhatsNewIconKind.Search
                            ),
                            HomeWhatsNewFeatureItem(
                                title = "\u7f51\u9875 AI \u5bf9\u8bdd",
                                description = "\u6d4f\u89c8\u7f51\u9875\u65f6\u70b9\u51fb\u53f3\u4e0a\u89d2 AI \u6309\u94ae\uff0c\u5373\u53ef\u7ed3\u5408\u5f53\u524d\u7f51\u9875\u5185\u5bb9\u804a\u5929\uff0c\u652f\u6301\u5386\u53f2\u6062\u590d\u548c\u8fde\u7eed\u5bf9\u8bdd",
                                icon = HomeWhatsNewIconKind.Chat
                            )
                        )
                    } else {
                        listOf(
                            HomeWhatsNewFeatureItem(
                                title = "\u6a21\u578b\u5207\u6362\u66f4\u4fbf\u6377",
                                description = "\u70b9\u51fbAI\u5bf9\u8bdd\u8f93\u5165\u6846\u4e0a\u65b9\u7684\u6a21\u578b\u9009\u62e9\u5165\u53e3\uff0c\u5373\u53ef\u5feb\u901f\u5207\u6362\u6a21\u578b\uff0c\u65e0\u9700\u79bb\u5f00\u5f53\u524d\u5bf9\u8bdd",
                                icon = HomeWhatsNewIconKind.Sliders
                            ),
                            HomeWhatsNewFeatureItem(
                                title = "\u652f\u6301\u5916\u90e8\u5185\u5bb9\u5206\u4eab\u5230Brightnook",
                                description = "\u5728\u5916\u90e8\u5e94\u7528\u4e2d\u53ef\u5c06\u56fe\u7247\u3001PDF\u7b49\u6587\u4ef6\u548c\u7f51\u9875\u53d1\u9001\u81f3 Brightnook\uff0c\u5e76\u57fa\u4e8e\u5185\u5bb9\u548cAI\u5bf9\u8bdd",
                                icon = HomeWhatsNewIconKind.Share
                            )
                        )
                    }

                // Rows are spaced 19dp apart by the enclosing Column's spacedBy arrangement, not
                // by the rows themselves.
                items.forEach { item ->
                    HomeWhatsNewFeatureRow(item)
                }
            }

           // Two-step flow: on page 0 a press only sets page 1, which recomposes the item list and
           // the label; on page 1 the same press calls onDismiss. So the first press advances and
           // the second dismisses. The 999dp corner radius is clamped to half the 52dp height,
           // giving a pill, and zero content padding lets the label center in the full height.
           Button(
               onClick = {
                   if (selectedTab.intValue == 0) {
                       selectedTab.intValue = 1
                   } else {
                       onDismiss()
                   }
               },
               modifier = Modifier
                   .padding(top = 26.dp)
                   .fillMaxWidth()
                   .height(52.dp),
               shape = RoundedCornerShape(999.dp),
               colors = ButtonDefaults.buttonColors(
                   containerColor = Color.Black,
                   contentColor = Color.White
               ),
               contentPadding = PaddingValues(0.dp)
           ) {
               // The label tests == 0 while the item list uses coerceIn. Both agree for 0 and 1,
               // the only values the button ever sets.
               Text(
                   text = if (selectedTab.intValue == 0) "\u4e0b\u4e00\u6b65" else "\u5f00\u59cb\u4f53\u9a8c",
                   color = Color.White,
                   fontSize = 16.sp,
                   lineHeight = 20.sp,
                   fontWeight = FontWeight.SemiBold
               )
           }
        }
    }
}

/**
 * A 44dp hit area wraps a 36dp visible circle, so the touch target is larger than what is drawn.
 * indication = null removes the press ripple. Role.Button together with the content description
 * exposes it to accessibility services as a labelled button.
 */
@Composable
internal fun HomeWhatsNewCloseButton(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(CircleShape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                role = Role.Button,
                onClick = onClick
            )
            .semantics { contentDescription = "\u5173\u95ed" },
        contentAlignment = Alignment.Center
    ) {
        // The shadow is applied before the circular clip so it is not cut away. The translucent
        // white fill lets some of the sheet show through.
        Box(
            modifier = Modifier
                .size(36.dp)
                .shadow(
                    elevation = 4.dp,
                    shape = CircleShape,
                    ambientColor = Color.Black.copy(alpha = 0.06f),
                    spotColor = Color.Black.copy(alpha = 0.08f)
                )
                .clip(CircleShape)
                .background(color = Color.White.copy(alpha = 0.82f)),
            contentAlignment = Alignment.Center
        ) {
            // On the 12dp canvas the two diagonals run from 18% to 82% of each side, about 2.2dp
            // to 9.8dp. Round caps reach only about 0.8dp past each end, so they stay inside the
            // canvas.
            Canvas(modifier = Modifier.size(12.dp)) {
                // toPx converts the dp width to pixels for the current screen density.
                val stroke = 1.55.dp.toPx()
                drawLine(
                    color = themedColor("#111217", "#111217"),
                    start = Offset(size.width * 0.18f, size.height * 0.18f),
                    end = Offset(size.width * 0.82f, size.height * 0.82f),
                    strokeWidth = stroke,
                    cap = StrokeCap.Round
                )
                drawLine(
                    color = themedColor("#111217", "#111217"),
                    start = Offset(size.width * 0.82f, size.height * 0.18f),
                    end = Offset(size.width * 0.18f, size.height * 0.82f),
                    strokeWidth = stroke,
                    cap = StrokeCap.Round
                )
            }
        }
    }
}

@Composable
internal fun HomeWhatsNewFeatureRow(item: HomeWhatsNewFeatureItem) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The negative offset lifts the icon 7dp without changing its measured size, so it sits
        // higher against the title's first line while the row's layout is unchanged.
        HomeWhatsNewFeatureIcon(
            kind = item.icon,
            modifier = Modifier.offset(y = (-7).dp)
        )
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the text column all the width left after the 40dp icon and the 12dp
        // spacer, so long descriptions wrap instead of widening the row.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = item.title,
                color = themedColor("#111217", "#111217"),
                fontSize = 17.sp,
                lineHeight = 23.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = item.description,
                modifier = Modifier.padding(top = 5.dp),
                color = themedColor("#4E5562", "#4E5562"),
                fontSize = 15.sp,
                lineHeight = 22.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }
}

@Composable
internal fun HomeWhatsNewFeatureIcon(
    kind: HomeWhatsNewIconKind,
    modifier: Modifier
) {
    val iconColor = themedColor("#111217", "#111217")
    val gradient = Brush.verticalGradient(
        colors = listOf(
            Color.White,
            themedColor("#F5F6F8", "#F5F6F8").copy(alpha = 0.56f)
        )
    )

    // The 36dp disc is top-centered in a 40dp box, leaving 2dp on each side and 4dp below. With
    // clip = false, the shadow is drawn outside the disc's outline rather than trimmed to it.
    Box(
        modifier = modifier
            .size(40.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .shadow(
                    elevation = 10.dp,
                    shape = CircleShape,
                    clip = false,
                    ambientColor = Color.Black.copy(alpha = 0.08f),
                    spotColor = Color.Black.copy(alpha = 0.13f)
                )
                .clip(CircleShape)
                .background(gradient)
                    .border(
                        width = 1.dp,
                        color = themedColor("#D9DDE7", "#D9DDE7").copy(alpha = 0.22f),
                        shape = CircleShape
                    ),
            contentAlignment = Alignment.Center
        ) {
            // Sliders is rendered as a text character instead of a drawn glyph; every other kind
            // goes to drawFeatureGlyph on a 22dp canvas.
            when (kind) {
                HomeWhatsNewIconKind.Sliders -> {
                    Text(
                        text = "@",
                        color = iconColor,
                        fontSize = 23.sp,
                        lineHeight = 23.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }

                else -> {
                    Canvas(modifier = Modifier.size(22.dp)) {
                        drawFeatureGlyph(kind, iconColor)
                    }
                }
            }
        }
    }
}

/**
 * Strokes one feature glyph in the given color. Positions are fractions of the canvas size, so the
 * glyph follows whatever canvas size the caller gives. Circle radii and stroke widths, however,
 * are fixed dp values and do not scale.
 */
private fun DrawScope.drawFeatureGlyph(kind: HomeWhatsNewIconKind, color: Color) {
    val stroke = 2.dp.toPx()
    val width = size.width
    val height = size.height

    // Maps fractional coordinates to pixels; for example, (0.5, 0.5) on a 22dp canvas is its
    // center at 11dp by 11dp.
    fun scaled(x: Float, y: Float): Offset {
        return Offset(width * x, height * y)
    }

    // Strokes a path with round caps and joins so the bubble's corners are not sharp.
    fun curve(path: Path) {
        drawPath(path, color, style = Stroke(width = stroke, cap = StrokeCap.Round, join = StrokeJoin.Round))
    }

    // Kinds without a branch here, including Sliders, draw nothing. HomeWhatsNewFeatureIcon never
    // calls this for Sliders anyway.
    when (kind) {
            // On the 22dp canvas the lens center is at about 9.46dp, and its 5.45dp radius reaches
            // about 13.3dp along the diagonal. The handle therefore starts at 0.62, about 13.6dp,
            // just outside the ring.
            HomeWhatsNewIconKind.Search -> {
                drawCircle(color = color, radius = 5.45f.dp.toPx(), center = Offset(width * 0.43f, height * 0.43f), style = Stroke(stroke))
                drawLine(color = color, start = scaled(0.62f, 0.62f), end = scaled(0.84f, 0.84f), strokeWidth = stroke, cap = StrokeCap.Round)
            }
            // Four cubic segments trace the bubble, starting and ending at (0.22, 0.73). One
            // control point lies at 1.14 of the width, outside the canvas, which pulls the right
            // side outward.
            HomeWhatsNewIconKind.Chat -> {
                val p = Path().apply {
                    moveTo(width * 0.22f, height * 0.73f)
                    cubicTo(width * 0.09f, height * 0.57f, width * 0.13f, height * 0.34f, width * 0.31f, height * 0.20f)
                    cubicTo(width * 0.53f, height * 0.03f, width * 0.85f, height * 0.06f, width * 0.98f, height * 0.20f)
                    cubicTo(width * 1.14f, height * 0.38f, width * 1.03f, height * 0.71f, width * 0.75f, height * 0.78f)
                    cubicTo(width * 0.53f, height * 0.87f, width * 0.33f, height * 0.84f, width * 0.22f, height * 0.73f)
                    close()
                }
                curve(p)
                // The ring is centered at about 7.5dp with a 3.5dp radius, so it ends near 11dp,
                // and the bar starts at 0.52, about 11.4dp, so the two marks stay apart. The bar
                // is 2.25dp wide, slightly heavier than the 2dp stroke.
                drawCircle(color = color, radius = 3.5f.dp.toPx(), center = scaled(0.34f, 0.50f), style = Stroke(stroke))
                drawLine(color = color, start = scaled(0.52f, 0.50f), end = scaled(0.74f, 0.50f), strokeWidth = 2.25f.dp.toPx(), cap = StrokeCap.Round)
            }
            // Three 2dp nodes sit at the left, top right and bottom right. The connectors run only
            // from 0.33 to 0.66 horizontally, so they end near each node instead of crossing into
            // its center.
            HomeWhatsNewIconKind.Share -> {
                drawCircle(color = color, radius = 2.dp.toPx(), center = scaled(0.24f, 0.50f), style = Stroke(stroke))
                drawCircle(color = color, radius = 2.dp.toPx(), center = scaled(0.76f, 0.24f), style = Stroke(stroke))
                drawCircle(color = color, radius = 2.dp.toPx(), center = scaled(0.76f, 0.76f), style = Stroke(stroke))
                drawLine(color, scaled(0.33f, 0.42f), scaled(0.66f, 0.27f), strokeWidth = stroke, cap = StrokeCap.Round)
                drawLine(color, scaled(0.33f, 0.58f), scaled(0.66f, 0.73f), strokeWidth = stroke, cap = StrokeCap.Round)
            }
            else -> Unit
    }
}

@Composable
internal fun HomeWhatsNewHeroCard(modifier: Modifier) {
    // The shadow is drawn unclipped before the rounded clip. The almost opaque white border is
    // drawn after the clip, along the same 19dp shape.
    Box(
        modifier = modifier
            .shadow(
                elevation = 18.dp,
                shape = RoundedCornerShape(19.dp),
                clip = false,
                ambientColor = Color.Black.copy(alpha = 0.08f),
                spotColor = Color.Black.copy(alpha = 0.14f)
            )
            .clip(RoundedCornerShape(19.dp))
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.White,
                            Color.White.copy(alpha = 0.94f)
                        )
                    )
                )
                .border(
                    width = 1.dp,
                    color = Color.White.copy(alpha = 0.9f),
                    shape = RoundedCornerShape(19.dp)
                ),
            contentAlignment = Alignment.TopStart
    ) {
        // The 132dp end padding reserves the decoration's 104dp width plus its 18dp end padding,
        // leaving a 10dp gap, so a long title is ellipsized before it reaches the drawing.
        Column(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .fillMaxWidth()
                .padding(start = 16.dp, end = 132.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "What's New",
                fontSize = 20.sp,
                lineHeight = 24.sp,
                color = themedColor("#111217", "#111217"),
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(7.dp))
            // Clip and background come before padding, so the tinted pill covers the padding
            // around the text. The 999dp corners clamp to half the height, which rounds both ends
            // fully.
            Text(
                text = "Brightnook Mobile v0.35",
                modifier = Modifier
                    .clip(RoundedCornerShape(999.dp))
                    .background(hexColor("#EC943C").copy(alpha = 0.08f))
                    .padding(horizontal = 11.dp, vertical = 5.dp),
                fontSize = 11.sp,
                lineHeight = 13.sp,
                color = themedColor("#7D8490", "#7D8490"),
                fontWeight = FontWeight.Normal
            )
        }

        // The padding comes after align and before size, so it lies outside the 104 by 52dp
        // drawing area and moves the drawing 18dp in from the card's right edge.
        Canvas(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 18.dp)
                .size(width = 104.dp, height = 52.dp)
        ) {
            drawHeroDecoration()
        }
    }
}

/**
 * Draws the ribbon, then the dot, then the lines, so later shapes paint over earlier ones; all
 * coordinates are fractions of the canvas.
 */
private fun DrawScope.drawHeroDecoration() {
    val w = size.width
    val h = size.height
    // An open path of two cubic segments from (0.16, 0.10) to (0.96, 0.50), stroked rather than
    // filled.
    val ribbonPath = Path().apply {
        moveTo(w * 0.16f, h * 0.10f)
        cubicTo(w * 0.38f, h * 0.14f, w * 0.43f, h * 0.39f, w * 0.64f, h * 0.62f)
        cubicTo(w * 0.84f, h * 0.82f, w * 0.85f, h * 0.66f, w * 0.96f, h * 0.50f)
    }
    drawPath(
        path = ribbonPath,
        color = Color(0xFF5C87F3),
        style = Stroke(width = 4.3.dp.toPx(), cap = StrokeCap.Round)
    )
    // The filled dot at (0.62, 0.62) sits next to the ribbon's joint at (0.64, 0.62).
    drawCircle(
        color = Color(0xFFEC943C),
        radius = 4.dp.toPx(),
        center = Offset(w * 0.62f, h * 0.62f)
    )
    // Four lines at 0.24, 0.41, 0.58 and 0.75 of the height; on the 52dp canvas that is about
    // 12.5, 21.3, 30.2 and 39dp. Each line spans 10% to 90% of the width.
    repeat(4) {
        val y = h * (0.24f + it * 0.17f)
        drawLine(
            color = Color(0xFFD5DCE7),
            start = Offset(w * 0.10f, y),
            end = Offset(w * 0.90f, y),
            strokeWidth = 1.8.dp.toPx(),
            cap = StrokeCap.Round
        )
    }
}
