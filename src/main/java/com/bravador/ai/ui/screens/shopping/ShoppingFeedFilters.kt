/*
 * Builds the filter header of a shopping feed: channel tabs, a city picker, a horizontally
 * scrolling strip of category chips and a button that toggles the feed layout. ShoppingFeedFilters
 * reads the current selection and layout and passes every user choice back through callbacks
 * without keeping state of its own, so the UI changes only when the caller supplies a new
 * selection or layout. Below 370dp of available width the channel tabs stack vertically with the
 * city picker beneath them; otherwise tabs and city share one row. Every tappable element here
 * goes through plainFeedback, which drops the ripple and instead halves opacity while pressed.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravador.ai.ResourceIds
import com.bravador.ai.hexColor
import com.bravador.ai.themedColor
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingFeedSelection
import catalog.categoriesForChannel

/**
 * Tab whose width follows its measured title, never below 33dp so the 33dp indicator canvas fits.
 * For example, a title measuring 28dp gives a 33dp tab inside a 44dp touch box, and a 60dp title
 * gives 60dp for both. The caller's modifier comes first in the chain, so a width it sets, such as
 * the 78dp the feed passes, bounds these width constraints.
 */
@Composable
fun FeedChannel(
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Width is measured with this 17sp style even when an unselected title is drawn at 15sp, so a
    // tab keeps the same width whether or not it is selected.
    val titleStyle = TextStyle(
        fontSize = 17.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 21.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false),
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.Both,
        ),
    )
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // The measurer reports pixels; the density converts them to dp so they can be compared with
    // the dp minimums below.
    val measuredTitleWidth = density.run { measurer.measure(title, titleStyle).size.width.toDp() }
    val tabWidth = measuredTitleWidth
        .coerceAtLeast(33.dp)
    Box(
        modifier = modifier
            // Touch target is never narrower than 44dp.
            .width(tabWidth.coerceAtLeast(44.dp))
            .height(44.dp)
            .plainFeedback(
                role = Role.Tab,
                selected = selected,
                onClick = onClick,
            ),
        contentAlignment = Alignment.BottomStart,
    ) {
        // End alignment pushes the 33dp indicator canvas to the right edge of the column whenever
        // the title is wider than 33dp.
        Column(
            modifier = Modifier
                .width(tabWidth)
                .padding(bottom = 2.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.End,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(21.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = title,
                    color = themedColor("#202124", "#FFFFFF"),
                    style = titleStyle.copy(
                        fontSize = if (selected) 17.sp else 15.sp,
                    ),
                )
            }
            Spacer(modifier = Modifier.height(2.dp))
            // The 8dp canvas is laid out for unselected tabs too, so the title does not move
            // vertically when selection changes.
            Canvas(modifier = Modifier.width(33.dp).height(8.dp)) {
                if (selected) {
                    val indicatorColor = themedColor("#202124", "#FFFFFF")
                    // Bar runs from 12dp to 33dp, ending at the canvas's right edge, and fills the
                    // full 8dp height.
                    drawRect(
                        color = indicatorColor,
                        topLeft = Offset(
                            x = 12.dp.toPx(),
                            y = 0f,
                        ),
                        size = Size(
                            width = 21.dp.toPx(),
                            height = 8.dp.toPx(),
                        ),
                    )
                    drawRect(
                        color = indicatorColor,
                        topLeft = Offset(
                            x = 16.dp.toPx(),
                            y = 0f,
                        ),
                        size = Size(
                            width = 13.dp.toPx(),
                            height = 8.dp.toPx(),
                        ),
                    )
                }
            }
        }
    }
}

/**
 * City picker chip with a location icon, a shortened city name and a chevron. Compact mode, used
 * in the stacked layout, drops the 12dp bottom padding and centres the chip vertically instead of
 * pinning it to the bottom.
 */
@Composable
fun FeedCity(
    selection: ShoppingFeedSelection,
    onClick: () -> Unit,
    compact: Boolean = false,
) {
    // A null place or null city leads to "not set" in the description and to the placeholder label
    // below.
    val cityName = selection.place?.city?.name
    Box(
        modifier = Modifier
            .height(44.dp)
            .plainFeedback(onClick = onClick)
            .testTag("feed.city")
            .semantics(
                mergeDescendants = false,
                properties = {
                    contentDescription = "Select city, current ${cityName ?: "not set"}"
                },
            )
            .padding(bottom = if (compact) 0.dp else 12.dp),
        contentAlignment = if (compact) Alignment.CenterEnd else Alignment.BottomEnd,
    ) {
        // Compact lets the chip grow taller than 21dp, while the regular chip is fixed at 21dp;
        // both are nudged up 1dp.
        val chipModifier = if (compact) {
            Modifier.heightIn(min = 21.dp).offset(y = (-1).dp)
        } else {
            Modifier.height(21.dp).offset(y = (-1).dp)
        }
        Row(
            modifier = chipModifier,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(ResourceIds.shopping_location_05),
                contentDescription = null,
                modifier = Modifier.size(15.dp),
                tint = shoppingLandingInk(),
            )
            // Shows at most three code points of the city name, without the trailing "市".
            val cityLabel = cityName?.removeSuffix("市")?.let { name ->
                if (name.codePointCount(0, name.length) > 3) {
                    // offsetByCodePoints keeps surrogate pairs whole; a name of five code points
                    // left after removing the suffix shows its first three plus "..", and one of
                    // three or fewer is shown unchanged.
                    name.substring(0, name.offsetByCodePoints(0, 3)) + ".."
                } else {
                    name
                }
            } ?: "选择城市"
            Text(
                text = cityLabel,
                color = shoppingLandingInk(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Light,
                lineHeight = 21.sp,
                maxLines = 1,
                style = TextStyle(
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.Both,
                    ),
                ),
            )
            Icon(
                painter = painterResource(ResourceIds.shopping_chevron_down),
                contentDescription = null,
                modifier = Modifier.size(10.dp),
                tint = shoppingLandingInk(),
            )
        }
    }
}

/**
 * Categories are (key, label) pairs: the key is compared with selection, passed to onCategory and
 * appended to idPrefix for the test tag, and the label is the visible text. If selection matches
 * no key, no chip is selected; two pairs with the same key would both appear selected and share a
 * test tag.
 */
@Composable
fun ShoppingCategoryChips(
    categories: List<Pair<String, String>>,
    selection: String,
    onCategory: (String) -> Unit,
    modifier: Modifier,
    idPrefix: String,
    enabled: Boolean = true,
    underline: Boolean = false,
) {
    val selectedColor = hexColor("#F82858")
    val defaultColor = themedColor("#727274", "#B0B0B8")
    // Underline style gives shorter 26dp chips with no background unless selected; the default
    // style gives 35dp chips, each with the same filled background.
    val chipHeight = if (underline) 26.dp else 35.dp
    val horizontalPadding = if (underline) 8.dp else 10.dp
    val spacing = 8.dp
    Row(
        modifier = modifier
            .horizontalScroll(rememberScrollState())
            .selectableGroup()
            .padding(end = spacing),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.Top,
    ) {
        categories.forEach { (key, label) ->
            val selected = key == selection
            val bg = if (!underline) {
                themedColor("#FFFFFF", "#242424")
            } else if (selected) {
                themedColor("#FFF0F4", "#3C2430")
            } else {
                Color.Transparent
            }
            val fg = if (selected) selectedColor else defaultColor
            // The outer box keeps a touch target of at least 44dp by 44dp, while the visible chip
            // inside is only 26dp or 35dp tall.
            Box(
                modifier = Modifier
                    .testTag("$idPrefix.$key")
                    .widthIn(min = 44.dp)
                    .heightIn(min = 44.dp)
                    .plainFeedback(
                        role = Role.RadioButton,
                        selected = selected,
                        enabled = enabled,
                        onClick = { onCategory(key) },
                    ),
                contentAlignment = if (underline) Alignment.CenterStart else Alignment.TopStart,
            ) {
                Box(
                    modifier = Modifier
                        .heightIn(min = chipHeight)
                        .clip(RoundedCornerShape(spacing))
                        .background(bg)
                        .padding(horizontal = horizontalPadding),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = label,
                        color = fg,
                        maxLines = 1,
                        style = TextStyle(
                            fontSize = 13.sp,
                            fontWeight = if (selected) FontWeight.Normal else FontWeight.Light,
                            lineHeight = 16.sp,
                            platformStyle = PlatformTextStyle(includeFontPadding = false),
                        ),
                    )
                }
            }
        }
    }
}

/**
 * Stateless header: the current channel, category and city come from selection, and each tap
 * reports through onChannel, onCategory, onCity or onLayout.
 */
@Composable
fun ShoppingFeedFilters(
    selection: ShoppingFeedSelection,
    layout: ShoppingFeedLayout,
    onChannel: (String) -> Unit,
    onCategory: (String) -> Unit,
    onCity: () -> Unit,
    onLayout: (ShoppingFeedLayout) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth(),
        ) {
            val availableWidth = maxWidth
            // For example, a maxWidth of 360dp stacks the tabs, while 400dp keeps tabs and city on
            // one row.
            val shouldStackChannels = availableWidth < 370.dp
            if (shouldStackChannels) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Column(
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Each option's first value is the channel id, compared with
                        // selection.channel and passed to onChannel; the second value is the tab
                        // title.
                        ShoppingFeedSelection.channelOptions.forEach { option ->
                            FeedChannel(
                                title = option.second,
                                selected = option.first == selection.channel,
                                onClick = { onChannel(option.first) },
                                modifier = Modifier.width(78.dp),
                            )
                        }
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        FeedCity(
                            selection = selection,
                            onClick = onCity,
                            compact = true,
                        )
                    }
                }
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(0.dp),
                ) {
                    // Weight lets the tab row take all width left after FeedCity is measured,
                    // which pushes the city picker to the right end.
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        ShoppingFeedSelection.channelOptions.forEach { option ->
                            FeedChannel(
                                title = option.second,
                                selected = option.first == selection.channel,
                                onClick = { onChannel(option.first) },
                                modifier = Modifier.width(78.dp),
                            )
                        }
                    }
                    FeedCity(
                        selection = selection,
                        onClick = onCity,
                    )
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The chip list is derived from the selected channel, so changing channel swaps the
            // chips; a category kept from another channel then matches no chip.
            ShoppingCategoryChips(
                categories = categoriesForChannel(selection.channel),
                selection = selection.category,
                onCategory = onCategory,
                modifier = Modifier.weight(1f),
                idPrefix = "feed.category",
            )
            // Chips are weighted, so the switch keeps its own 28dp width and the chip strip
            // scrolls in the remaining space.
            ShoppingLayoutSwitch(
                layout = layout,
                onLayout = onLayout,
            )
        }
    }
}

/**
 * Toggles between two layouts: Waterfall leads to Feed, and any other layout leads to Waterfall.
 * The icon shows the layout a tap will switch to, not the current one.
 */
@Composable
fun ShoppingLayoutSwitch(
    layout: ShoppingFeedLayout,
    onLayout: (ShoppingFeedLayout) -> Unit,
) {
    val nextLayout = if (layout == ShoppingFeedLayout.Waterfall) {
        ShoppingFeedLayout.Feed
    } else {
        ShoppingFeedLayout.Waterfall
    }
    Box(
        modifier = Modifier
            .width(28.dp)
            .height(44.dp)
            .plainFeedback(
                role = Role.Button,
                onClick = { onLayout(nextLayout) },
            )
            .testTag("feed.layout")
            .semantics(
                mergeDescendants = false,
                properties = {
                    contentDescription = "Feed layout ${layout.name}"
                },
            ),
        contentAlignment = Alignment.TopEnd,
    ) {
        Box(
            modifier = Modifier
                .height(35.dp)
                .width(44.dp),
            contentAlignment = Alignment.CenterEnd,
        ) {
            Icon(
                painter = painterResource(
                    if (layout == ShoppingFeedLayout.Waterfall) {
                        ResourceIds.shopping_layout_feed
                    } else {
                        ResourceIds.shopping_layout_waterfall
                    },
                ),
                contentDescription = if (nextLayout == ShoppingFeedLayout.Feed) "切换为单列 Feed" else "切换为瀑布流",
                modifier = Modifier.size(18.dp),
                tint = themedColor("#000000", "#D0D6E0"),
            )
        }
    }
}

// Click or selection handling without indication; the content is dimmed while pressed.
@Composable
fun Modifier.plainFeedback(
    role: Role = Role.Button,
    selected: Boolean? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
): Modifier {
    // One remembered interaction source is shared by the click handler and the press-state
    // collector, so the dimming follows exactly the presses this modifier receives.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    // Alpha is applied before the click modifier, so the whole content, not only a ripple area,
    // dims to half opacity while pressed.
    val base = alpha(if (pressed) 0.5f else 1f)
    // A null selected gives a plain click; any non-null value uses selectable, which also reports
    // the selected state to accessibility for the given role. With enabled false, taps neither
    // fire nor dim.
    return if (selected == null) {
        base.then(
            Modifier.clickable(
                interactionSource = interaction,
                indication = null,
                enabled = enabled,
                role = role,
                onClick = onClick,
            ),
        )
    } else {
        base.then(
            Modifier.selectable(
                selected = selected,
                interactionSource = interaction,
                indication = null,
                enabled = enabled,
                role = role,
                onClick = onClick,
            ),
        )
    }
}

/**
 * Same press dimming without click handling. The caller owns the interaction source and must pass
 * the same one to its own clickable, or presses will never dim the content.
 */
@Composable
fun Modifier.plainPressFeedback(
    interaction: MutableInteractionSource,
): Modifier = alpha(if (interaction.collectIsPressedAsState().value) 0.5f else 1f)
