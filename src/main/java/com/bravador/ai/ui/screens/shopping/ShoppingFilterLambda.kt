/*
 * Draws one of two pieces of shopping UI, chosen by variant, from three untyped arguments that
 * invoke casts to the types that variant expects, so a wrong argument type fails at its cast. The
 * detail variant shows an optional cashback ticket followed by one tag per distinct condition
 * text. The feed variant measures the channel labels and the city label. It then checks them
 * against the width of the enclosing BoxWithConstraintsScope to decide whether the city chip
 * shares the tab row or drops below it.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.savings.SavingsCashbackTicket
import com.bravador.ai.shopping.ShoppingDetail
import com.bravador.ai.shopping.ShoppingFeedSelection
import com.bravador.ai.shopping.ShoppingProduct

/**
 * Variant 0 renders the cashback ticket and condition tags of a product detail,
 * any other variant renders the channel tabs and city chip of the shopping feed.
 */
class ShoppingFilterLambda(
    val first: Any?,
    val variant: Int,
    val second: Any?,
    val third: Any?,
) : @Composable (Any?) -> Unit {
    /**
     * Only the feed variant reads scope, and only when the channel is meituan; in that case scope
     * must be a BoxWithConstraintsScope.
     */
    @Composable
    override fun invoke(scope: Any?) {
        when (variant) {
            0 -> {
                val product = first as ShoppingProduct
                val detail = second as ShoppingDetail?
                val cashbackState = third as MutableState<*>
                // The ticket is drawn only when the product has presentation data with a cashback
                // whose isValid is true.
                val cashback =
                    product.presentation
                        ?.cashback
                        ?.takeIf { it.isValid }
                if (cashback != null) {
                    SavingsCashbackTicket(
                        value = cashback.formattedAmount(),
                        showPlus = true,
                        horizontalPadding = 12.dp,
                        height = 21.dp,
                    )
                }
                // The detail's own conditionTags are used whenever both detail and that list are
                // non-null. Otherwise the list falls back to the product's priceCondition, or to
                // an empty list when that is null too.
                val conditionTags =
                    detail
                        ?.conditionTags
                        ?: listOfNotNull(
                            product.presentation
                                ?.priceCondition,
                        )
                // savingText goes first, duplicates keep only their first position, and any tag
                // starting with the 返现 prefix is dropped. For example, savingText A with tags [A,
                // B] gives [A, A, B], then [A, B].
                val tags =
                    (listOfNotNull(detail?.savingText) + conditionTags)
                        .distinct()
                        .filterNot {
                            it.startsWith("返现")
                        }
                tags.forEach { tag ->
                    val help =
                        detail
                            ?.conditionHelp
                            ?.get(tag)
                    // help is looked up by the exact tag text and is null when the detail, its
                    // help map or the entry is missing. The click handler is remembered per tag
                    // position and rebuilt only when cashbackState changes.
                    DetailConditionTag(
                        text = tag,
                        help = help,
                        onClick = remember(cashbackState) { ShoppingStateSetter(cashbackState, 2) },
                    )
                }
            }
            else -> {
                val selection = first as ShoppingFeedSelection
                val onCityClick = second as () -> Unit
                val onChannelSelected = third as (Any?) -> Unit
                val textMeasurer = rememberTextMeasurer()
                val density = LocalDensity.current
                // channelsTotal is the tab row's width in dp. Each label is measured at 17sp
                // Medium and raised to at least 44dp, and 12dp is added per gap to match
                // spacedBy(12.dp) below. Labels of 30, 50 and 60dp give 44 + 50 + 60 + 2 × 12 =
                // 178.
                val channelsTotal =
                    ShoppingFeedSelection.channelOptions.sumOf { (_, label) ->
                        with(density) {
                            val w =
                                textMeasurer
                                    .measure(
                                        label,
                                        TextStyle(
                                            fontSize = 17.sp,
                                            fontWeight = FontWeight.Medium,
                                        ),
                                    ).size.width
                                    .toDp()
                            maxOf(w, 44.dp).value.toDouble()
                        }
                    }.toFloat() + (ShoppingFeedSelection.channelOptions.size - 1) * 12
                val channel = selection.channel
                // The city name is cut before the first 市. If it is then longer than three code
                // points, it is shortened to its first three plus "..", and counting code points
                // keeps surrogate pairs whole. A missing place, city or name shows the 选择城市 text
                // instead.
                val city =
                    selection.place
                        ?.city
                        ?.name
                        ?.substringBefore("市")
                        ?.let {
                            if (it.codePointCount(
                                    0,
                                    it.length,
                                ) > 3
                            ) {
                                it.substring(
                                    0,
                                    it.offsetByCodePoints(0, 3),
                                ) + ".."
                            } else {
                                it
                            }
                        } ?: "选择城市"
                // locationWidth adds 8, 10 and 15dp of fixed space to the city text measured at
                // 14sp Light and never drops below 44dp, so a 40dp text gives 73dp.
                val locationWidth =
                    with(density) {
                        val w =
                            textMeasurer
                                .measure(
                                    city,
                                    TextStyle(
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Light,
                                    ),
                                ).size.width
                                .toDp()
                        maxOf(8.dp + (10.dp + (15.dp + w)), 44.dp)
                    }
                // The city chip moves below the tabs when tabs and chip don't fit on one line.
                val locationBelowTabs =
                    channel == "meituan" &&
                        (scope as BoxWithConstraintsScope).maxWidth < (8.dp + channelsTotal.dp + locationWidth)
                // The comparison adds the outer row's 8dp gap. With 178dp of tabs and a 73dp chip,
                // 259dp is needed, so a maxWidth of 250dp moves the chip below. Because of the &&,
                // the scope cast runs only for meituan.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        Row(
                            modifier = Modifier.selectableGroup(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Each tab's click handler is remembered per callback and value, and
                            // its test tag feed.channel.<value> identifies it in UI tests.
                            ShoppingFeedSelection.channelOptions.forEach { (value, label) ->
                                val selected = value == channel
                                FeedChannelTab(
                                    text = label,
                                    selected = selected,
                                    onClick =
                                        remember(
                                            onChannelSelected,
                                            value,
                                        ) {
                                            ShoppingSearchAction(
                                                onChannelSelected,
                                                value,
                                                0,
                                            )
                                        },
                                    modifier = Modifier.testTag("feed.channel.$value"),
                                )
                            }
                        }
                        // The weighted Spacer takes the leftover row width and pushes the chip to
                        // the row's end.
                        if (channel == "meituan" && !locationBelowTabs) {
                            Spacer(modifier = Modifier.weight(1f))
                            FeedCityChip(selection, onCityClick)
                        }
                    }
                    // Below the tabs, the chip sits alone in a full-width Box aligned to the end,
                    // so it keeps the same right edge it would have in the row.
                    if (locationBelowTabs) {
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.CenterEnd,
                        ) {
                            FeedCityChip(selection, onCityClick)
                        }
                    }
                }
            }
        }
    }
}
