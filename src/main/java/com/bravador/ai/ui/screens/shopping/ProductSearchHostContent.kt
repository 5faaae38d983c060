/*
 * Renders the product search window as a composable function object. A full-size box with a themed
 * background holds productSearchContent, then the purchase authorization prompt, then a ChatScreen
 * overlay whenever messageState holds a message. Each callback passed to productSearchContent is
 * built from viewModel and remembered under that key. The address tab slot, its expanded flag and
 * the backend page flags come straight from the constructor. uiState and messageState are read
 * during invoke, so their changes drive recomposition.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.bravador.ai.chat.ChatScreen
import com.bravador.ai.shopping.ProductSearchController
import com.bravador.ai.shopping.ProductSearchState
import com.bravador.ai.shopping.ShoppingProduct
import com.bravador.ai.themedColor
import com.bravador.ai.withNavigationBarsPadding
import com.bravador.ai.withStatusBarsPadding

 /**
  * Every field except the two State holders is fixed when the object is built, so only uiState and
  * messageState can change what invoke draws between recompositions.
  */
 class ProductSearchHostContent(
     val viewModel: ProductSearchController,
     val options: ProductSearchCityAction,
     val selectedProduct: ShoppingProduct?,
     val query: String,
     val onClose: () -> Unit,
     val content: @Composable () -> Unit,
     val expanded: Boolean,
     val messageState: MutableState<String?>,
     val uiState: State<ProductSearchState>,
 ) : @Composable () -> Unit {
   @Composable
   override fun invoke() {
     // Box children are drawn in the order they are emitted, so the ChatScreen added last lies
     // above the search content and the authorization prompt.
     Box(modifier = Modifier.fillMaxSize().testTag("shopping.window").background(themedColor("#FFFFFF",
         "#242424")), contentAlignment = Alignment.TopStart, content = {
         val productSearchState: ProductSearchState = uiState.value
         val onOpenOffer: () -> Unit = remember(viewModel) {
           // remember keyed on viewModel keeps the same callback object across recompositions and
           // builds a new one only when a different controller is passed in.
           ProductSearchHostRef1(viewModel)
         }
         val onRefreshLocation: () -> Unit = remember(viewModel) {
           ProductSearchHostRef2(viewModel)
         }
         val onSelectCities = remember(viewModel) {
           ProductSearchHostRef3(viewModel)
         }
         val onRefresh: () -> Unit = remember(viewModel) {
           ProductSearchHostRef4(viewModel)
         }
         val pageModifier = Modifier.withNavigationBarsPadding().withStatusBarsPadding()
         val onDetailOfferClick = remember(viewModel) {
           ProductSearchHostRef5(viewModel)
         }
         val onOpenOfferHelp = remember(viewModel) {
           ProductSearchHostRef6(viewModel)
         }
         val onPageBottomChange: () -> Unit = remember(viewModel) {
           ProductSearchHostRef7(viewModel)
         }
         val navModifier = Modifier.navigationBarsPadding()
         productSearchContent(query = query, state = productSearchState, onClose = onClose,
             onOpenOffer = onOpenOffer, onRefreshLocation = onRefreshLocation, onSelectCities =
             onSelectCities, onRefresh = onRefresh, modifier = pageModifier, onDetailOfferClick =
             onDetailOfferClick, onOpenOfferHelp = onOpenOfferHelp, onPageBottomChange =
             onPageBottomChange, addressTab = content, addressTabExpanded = expanded,
             addressTabFooterVisible = selectedProduct != null, addressTabBottomModifier =
             navModifier, backendPageOpen = options.open, backendPageRestoring =
             options.restoring)
         JdPurchaseAuthorizationPrompt(authorization = uiState.value.authorization,
             viewModel = viewModel)
         BackHandler(enabled = messageState.value != null, onBack = remember(messageState) {
           // Back handling is on only while a message is set; it then runs ShoppingStateAction
           // with kind 6, remembered per messageState.
           ShoppingStateAction(messageState, 6)
         })
         val message = messageState.value
         if (message != null) {
           val chatModifier = Modifier.fillMaxSize()
           // The message is read once into a local, so the null check and the ChatScreen call see
           // the same value; the screen's own back action is kind 7.
           ChatScreen(message, standalone = false, onBack = remember(messageState) {
             ShoppingStateAction(messageState, 7)
           }, showSuggestions = false, modifier = chatModifier)
         }
       })
   }
 }
