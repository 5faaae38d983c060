/*
 * Handles a back press one layer per call, checking in order an open sheet, a non-null search
 * query, a selected product, and a destination other than Feed, and runs onDefault only when none
 * of these apply. hasSheet and selectedItem are fixed when the object is built, while the query
 * and destination are read from their MutableState each time invoke runs.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.shopping.ShoppingProduct;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackHandlerAction implements Function0 {

   /**
    * hasSheet and selectedItem are snapshots, so a change to either needs a new instance; the two
    * MutableState fields below are read live.
    */
   public final boolean hasSheet;
   public final Function0 onSheetDismiss;
   public final ShoppingProduct selectedItem;
   public final Function0 onItemClear;
   public final Function0 onDefault;
   public final MutableState queryState;
   public final MutableState destinationState;

   public BackHandlerAction(boolean hasSheet, Function0 onSheetDismiss, ShoppingProduct selectedItem, Function0 onItemClear, Function0 onDefault, MutableState queryState, MutableState destinationState) {
      this.hasSheet = hasSheet;
      this.onSheetDismiss = onSheetDismiss;
      this.selectedItem = selectedItem;
      this.onItemClear = onItemClear;
      this.onDefault = onDefault;
      this.queryState = queryState;
      this.destinationState = destinationState;
   }

   @Override
   public final Object invoke() {
      // Closes the innermost open layer first.
      if (hasSheet) {
         onSheetDismiss.invoke();
      } else {
         String query = (String)queryState.getValue();
         if (query != null) {
            // Any non-null query counts as an open layer, even an empty string; setting it to null
            // closes it, so the next back press moves on to the selected product.
            queryState.setValue(null);
         } else {
            if (selectedItem != null) {
               onItemClear.invoke();
            } else {
               // A null destination also differs from Feed, so it is reset to Feed rather than
               // reaching onDefault.
               ShoppingLandingDestination destination = (ShoppingLandingDestination)destinationState.getValue();
               // onDefault runs only after every layer above it is closed: a destination returns to the feed first.
               if (destination != ShoppingLandingDestination.Feed) {
                  destinationState.setValue(ShoppingLandingDestination.Feed);
               } else {
                  onDefault.invoke();
               }
            }
         }
      }

      return Unit.INSTANCE;
   }
}
