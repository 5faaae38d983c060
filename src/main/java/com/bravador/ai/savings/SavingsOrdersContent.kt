/*
 * Renders the savings order screen as a composable that gets all of its state through the
 * constructor. MutableState holders are read and written directly, so a write here (opening
 * search, picking a filter, opening the rules) recomposes this screen and any owner that holds the
 * same holders. The header switches on searchActive between a search field and a title bar
 * followed by filter tabs and a rules banner. Below the header, a pull-to-refresh area takes the
 * remaining height and passes list rendering to ChatInteractionLambda along with the orders,
 * paging flags and callbacks. A copied toast and a full-screen rules page are drawn last, on top
 * of everything, when their flags are true.
 */
package com.bravador.ai.savings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material.icons.outlined.Help
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.ResourceIds
import com.bravador.ai.testTagConcat
import com.bravador.ai.withNavigationBarsPadding
import com.bravador.ai.withStatusBarsPadding
import com.bravador.ai.chat.ChatComposables2
import com.bravador.ai.chat.ChatInteractionLambda
import com.bravador.ai.ui.screens.shopping.plainFeedback
import com.bravador.ai.ui.screens.shopping.shoppingBackButton
import com.bravador.ai.wallet.WalletPresentation
import com.bravador.ai.wallet.WalletToast

class SavingsOrdersContent(
    val orders: ArrayList<MeituanSavingsOrder>,
    val hasMore: Boolean,
    val refreshEnabled: Boolean,
    val items: List<Any>,
    val onRefresh: () -> Unit,
    val searchActive: androidx.compose.runtime.MutableState<Boolean>,
    val tint: androidx.compose.ui.graphics.Color,
    val focusManager: androidx.compose.ui.focus.FocusManager,
    val focusRequester: androidx.compose.ui.focus.FocusRequester,
    val searchQuery: androidx.compose.runtime.MutableState<String>,
    val onBack: () -> Unit,
    val selectedFilter: androidx.compose.runtime.MutableState<com.bravador.ai.savings.OrderFilter>,
    val showRules: androidx.compose.runtime.MutableState<Boolean>,
    val onSearch: (String) -> Unit,
    val sessionId: String,
    val onItemClick: () -> Unit,
    val onLoadMore: () -> Unit,
    val scrollState: androidx.compose.runtime.MutableState<Int>,
    val showCopied: androidx.compose.runtime.MutableState<Boolean>,
    ) : @Composable () -> Unit {
        /**
         * Reads the MutableState fields during composition, so any write to them, from here or
         * from the owner, schedules a recomposition of this function.
         */
        @Composable
        override fun invoke() {
            // The children stack in order: the main column first, then the toast and the rules
            // page. Declaring the overlays later draws them above the column.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(SavingsPurchaseOrderCard.orderSurface()),
            ) {
                // Insets are applied to the column only, so the surface background behind it still
                // extends under the system bars.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .withStatusBarsPadding()
                        .withNavigationBarsPadding(),
                ) {
                    // Only one header form exists at a time. While searchActive is true, the title
                    // bar, filter tabs and rules banner leave composition completely.
                    if (searchActive.value) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp)
                                .padding(top = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // A pill-shaped field. The background is the tint at 8% alpha, and
                            // weight(1f) lets it take all the width the trailing cancel box does
                            // not need.
                            Row(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(40.dp)
                                    .clip(CircleShape)
                                    .background(tint.copy(alpha = 0.08f))
                                    .padding(horizontal = 12.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Icon(Icons.Outlined.Search, null, Modifier.size(16.dp), tint)
                                // Every keystroke is written straight into searchQuery. The IME
                                // search action only clears focus, which dismisses the keyboard
                                // and leaves the text in searchQuery.
                                BasicTextField(
                                    value = searchQuery.value,
                                    onValueChange = { searchQuery.value = it },
                                    modifier = Modifier
                                        .weight(1f)
                                        .focusRequester(focusRequester)
                                        .testTag("savings.orders.search.input"),
                                    textStyle = WalletPresentation.headerTextStyle(12, 14).copy(color = tint),
                                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                                    keyboardActions = KeyboardActions(onSearch = {
                                        focusManager.clearFocus()
                                    }),
                                    singleLine = true,
                                    cursorBrush = SolidColor(MaterialTheme.colorScheme.onSurface),
                                    decorationBox = { innerTextField -> SearchHintContent(tint, searchQuery, innerTextField) },
                                )
                                // The clear icon exists only while the query is non-empty. Tapping
                                // it sets the query to an empty string, so the icon disappears on
                                // the next recomposition.
                                if (searchQuery.value.isNotEmpty()) {
                                    Icon(
                                        Icons.Outlined.Cancel,
                                        "清除搜索",
                                        Modifier
                                            .size(20.dp)
                                            .plainFeedback { searchQuery.value = "" },
                                        tint,
                                    )
                                }
                            }
                            // Leaves search mode: drops focus and resets the query
                            val cancelClick = {
                                focusManager.clearFocus()
                                searchActive.value = false
                                searchQuery.value = ""
                            }
                            // This tap target is 44dp tall, matching the height of the non-search
                            // title bar, so switching modes keeps the header roughly the same
                            // height.
                            Box(
                                modifier = Modifier.height(44.dp).plainFeedback { cancelClick() },
                                contentAlignment = Alignment.Center,
                            ) {
                                Text("取消", color = tint, fontSize = 12.sp)
                            }
                        }
                    } else {
                        // The title bar overlays three children in one Box. Because the title is
                        // centered on the full width, it stays centered no matter how wide the
                        // back and search buttons are.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 12.dp, top = 2.dp, end = 10.dp)
                                .height(44.dp),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            shoppingBackButton(
                                onBack = onBack,
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .testTag("savings.orders.back"),
                                contentDescription = "返回",
                                tint = SavingsPurchaseOrderCard.orderColor("#382B30", "#F7F8F8"),
                            )
                            // Inherits the default text color, unlike the tinted controls around
                            // it.
                            Text("我的订单", modifier = Modifier.align(Alignment.Center), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                            // Tapping this only flips searchActive to true. The header then
                            // recomposes into the search form on the next frame.
                            Box(
                                modifier = Modifier
                                    .align(Alignment.CenterEnd)
                                    .size(44.dp)
                                    .plainFeedback { searchActive.value = true }
                                    .testTag("savings.orders.search"),
                                contentAlignment = Alignment.Center,
                            ) {
                                Icon(painterResource(ResourceIds.sidebar_header_search), "搜索", Modifier.size(20.dp))
                            }
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 14.dp),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Builds one equal-width tab for each OrderFilter entry, in
                            // declaration order. A tab counts as selected when it equals the
                            // current filter, so exactly one tab is highlighted as long as
                            // selectedFilter holds one of the entries.
                            OrderFilter.entries.forEach { filter ->
                                val selected = selectedFilter.value == filter
                                // The click only writes selectedFilter. Whatever filtering the
                                // list does has to come from something observing that state, since
                                // nothing else is passed here.
                                val onFilterClick = { selectedFilter.value = filter }
                                // Role.Tab and the selected flag go to plainFeedback for the
                                // semantics, and the test tag is built from the entry name, for
                                // example "savings.orders.filter." plus the entry's name.
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .height(44.dp)
                                        .plainFeedback(Role.Tab, selected, onClick = onFilterClick)
                                        .testTagConcat("savings.orders.filter.", filter.name),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // The selected tab gets the control fill and the accent
                                    // foreground, while the others get a transparent background
                                    // and onSurface. With includeFontPadding off, the 22sp line
                                    // height alone sets the text height inside the 29dp minimum.
                                    Text(
                                        text = filter.title,
                                        modifier = androidx.compose.ui.layout.o_2.c(Modifier.fillMaxWidth(), 7)
                                            .background(if (selected) SavingsPurchaseOrderCard.orderControlFill() else Color.Transparent)
                                            .heightIn(29.dp)
                                            .padding(horizontal = 4.dp)
                                            .wrapContentHeight(),
                                        color = if (selected) SavingsPurchaseOrderCard.orderAccentForeground() else MaterialTheme.colorScheme.onSurface,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Light,
                                        textAlign = TextAlign.Center,
                                        lineHeight = 22.sp,
                                        softWrap = false,
                                        maxLines = 1,
                                        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                                    )
                                }
                            }
                        }
                        // The rules banner sits on the canvas color, which sets it apart from the
                        // surface-colored row inside it.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(SavingsPurchaseOrderCard.orderCanvas())
                                .padding(horizontal = 14.dp)
                                .padding(top = 10.dp),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // Density is needed to turn a pixel count into dp. For example, at
                            // density 3.0, 2 pixels is about 0.67dp.
                            val density = LocalDensity.current
                            // Hairline border of two physical pixels
                            val borderWidth = with(density) { 2.toDp() }
                            // Setting showRules to true makes the root Box add the full-screen
                            // rules page as its last child.
                            val rulesClick = { showRules.value = true }
                            // The whole row is the click target. The trailing outlined text has no
                            // handler of its own and only acts as a visual cue.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .heightIn(36.dp)
                                    .clip(CircleShape)
                                    .background(SavingsPurchaseOrderCard.orderSurface())
                                    .plainFeedback(onClick = rulesClick)
                                    .testTag("savings.orders.rules")
                                    .padding(horizontal = 12.dp, vertical = 8.dp),
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Icon(Icons.Outlined.Help, null, Modifier.size(14.dp), tint)
                                Column(
                                    modifier = Modifier.weight(1f),
                                    verticalArrangement = Arrangement.spacedBy(4.dp),
                                ) {
                                    Text("返现活动｜规则说明", fontSize = 14.sp, fontWeight = FontWeight.Light, lineHeight = 22.sp)
                                    // The secondary line uses the metadata color at full alpha and
                                    // a smaller 10sp size under the title.
                                    Text("（订单同步有1分钟左右延迟）", color = SavingsPurchaseOrderCard.orderMetadataColor(1f), fontSize = 10.sp, lineHeight = 18.sp)
                                }
                                // An outlined pill drawn with the thin border computed above.
                                // softWrap false and maxLines 1 keep the label on a single line.
                                Text(
                                    "前往了解",
                                    modifier = Modifier
                                        .border(borderWidth, tint, CircleShape)
                                        .heightIn(24.dp)
                                        .padding(horizontal = 11.dp)
                                        .wrapContentHeight(),
                                    color = tint,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Light,
                                    lineHeight = 21.sp,
                                    softWrap = false,
                                    maxLines = 1,
                                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                                )
                            }
                        }
                    }
                    // This is true only in the light theme when there are no orders and hasMore is
                    // false. For example, a light theme with an empty list and no more pages gives
                    // the surface color, while the dark theme always gives the canvas color.
                    val hasItemsSurface = !SavingsPurchaseOrderCard.orderUsesDarkTheme() && orders.isEmpty() && !hasMore
                    val background = if (hasItemsSurface) SavingsPurchaseOrderCard.orderSurface() else SavingsPurchaseOrderCard.orderCanvas()
                    // Refreshing is derived rather than stored. refreshEnabled true with an empty
                    // items list still gives false, so the indicator only shows when items is
                    // non-empty.
                    val isRefreshing = refreshEnabled && items.isNotEmpty()
                    // weight(1f) makes this area fill the height left under whichever header is
                    // shown. The list content comes from ChatInteractionLambda, which receives the
                    // shared search state, paging flags and callbacks unchanged.
                    PullToRefreshBox(
                        isRefreshing = isRefreshing,
                        onRefresh = onRefresh,
                        modifier = Modifier
                            .weight(1f)
                            .background(background),
                        content = ChatInteractionLambda(scrollState, searchActive, searchQuery, sessionId, orders, items, onItemClick, onLoadMore, onBack, onSearch, hasMore, refreshEnabled),
                    )
                }
                // This class only reads showCopied, so the centered toast stays as long as that
                // flag is true.
                if (showCopied.value) WalletToast("已复制", Modifier.align(Alignment.Center))
                // The page fills the whole Box, covering the header and list. Its close callback
                // is the only place here that sets showRules back to false.
                if (showRules.value) {
                    // The header is hidden and navigation is disabled, so the page shows only this
                    // one document until it is closed.
                    ChatComposables2.WebPage(
                        "https://go.brand.example/savings/rules",
                        showHeader = false,
                        onClose = { showRules.value = false },
                        allowNavigation = false,
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }

    }
