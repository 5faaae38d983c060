/*
 * Draws the shopping search filter bar and reports each change as a new ProductSearchFilters value
 * through onFiltersChanged, built from the current filters with copy. The first row holds the sort
 * tabs and an optional layout switch. The second row holds the platform pills and, when isMeituan,
 * an optional city button. A category chip row is added only when isMeituan. The bar holds no
 * state of its own apart from scroll positions, so the selected tab, the price arrow and the
 * visible rows all follow from the filters the caller passes back in.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.hexColor
import com.bravador.ai.testTagConcat
import com.bravador.ai.themedColor
import com.bravador.ai.shopping.ProductSearchFilters
import com.bravador.ai.shopping.ProductSearchSort
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingFeedSelection

/**
 * enabled is passed to every tab and to the category chips, so one flag turns all filter input on
 * or off. The nullable callbacks act as switches: if one is null, its control is not drawn.
 */
@Composable
internal fun ProductSearchFiltersBar(
    filters: ProductSearchFilters,
    enabled: Boolean,
    showMeituan: Boolean,
    onFiltersChanged: (ProductSearchFilters) -> Unit,
    layout: ShoppingFeedLayout?,
    onLayoutChanged: ((ShoppingFeedLayout) -> Unit)?,
    onCityClick: (() -> Unit)?
) {
    // The accent colour marks the selected tab and the matching price arrow. The muted colour is
    // used for everything else.
    val accent = hexColor("#F82858")
    val muted = themedColor("#777777", "#B9B9BD")
    // Only the literal platform key "meituan" counts here. Any other value, including null for the
    // all-platforms pill, takes the non-Meituan paths.
    val isMeituan = filters.platform == "meituan"
    // The price tab keeps the current price direction; Meituan always uses ascending.
    val priceSort = if (!isMeituan && filters.sort == ProductSearchSort.PriceDescending) {
        ProductSearchSort.PriceDescending
    } else {
        ProductSearchSort.PriceAscending
    }

    // The bottom padding drops to 0dp when isMeituan, where the category chip row is the last
    // child. Otherwise it is 4dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(themedColor("#FFFFFF", "#242424"))
            .padding(horizontal = 16.dp)
            .padding(bottom = if (isMeituan) 0.dp else 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the scrollable tab strip only the width left after the trailing
            // control, so the layout switch or city button always keeps its own size.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .horizontalScroll(rememberScrollState())
                    .padding(start = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The third entry is priceSort rather than a fixed value, so a single price tab
                // stands for both price directions.
                listOf(
                    ProductSearchSort.Recommended,
                    ProductSearchSort.Sales,
                    priceSort,
                ).forEach { sortToken ->
                    val isPriceOption = sortToken == priceSort
                    // A tab is highlighted only when its exact token equals filters.sort. For
                    // example, with sort = PriceDescending on a non-Meituan platform, priceSort is
                    // PriceDescending, so the price tab is selected.
                    val isSelected = filters.sort == sortToken
                    val label = when (sortToken) {
                        ProductSearchSort.Recommended -> "综合"
                        ProductSearchSort.Sales -> "销量"
                        else -> "价格"
                    }
                    // The spoken description of the price tab follows priceSort, not whether the
                    // tab is selected. With sort = Sales, priceSort falls back to PriceAscending,
                    // so the description carries the up arrow.
                    val description = if (!isPriceOption) {
                        label
                    } else if (priceSort == ProductSearchSort.PriceAscending) {
                        "价格 ↑"
                    } else {
                        "价格 ↓"
                    }
                    // The price tab's test tag is "price" whatever the direction, so the tag stays
                    // stable across taps. The other tabs use their apiValue.
                    val tag = if (isPriceOption) "price" else sortToken.apiValue
                    Row(
                        modifier = Modifier
                            .widthIn(min = 52.dp)
                            .heightIn(min = 48.dp)
                            .plainFeedback(
                                role = Role.Tab,
                                selected = isSelected,
                                enabled = enabled,
                                onClick = {
                                    val nextSort = when {
                                        // Tapping the Recommended or Sales tab always sets that
                                        // exact sort, even if it is already selected.
                                        !isPriceOption -> sortToken
                                        // When isMeituan, tapping the price tab always sends
                                        // PriceAscending, so the direction never toggles there.
                                        isMeituan -> ProductSearchSort.PriceAscending
                                        // Otherwise taps toggle the direction. From Sales, the
                                        // first tap gives PriceAscending (else branch), the next
                                        // gives PriceDescending, and the one after that gives
                                        // PriceAscending again.
                                        filters.sort == ProductSearchSort.PriceAscending -> ProductSearchSort.PriceDescending
                                        else -> ProductSearchSort.PriceAscending
                                    }
                                    onFiltersChanged(filters.copy(sort = nextSort))
                                }
                            )
                            .testTag("shopping.sort.$tag")
                            .semantics { contentDescription = description },
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = label,
                            color = if (isSelected) accent else muted,
                            fontSize = 15.sp,
                            fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal
                        )
                        // Both arrows are drawn on every composition. Only the one whose value
                        // equals filters.sort gets the accent colour, so neither is lit while a
                        // non-price sort is active.
                        if (isPriceOption) {
                            Column(verticalArrangement = Arrangement.spacedBy(1.5.dp), horizontalAlignment = Alignment.Start) {
                                listOf(
                                    ProductSearchSort.PriceAscending,
                                    ProductSearchSort.PriceDescending,
                                ).forEach { arrowSort ->
                                    val matched = filters.sort == arrowSort
                                    val color = when {
                                        matched -> accent
                                        else -> muted
                                    }
                                    // Each arrow is a 7×3.5dp triangle, and the two are stacked
                                    // with a 1.5dp gap between them.
                                    Canvas(
                                        modifier = Modifier.size(7.dp, 3.5.dp)
                                    ) {
                                        val width = size.width
                                        val height = size.height
                                        val arrow = Path().apply {
                                            // The ascending arrow has its apex at the top centre
                                            // and its base along the bottom edge.
                                            if (arrowSort == ProductSearchSort.PriceAscending) {
                                                moveTo(width / 2f, 0f)
                                                lineTo(width, height)
                                                lineTo(0f, height)
                                            } else {
                                                // The descending arrow has its flat edge along the
                                                // top and its apex at the bottom centre.
                                                moveTo(0f, 0f)
                                                lineTo(width, 0f)
                                                lineTo(width / 2f, height)
                                            }
                                            close()
                                        }
                                        drawPath(arrow, color)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The layout switch appears only when the platform is not "meituan" and the caller
            // supplied both a layout and its callback.
            if (!isMeituan && layout != null && onLayoutChanged != null) {
                ShoppingLayoutSwitch(layout, onLayoutChanged)
            }
        }
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Row(
                modifier = Modifier
                    .weight(1f)
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // A null key is the all-platforms pill, so it is selected when filters.platform is
                // null.
                buildList<Pair<String?, String>> {
                    add(null to "全部")
                    add("taobao" to "淘宝")
                    add("jd" to "京东")
                    // The "meituan" pill is offered only when showMeituan is true. If
                    // filters.platform is already "meituan" while showMeituan is false, no pill is
                    // selected.
                    if (showMeituan) add("meituan" to "美团")
                }.forEach { (platformKey, platformLabel) ->
                    val selected = filters.platform == platformKey
                    // Null maps to "all" only for the test tag. The key in the filters stays null.
                    val tag = platformKey ?: "all"
                    Box(
                        modifier = Modifier
                            .heightIn(min = 48.dp)
                            .widthIn(min = 48.dp)
                            .plainFeedback(
                                role = Role.Tab,
                                selected = selected,
                                enabled = enabled,
                                onClick = {
                                    if (!selected) {
                                        // Tapping the pill that is already selected sends nothing,
                                        // so repeated taps emit no change. Only platform is
                                        // replaced here, and sort, place and localCategory carry
                                        // over unchanged.
                                        onFiltersChanged(filters.copy(platform = platformKey))
                                    }
                                }
                            )
                            .testTag("shopping.platform.$tag"),
                        contentAlignment = Alignment.Center
                    ) {
                        // The outer Box keeps a 48dp minimum touch area, while this inner 31dp
                        // rounded pill is the visible chip.
                        Box(
                            modifier = Modifier
                                .heightIn(min = 31.dp)
                                .background(
                                    color = when {
                                        selected -> {
                                            themedColor("#FFF0F4", "#3C2430")
                                        }
                                        else -> {
                                            themedColor("#F5F5F5", "#2A2A2C")
                                        }
                                    },
                                    shape = RoundedCornerShape(8.dp),
                                )
                                .padding(horizontal = 10.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = platformLabel,
                                color = if (selected) accent else muted,
                                fontSize = 15.sp,
                                fontWeight = if (selected) FontWeight.Normal else FontWeight.Light
                            )
                        }
                    }
                }
            }
            // The city button shows only when isMeituan and a click handler is given. It is built
            // from a selection that carries just filters.place.
            if (isMeituan && onCityClick != null) {
                FeedCity(
                    selection = ShoppingFeedSelection(place = filters.place),
                    onClick = onCityClick,
                )
            }
        }
        // Picking a category sends the chip's key as localCategory and leaves every other filter
        // field as it was.
        if (isMeituan) {
            // The selectable (underline) chips: only the selected one is filled.
            ShoppingCategoryChips(
                categories = ShoppingFeedSelection.merchantCategoriesWithAll,
                selection = filters.localCategory,
                onCategory = { categoryKey ->
                    onFiltersChanged(filters.copy(localCategory = categoryKey))
                },
                modifier = Modifier.fillMaxWidth(),
                idPrefix = "shopping.category",
                enabled = enabled,
                underline = true
            )
        }
    }
}
