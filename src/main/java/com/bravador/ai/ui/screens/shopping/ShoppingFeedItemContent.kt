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
import com.bravador.ai.shopping.ShoppingExpert
import com.bravador.ai.shopping.ShoppingExpertEntry

 class ShoppingFeedItemContent(
     val entries: List<ShoppingExpertEntry>,
     val errorMessage: String?,
     val selectedId: String?,
     val onExpert: (ShoppingExpert) -> Unit,
     val onDestination: (ShoppingLandingDestination) -> Unit,
     val onRetry: () -> Unit,
 ) : @Composable (LazyStaggeredGridItemScope) -> Unit {
   @Composable
   override fun invoke(scope: LazyStaggeredGridItemScope) {
     // The section is emitted only when entries is non-empty, but the 4 dp Spacer is always emitted,
     // so an empty list still leaves a 4 dp gap.
     Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, content = {
         if (entries.isNotEmpty()) {
           // 查看更多 sends ShoppingLandingDestination.Hub to onDestination (DestinationCallback kind
           // 1), remembered with onDestination as the key so it is rebuilt only when that changes.
           val onMore: () -> Unit = remember(onDestination) {
             DestinationCallback(onDestination, 1).let { callback -> { callback.invoke() } }
           }
           ShoppingLandingExpertSection(entries = entries, errorMessage = errorMessage, selectedId = selectedId,
               onExpert = onExpert, onMore = onMore, onRetry = onRetry,
               modifier = Modifier.padding(top = 8.dp))
         }
         Spacer(modifier = Modifier.height(4.dp))
       })
   }
 }
