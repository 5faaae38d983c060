/*
 * Renders one row or card of a lazily built feed, picking the layout and item type from the
 * integer kind given at construction. The instance is used as a composable taking the parent item
 * scope and an index into items. Kind 0 draws a home search result row, 1 an image template card,
 * 2 a chat reply source card, 3 a single shopping product and any other value a row of products.
 * Each branch casts both the scope and items[index] to the types its kind expects, so the kind,
 * the list contents and the container must agree. Every branch forwards the tapped element itself
 * to onItemClick.
 */
package com.bravador.ai

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.chat.ChatImageTemplateCard
import com.bravador.ai.chat.ChatImageTemplateListItem
import com.bravador.ai.chat.ChatReplySourceCard
import com.bravador.ai.chat.ChatReplySourceItem
import com.bravador.ai.home.HomeSearchResult
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingProduct
import com.bravador.ai.ui.screens.shopping.ProductRow

// Item content for lazy lists and staggered grids; [kind] selects which list it renders.
class FeedItemContent(
    val kind: Int,
    val items: List<Any?>,
    val onItemClick: (Any) -> Unit,
) : @Composable (Any?, Int) -> Unit {
    /**
     * Called once per visible index by the lazy container; the scope cast and the item cast both
     * throw ClassCastException when the container or the list element does not match kind.
     */
    @Composable
    override fun invoke(parent: Any?, index: Int) {
        when (kind) {
            0 -> {
                // Kind 0 requires a LazyItemScope parent, so it has to be placed in a lazy list or
                // column and not in a staggered grid.
                val scope = parent as LazyItemScope
                val result = items[index] as HomeSearchResult
                // The outer 68.dp column holds the 67.dp text block plus the 1.dp divider below it
                // (67 + 1 = 68), so the whole row, divider included, is clickable and every result
                // row has the same fixed height.
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(68.dp)
                            .clickable { onItemClick(result) },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The inner text block is vertically centred, so a title with no meta line
                    // sits in the middle of the 67.dp area and is not pushed to the top.
                    Column(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .height(67.dp)
                                .padding(vertical = 9.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = result.title,
                            color = parseColor("#202124"),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 22.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // Blank meta, which includes empty or whitespace-only text, drops both the
                        // spacer and the second line, leaving only the centred title.
                        if (result.meta.isNotBlank()) {
                            Spacer(Modifier.height(3.dp))
                            Text(
                                text = result.meta,
                                color = parseColor("#5F6673"),
                                fontSize = 11.sp,
                                lineHeight = 16.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                    // The divider colour comes from a light and dark pair and is drawn at 55%
                    // alpha over the row.
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = themedColor("#DDE1EA", "#474747").copy(alpha = 0.55f),
                    )
                }
                return Unit
            }

            1 -> {
                // Kinds 1, 3 and the fallback all expect a staggered grid item scope, while kinds
                // 0 and 2 expect a plain lazy item scope.
                val scope = parent as LazyStaggeredGridItemScope
                val template = items[index] as ChatImageTemplateListItem
                ChatImageTemplateCard(template, onClick = { onItemClick(template) })
                return Unit
            }

            2 -> {
                val scope = parent as LazyItemScope
                val source = items[index] as ChatReplySourceItem
                ChatReplySourceCard(source, onClick = { onItemClick(source) })
                return Unit
            }

            // A single product is wrapped in a one-element list because ProductRow takes a list;
            // the Feed layout is used for this one-per-item case.
            3 -> {
                val scope = parent as LazyStaggeredGridItemScope
                val product = items[index] as ShoppingProduct
                Box(
                    modifier = Modifier.padding(horizontal = 4.dp).padding(bottom = 10.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // onItemClick is passed straight through as onSelect, so the product that
                    // ProductRow reports is what reaches the callback.
                    ProductRow(listOf(product), ShoppingFeedLayout.Feed, onSelect = onItemClick)
                }
                return Unit
            }

            else -> {
                // Any kind outside 0 to 3 lands here, so an unexpected kind is treated as a
                // product pair and not rejected.
                val scope = parent as LazyStaggeredGridItemScope
                // The element must be a list whose members are ShoppingProduct; the unchecked cast
                // below only fails later, when ProductRow reads an element of another type.
                val pair = items[index] as List<*>
                // Products in the pair are spaced 10.dp apart, and the row uses the same 4.dp side
                // and 10.dp bottom padding as the single-product branch so both kinds line up in
                // the grid.
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 4.dp)
                            .padding(bottom = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    @Suppress("UNCHECKED_CAST")
                    ProductRow(
                        pair as List<ShoppingProduct>,
                        ShoppingFeedLayout.Waterfall,
                        onSelect = onItemClick,
                    )
                }
                return Unit
            }
        }
    }
}
