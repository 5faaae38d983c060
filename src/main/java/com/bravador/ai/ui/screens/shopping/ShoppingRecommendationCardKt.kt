/*
 * Renders a chat turn's shopping recommendations as cards. ShoppingRecommendationCards derives the
 * recommendations from the turn's messages and emits one card per recommendation, keyed by its id.
 * Each card shows a heading, then either product cards or a fallback message, plus an optional
 * button that opens the recommendation's moreUrl. Tapping a product's details stores it as the
 * selected item, which draws a ProductSearchHost for that product. Closing that host clears the
 * selection, and the effect then opens any pending URL.
 */
package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.analyze.measureEntry
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.LocalContext
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.chat.ChatSubMessage
import com.bravador.ai.shopping.ProductSearchApi

import com.bravador.ai.testTagConcat
import com.bravador.ai.shopping.ShoppingRecommendation
import com.bravador.ai.shopping.ShoppingRecommendationItem
import com.bravador.ai.shopping.ShoppingRecommendationParser
import com.bravador.ai.themedColor

@Composable
public fun ShoppingRecommendationCard(
    recommendation: ShoppingRecommendation,
    onOpenUrl: (String) -> Unit,
) {
    val items: List<ShoppingRecommendationItem> = recommendation.items
    // Both states are remembered against the recommendation, so a new recommendation object resets
    // the selection and the pending URL to null.
    val selectedItem = remember(recommendation) { mutableStateOf<ShoppingRecommendationItem?>(null) }
    val fullscreenUrl = remember(recommendation) { mutableStateOf<String?>(null) }

    // Opens the pending URL once the detail dialog has closed
    LaunchedEffect(selectedItem.value, fullscreenUrl.value) {
        // The URL is read into a local so the check and the call use one value. Clearing it before
        // calling onOpenUrl means that when the effect reruns on this state change, it finds null
        // and does not open the URL twice.
        val url = fullscreenUrl.value
        if (selectedItem.value == null && url != null) {
            fullscreenUrl.value = null
            onOpenUrl(url)
        }
    }

    Column(
        modifier = testTagConcat(
            Modifier.fillMaxWidth().padding(top = 12.dp),
            "shopping.recommendation.",
            recommendation.id,
        ),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = "为你推荐",
            modifier = Modifier.fillMaxWidth().heightIn(min = 22.dp),
            color = themedColor("#202124", "#FFFFFF"),
            fontSize = 17.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 22.sp
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            if (items.isNotEmpty()) {
                // Keying by product id lets each ProductCard keep its own remembered state when
                // the list changes order or length.
                items.forEach { item ->
                    key(item.product.id) {
                        ProductCard(
                            product = item.product,
                            source = "chat",
                            onDetails = { selectedItem.value = item }
                        )
                    }
                }
            } else {
                // A state of exactly "empty" picks the first message. Any other state, including
                // null, picks the second.
                Text(if (recommendation.state == "empty") "\u6682\u65f6\u6ca1\u6709\u627e\u5230\u76f8\u5173\u5546\u54c1" else "\u5546\u54c1\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
            }

            // The button appears only when moreUrl is non-null. It calls onOpenUrl directly and
            // never goes through the pending-URL effect.
            recommendation.moreUrl?.let { href ->
                Box(
                    modifier = Modifier.measureEntry("shopping.more", "chat")
                        .fillMaxWidth()
                        .height(44.dp)
                        .clip(CircleShape)
                        .background(themedColor("#FFFFFF", "#242424"))
                        .clickable(onClick = { onOpenUrl(href) }, role = Role.Button)
                        .testTag("shopping.more"),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "\u67e5\u770b\u66f4\u591a\u5546\u54c1",
                        color = themedColor("#202124", "#FFFFFF"),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
            }
        }
    }

    // Drawn outside the column and only while an item is selected: the product search screen opened on the item's
    // product (its detail, price and buy through the search controller, for the signed-in user); dismissing clears the
    // selection, which lets the effect above open a pending URL.
    val context = LocalContext.current
    // Uses the search handler supplied by the composition local when there is one. Otherwise it
    // falls back to a ProductSearchApi built with null, remembered so it is not rebuilt on each
    // recomposition.
    val searchApi = LocalSearchHandlerProvider.current ?: remember { ProductSearchApi(null) }
    selectedItem.value?.let { item: ShoppingRecommendationItem ->
        key(item.product.id) {
            // The token starts empty, so the host first composes without a token. It recomposes
            // with the token only if the session snapshot reports a signed-in user; signed-out
            // users keep the empty string.
            val accessToken = remember { mutableStateOf("") }
            LaunchedEffect(Unit) {
                val session = SessionStore(context.applicationContext).snapshot()
                if (session.isLoggedIn) accessToken.value = session.getAccessToken()
            }
            ProductSearchHost(
                keyword = "",
                accessToken = accessToken.value,
                onDismiss = { selectedItem.value = null },
                onAuthRequired = { selectedItem.value = null },
                host = searchApi,
                showFilters = false,
                initialProduct = item.product,
            )
        }
    }
}

@Composable
public fun ShoppingRecommendationCards(
    messages: List<ChatSubMessage>,
    onOpenUrl: (String) -> Unit,
    runtimeMessages: List<ChatSubMessage>?,
) {
    // The recommendations are recomputed only when either list changes. A null runtimeMessages
    // falls back to passing messages as both arguments.
    val recommendations = remember(messages, runtimeMessages) {
        ShoppingRecommendationParser.recommendationsForTurn(messages, runtimeMessages ?: messages)
    }
    for (i in recommendations) {
        // Keying by recommendation id ties each card's selection and pending-URL state to its
        // recommendation rather than to its position in the list.
        key(i.id) {
            ShoppingRecommendationCard(recommendation = i, onOpenUrl = onOpenUrl)
        }
    }
}
