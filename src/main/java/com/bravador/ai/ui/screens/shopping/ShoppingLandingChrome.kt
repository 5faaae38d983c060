/*
 * Compose building blocks for a shopping landing screen: a top bar, a text composer, a card with a
 * grid of expert tiles and an error row with a retry button. None of these functions holds screen
 * data: text, the selected expert id and any error message come in as parameters, and every tap
 * goes out through a callback, so the caller owns all state and reacts to the events. The only
 * state kept here is each tile's press animation. A non-null selectedId disables every tile and
 * puts a spinner on the tile whose expert id matches it. Colors come from themedColor pairs and
 * the shoppingLanding* helpers.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravador.ai.FontIds
import com.bravador.ai.ResourceIds
import com.bravador.ai.chat.ChatComposerPrimaryAction
import com.bravador.ai.chat.ChatComposerPrimaryButton
import com.bravador.ai.shopping.ShoppingExpert
import com.bravador.ai.shopping.ShoppingExpertEntry
import com.bravador.ai.testTagConcat
import com.bravador.ai.themedColor
import com.bravador.ai.wallet.lineBoxHeight

/**
 * The light flag changes only the first of the two colors handed to themedColor. The second stays
 * "#000000" either way, so the default call passes "#F8F8F9" and light = true passes "#FAFAFB".
 */
@Composable
fun shoppingLandingCanvas(light: Boolean = false): Color = themedColor(
    if (light) "#FAFAFB" else "#F8F8F9",
    "#000000",
)

/**
 * The back button sits at the start, and the three header actions sit at the end. The orders and
 * cashback actions turn into ShoppingLandingDestination values through onDestination, while the
 * link action calls onJdLink directly.
 */
@Composable
fun ShoppingLandingTopBar(
    onBack: () -> Unit,
    onDestination: (ShoppingLandingDestination) -> Unit,
    onJdLink: () -> Unit,
    modifier: Modifier,
) {
    // Padding is applied before height, so it wraps the 44 dp box. The row is 2 + 44 = 46 dp tall,
    // and its children are centered in the inner 44 dp, which matches the 44 dp back button and
    // header action boxes.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 2.dp, end = 10.dp)
            .height(44.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ShoppingBackButton(
            onBack = onBack,
            modifier = Modifier.testTag("shopping.back"),
        )
        // The weighted spacer takes whatever width is left, which keeps the actions pinned to the
        // end. The fixed widths are 44 (back) + 3 × 58 (actions) + 4 × 8 (gaps) + 22 (side
        // padding) = 272 dp, so on narrower widths the spacer shrinks to nothing.
        Spacer(modifier = Modifier.weight(1f))
        // The label is used only as the test tag; the visible content comes from the trailing
        // lambda.
        ShoppingLandingHeaderAction(
            label = "shopping.jdLink",
            onClick = onJdLink,
        ) {
            Icon(
                painter = painterResource(ResourceIds.chat_meituan_living_assistant_icon),
                contentDescription = "剪切板链接",
                modifier = Modifier.size(26.dp),
                tint = MaterialTheme.colorScheme.onSurface,
            )
        }
        ShoppingLandingHeaderAction(
            label = "shopping.orders",
            onClick = { onDestination(ShoppingLandingDestination.Orders) },
        ) {
            Text(text = "订单", style = headerTextStyle(), color = shoppingLandingInk())
        }
        ShoppingLandingHeaderAction(
            label = "shopping.cashback",
            onClick = { onDestination(ShoppingLandingDestination.Cashback) },
        ) {
            Text(text = "返现", style = headerTextStyle(), color = shoppingLandingInk())
        }
    }
}

/**
 * The visible glyph is only 12 × 19 dp, but the 44 dp box around it is the tap area. Callers can
 * override the description and tint, and the tint defaults to the landing ink color.
 */
@Composable
fun ShoppingBackButton(
    onBack: () -> Unit,
    modifier: Modifier,
    contentDescription: String = "返回",
    tint: Color = shoppingLandingInk(),
) {
    Box(
        modifier = modifier
            .size(44.dp)
            .plainFeedback(onClick = onBack),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(ResourceIds.shopping_chevron_back),
            contentDescription = contentDescription,
            modifier = Modifier.size(width = 12.dp, height = 19.dp),
            tint = tint,
        )
    }
}

/**
 * The composer is stateless. The caller holds the text through value and onValueChange, and each
 * control reports one ShoppingComposerAction: Attach from the plus icon, Send from the keyboard or
 * the send button, and Voice from the microphone. The trailing slot shows either the send button
 * or the voice icon, depending on whether the text is blank.
 */
@Composable
fun ShoppingLandingComposer(
    value: String,
    onValueChange: (String) -> Unit,
    onAction: (ShoppingComposerAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val surface = shoppingLandingSurface()
    val ink = shoppingLandingInk()
    val shape = RoundedCornerShape(24.dp)
    // The field and its placeholder share one style, so the hint sits at exactly the same baseline
    // as typed text. With font padding off, the line height stays at the 22 sp given here.
    val textStyle = TextStyle(
        color = ink,
        fontSize = 15.sp,
        fontWeight = FontWeight(350),
        lineHeight = 22.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false),
    )
    // The keyboard Send action and the send button both report Send; the caller reads the text it
    // holds (value) and sends it.
    val search: () -> Unit = remember(onAction) { { onAction(ShoppingComposerAction.Send) } }
    // Modifier order builds two layers. The canvas background and outer padding form a strip
    // around the pill. The shadow is drawn with clip = false before the clip, so it spills outside
    // the rounded shape; clipping first would cut it off. The clip, surface fill and a faint
    // surface-colored border then shape the pill itself. With a 68 dp minimum pill and 8 + 12 dp
    // of outer padding, the strip is at least 88 dp tall.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(shoppingLandingCanvas())
            .padding(horizontal = 16.dp)
            .padding(top = 8.dp, bottom = 12.dp)
            .shadow(
                elevation = 12.dp,
                shape = shape,
                clip = false,
                ambientColor = Color.Black.copy(alpha = 0.24f),
                spotColor = Color.Black.copy(alpha = 0.24f),
            )
            .clip(shape)
            .background(surface)
            .border(
                width = 1.dp,
                color = surface.copy(alpha = 0.7f),
                shape = shape,
            )
            .heightIn(min = 68.dp)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This is a 48 dp touch target for the 24 dp attach icon, and it only reports Attach.
        Box(
            modifier = Modifier
                .size(48.dp)
                .plainFeedback(onClick = { onAction(ShoppingComposerAction.Attach) })
                .testTag("shopping.composer.attach"),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(ResourceIds.shopping_composer_add),
                contentDescription = "添加附件",
                modifier = Modifier.size(24.dp),
                tint = ink,
            )
        }
        // A weight of 1 gives the field all the width between the two 48 dp side boxes. singleLine
        // together with ImeAction.Send makes the keyboard show a send key instead of inserting
        // newlines.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .weight(1f)
                .testTag("shopping.composer.input"),
            singleLine = true,
            textStyle = textStyle,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
            keyboardActions = KeyboardActions(onSend = { search() }),
            cursorBrush = SolidColor(ink),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // isBlank also treats whitespace-only text as empty, so "  " still shows the
                    // hint. The hint is drawn before innerTextField in the same Box, so the field
                    // and its cursor paint on top of it.
                    if (value.isBlank()) {
                        Text(
                            text = "帮我根据需求找商品...",
                            style = textStyle,
                        )
                    }
                    innerTextField()
                }
            },
        )
        // This uses the same blankness test as the hint. Whitespace-only text keeps the voice icon
        // instead of the send button, but the keyboard Send action is not gated by this check, so
        // it reports Send for any text.
        if (value.isNotBlank()) {
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .testTag("shopping.composer.send"),
                contentAlignment = Alignment.Center,
            ) {
                // The button gets the same search lambda as the keyboard action, so both paths
                // send an identical Send event.
                ChatComposerPrimaryButton(ChatComposerPrimaryAction.Send, search, {}, 34)
            }
        } else {
            // The voice icon appears only when the text is blank. It reports Voice and never Send.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .plainFeedback(onClick = { onAction(ShoppingComposerAction.Voice) })
                    .testTag("shopping.composer.voice"),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(ResourceIds.tab_voice_input),
                    contentDescription = "语音输入",
                    modifier = Modifier.size(24.dp),
                    tint = ink,
                )
            }
        }
    }
}

/**
 * This card holds a header row with a title and a "more" link, a grid of expert tiles and an
 * optional error row. selectedId is passed through to every tile, and tapping a tile reports its
 * expert rather than the entry. An empty entries list produces no grid rows, and a non-null
 * errorMessage adds the retry row below the grid without hiding it.
 */
@Composable
fun ShoppingLandingExpertSection(
    entries: List<ShoppingExpertEntry>,
    errorMessage: String?,
    selectedId: String?,
    onExpert: (ShoppingExpert) -> Unit,
    onMore: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(themedColor("#FCEBED", "#1E1E20"))
            .border(1.dp, themedColor("#FFFFFF", "#333336"), RoundedCornerShape(18.dp))
            .padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 12 dp bottom padding separates the header row from the first row of tiles.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 2.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = buildAnnotatedString {
                    val marker = "Bravador"
                    val text = "Tabbit省钱专家，帮你整理好了"
                    if (text.startsWith(marker)) {
                        withStyle(SpanStyle(letterSpacing = 0.95.sp)) {
                            append(marker)
                        }
                        append(text.removePrefix(marker))
                    } else {
                        append(text)
                    }
                },
                Modifier
                    .weight(1f)
                    .lineBoxHeight(23)
                    .offset(y = 2.dp),
                color = shoppingLandingAccent(),
                fontFamily = FontFamily(Font(FontIds.smiley_sans)),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
                letterSpacing = 0.6.sp
            )
            // The 23 dp minimum height matches the title's lineBoxHeight(23), so the link lines up
            // with the title text. Role.Button tells accessibility services that the row is a
            // button.
            Row(
                modifier = Modifier
                    .heightIn(min = 23.dp)
                    .plainFeedback(
                        role = Role.Button,
                        onClick = onMore,
                    )
                    .testTag("shopping.experts.more"),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val moreColor = themedColor("#96909C", "#D0D6E0")
                Text(
                    text = "查看更多",
                    color = moreColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Light,
                    letterSpacing = 0.sp,
                    maxLines = 1,
                )
                Icon(
                    painter = painterResource(ResourceIds.shopping_chevron_more),
                    contentDescription = null,
                    modifier = Modifier.size(width = 7.dp, height = 12.dp),
                    tint = moreColor,
                )
            }
        }
        // 大字体时改为单列
        val fontScale = LocalDensity.current.fontScale
        // Font scale is compared as a percentage. A scale of 1.0 gives 100, which means two
        // columns, and 1.5 gives 150, which means one column, so long tile titles keep their full
        // width when text is large.
        val columns = if ((fontScale * 100f) >= 130f) 1 else 2
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // chunked groups entries into rows of the column count. For example, five entries in
            // two columns give rows of 2, 2 and 1.
            entries.chunked(columns).forEach { row ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    row.forEach { entry ->
                        ShoppingLandingExpertTile(
                            entry = entry,
                            selectedId = selectedId,
                            onClick = { onExpert(entry.expert) },
                            modifier = Modifier.weight(1f),
                        )
                    }
                    // The last row may be short, and the spacer fills the missing slot so a lone
                    // tile keeps half the width instead of stretching across. With one column
                    // every row is full, so this never applies.
                    if (row.size < columns) {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
        // The retry row appears only when a message is present, and it sits below whatever tiles
        // were drawn.
        errorMessage?.let {
            showFeedbackWithRetry(
                message = it,
                buttonText = "重新加载",
                onRetry = onRetry,
            )
        }
    }
}

/**
 * A tile is tappable only if it is the Hub expert or its item is enabled, and only while nothing
 * is selected. A missing item counts as disabled, because item?.enabled == true is false for null.
 * The tile is dimmed to 0.45 only after the catalog is resolved, so before that non-Hub tiles look
 * normal but cannot be tapped. The tile whose expert id equals selectedId shows a spinner.
 */
@Composable
fun ShoppingLandingExpertTile(
    entry: ShoppingExpertEntry,
    selectedId: String?,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // The same interaction source is passed to clickable, so presses still register even though
    // indication = null turns off the ripple. The scale animation below is the only press
    // feedback.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    // While the tile is pressed it eases to 98.5% size over 120 ms, and it eases back to full size
    // on release.
    val scale by animateFloatAsState(
        targetValue = if (pressed) 0.985f else 1f,
        animationSpec = tween(durationMillis = 120),
    )
    val shape = RoundedCornerShape(16.dp)
    val item = entry.item
    val expert = entry.expert
    // This when has no else branch, so adding a ShoppingExpert value stops this from compiling
    // until an icon is mapped for it.
    val icon = when (expert) {
        ShoppingExpert.Meituan -> ResourceIds.chat_meituan_living_assistant_icon
        ShoppingExpert.Taobao -> ResourceIds.savings_brand_taobao
        ShoppingExpert.Jd -> ResourceIds.savings_brand_jd
        ShoppingExpert.Hub -> ResourceIds.shopping_expert_bravador
    }
    // graphicsLayer scales only the drawing and not the layout size, so a pressed tile shrinks
    // without moving its neighbors. Because the scale comes first, the background and clip shrink
    // with the tile.
    Row(
        modifier = modifier
            .graphicsLayer(scaleX = scale, scaleY = scale)
            .heightIn(min = 68.dp)
            .clip(shape)
            .background(themedColor("#FFFFFF", "#2C2C2F"))
            .clickable(
                interactionSource = interaction,
                indication = null,
                enabled = (expert == ShoppingExpert.Hub || item?.enabled == true) &&
                    selectedId == null,
                role = Role.Button,
                onClick = onClick,
            )
            .let { testTagConcat(it, "shopping.entry.", expert.id) }
            .alpha(if (!entry.catalogResolved || expert == ShoppingExpert.Hub || item?.enabled == true) 1f else 0.45f)
            .padding(start = 9.dp, top = 12.dp, end = 3.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier.width(29.dp).padding(top = 2.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(25.dp).clip(RoundedCornerShape(6.dp)),
            )
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The title shrinks in 0.1 sp steps from 14.5 sp down to the given minimum to fit on
            // one line. Only if it still does not fit at the minimum size is it ellipsized.
            Text(
                text = expert.title,
                modifier = Modifier.lineBoxHeight(18),
                letterSpacing = 0.sp,
                color = shoppingLandingInk(),
                fontSize = 14.5.sp,
                lineHeight = 18.5.sp,
                autoSize = TextAutoSize.StepBased(
                    minFontSize = 12.325001.sp,
                    maxFontSize = 14.5.sp,
                    stepSize = 0.1.sp,
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The subtitle has a fixed size and no auto-sizing, so long text is cut off with an
            // ellipsis on one line.
            Text(
                text = expert.subtitle,
                modifier = Modifier.lineBoxHeight(15),
                letterSpacing = 0.sp,
                color = themedColor("#949098", "#D0D6E0"),
                fontSize = 12.sp,
                lineHeight = 16.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The spinner shows only on the tile whose expert id matches selectedId; a null selectedId
        // shows no spinner.
        if (selectedId == expert.id) {
            CircularProgressIndicator(
                modifier = Modifier.size(12.dp),
                color = shoppingLandingAccent(),
            )
        }
    }
}

/**
 * The tap area is a 58 × 44 box, and inside it is a 32 dp pill filled with the surface color at
 * 66% opacity. The label is applied only as a test tag, so the content lambda has to provide its
 * own accessibility text. The top bar passes either an icon or text as that content.
 */
@Composable
fun ShoppingLandingHeaderAction(
    label: String,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier
            .width(58.dp)
            .height(44.dp)
            .plainFeedback(onClick = onClick)
            .testTag(label),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp)
                .clip(CircleShape)
                .background(shoppingLandingSurface().copy(alpha = 0.66f)),
            contentAlignment = Alignment.Center,
        ) {
            icon()
        }
    }
}

/**
 * The style sets no color, so callers pass a color to Text, as the top bar does with the landing
 * ink.
 */
@Composable
fun headerTextStyle(): TextStyle = TextStyle(
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    lineHeight = 18.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
)

/**
 * A failed load's message with a button that retries it (the expert section's 重新加载). The
 * message is a polite live region, so screen readers announce it when it changes.
 */
@Composable
fun showFeedbackWithRetry(
    message: String,
    buttonText: String = "重试",
    onRetry: () -> Unit,
) {
    // The 12 dp top padding separates this row from the tile grid above it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = message,
            modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
            color = themedColor("#727274", "#B0B0B8"),
            fontSize = 13.sp,
        )
        // The 48 dp minimum keeps the touch target accessible.
        TextButton(
            onClick = onRetry,
            modifier = Modifier.heightIn(min = 48.dp),
        ) {
            Text(text = buttonText, color = shoppingLandingAccent())
        }
    }
}
