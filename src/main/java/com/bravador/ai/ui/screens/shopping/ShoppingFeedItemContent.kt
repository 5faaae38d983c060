package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

 class ShoppingFeedItemContent(
     val items: List<ShoppingFeedItem>,
     val title: String,
     val subtitle: String,
     val onProductClick: (Any?) -> Unit,
     val onDismiss: (Any?) -> Unit,
     val onLoadMore: () -> Unit,
 ) : @Composable (LazyStaggeredGridItemScope) -> Unit {
   @Composable
   override fun invoke(scope: LazyStaggeredGridItemScope) {
     // The section is emitted only when items is non-empty, but the 4 dp Spacer is always emitted,
     // so an empty list still leaves a 4 dp gap.
     Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, content = {
         if (items.isNotEmpty()) {
           // This shadows the constructor's onDismiss with a no-argument callback, remembered with
           // onDismiss as the key so it is rebuilt only when that changes.
           val onDismiss: () -> Unit = remember(onDismiss) {
             DestinationCallback(onDismiss, 1)
           }
           shoppingLandingExpertSection(feedItems = items, title = title, subtitle = subtitle,
               onProductClick = onProductClick, onDismiss = onDismiss, onLoadMore = onLoadMore,
               modifier = Modifier.padding(top = 8.dp))
         }
         Spacer(modifier = Modifier.height(4.dp))
       })
   }
 }
