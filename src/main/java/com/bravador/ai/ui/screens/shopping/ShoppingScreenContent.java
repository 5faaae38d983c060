/*
 * Captures every argument of either the product search content or the shopping panel and replays
 * that call whenever Compose invokes it with a Composer. Fields that both composables share are
 * typed loosely, and invoke casts each one back to the type its branch expects, so a field built
 * for one branch and read by another throws ClassCastException. The first constructor lets the
 * caller pick kind, while the second always selects the panel branch.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.AppUiUtils;
import com.bravador.ai.shopping.ProductSearchState;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ShoppingScreenContent implements Function2 {

   // Variants 0 and 1 render the product search content, variant 2 the shopping panel.
   public final int kind;

   public final String title;
   /**
    * Holds a ProductSearchState for kinds 0 and 1 and a List of panel items otherwise.
    */
   public final Object items;
   public final Function0 onBack;
   public final Function0 onSearch;
   public final Function0 onFilter;
   public final Function1 onSelect;
   public final Function0 onAction;
   public final Modifier modifier;
   /**
    * header and footer are Function2 slots for the search content and Function1 callbacks for the
    * panel.
    */
   public final Function header;
   public final Function1 onItem;
   public final Function0 onRetry;
   public final Function footer;
   public final boolean loading;
   public final boolean expanded;
   /**
    * padding is a Modifier for the search content and a String for the panel; empty is a Function0
    * there and a second List here.
    */
   public final Object padding;
   public final Object empty;
   public final boolean visible;
   public final int changedFlags;
   public final int changedFlags1;

   /**
    * Use kind 0 or 1 with this constructor: any other kind sends invoke to the panel branch, whose
    * casts need Lists and a String.
    */
   public ShoppingScreenContent(String title, ProductSearchState items, Function0 onBack, Function0 onSearch, Function0 onFilter, Function1 onSelect, Function0 onAction, Modifier modifier, Function2 header, Function1 onItem, Function0 onRetry, Function2 footer, boolean loading, boolean expanded, Modifier padding, Function0 empty, boolean visible, int changedFlags, int changedFlags1, int kind) {
      this.kind = kind;
      this.title = title;
      this.items = items;
      this.onBack = onBack;
      this.onSearch = onSearch;
      this.onFilter = onFilter;
      this.onSelect = onSelect;
      this.onAction = onAction;
      this.modifier = modifier;
      this.header = header;
      this.onItem = onItem;
      this.onRetry = onRetry;
      this.footer = footer;
      this.loading = loading;
      this.padding = padding;
      this.empty = empty;
      this.expanded = expanded;
      this.visible = visible;
      this.changedFlags = changedFlags;
      this.changedFlags1 = changedFlags1;
   }

   /**
    * Fixes kind at 2, so these arguments always reach ShoppingPanel; items and empty are stored as
    * Lists and padding as a String.
    */
   public ShoppingScreenContent(String title, boolean loading, List items, List empty, String padding, boolean expanded, boolean visible, Function1 onSelect, Function0 onBack, Function0 onSearch, Function0 onFilter, Function1 onItem, Function1 header, Function1 footer, Function0 onAction, Function0 onRetry, Modifier modifier, int changedFlags, int changedFlags1) {
      this.kind = 2;
      this.title = title;
      this.loading = loading;
      this.items = items;
      this.empty = empty;
      this.padding = padding;
      this.expanded = expanded;
      this.visible = visible;
      this.onSelect = onSelect;
      this.onBack = onBack;
      this.onSearch = onSearch;
      this.onFilter = onFilter;
      this.onItem = onItem;
      this.header = header;
      this.footer = footer;
      this.onAction = onAction;
      this.onRetry = onRetry;
      this.modifier = modifier;
      this.changedFlags = changedFlags;
      this.changedFlags1 = changedFlags1;
   }

   @Override
   public final Object invoke(Object composerObj, Object changed) {
      Composer composer = (Composer)composerObj;
      ((Integer)changed).intValue();
      switch (this.kind) {
      case 0: {
         ProductSearchState searchState = (ProductSearchState)items;
         Function2 headerSlot = (Function2)header;
         Function2 footerSlot = (Function2)footer;
         Modifier paddingModifier = (Modifier)padding;
         Function0 emptyAction = (Function0)empty;
         // Forces the lowest bit, for example 8 becomes 9.
         int flags = changedFlags | 1;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags);
         // The second word gets no forced bit and only passes through updateChangedFlags.
         int updatedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changedFlags1);
         ProductSearchScreenKt.productSearchContent(title, searchState, onBack, onSearch, onFilter, onSelect, onAction, modifier, headerSlot, onItem, onRetry, footerSlot, loading, expanded, paddingModifier, emptyAction, visible, composer, updatedFlags, updatedFlags1);
         break;
      }
      case 1: {
         ProductSearchState searchState = (ProductSearchState)items;
         Function2 headerSlot = (Function2)header;
         Function2 footerSlot = (Function2)footer;
         Modifier paddingModifier = (Modifier)padding;
         Function0 emptyAction = (Function0)empty;
         int flags = changedFlags | 1;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags);
         int updatedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changedFlags1);
         // Same call and casts as kind 0.
         ProductSearchScreenKt.productSearchContent(title, searchState, onBack, onSearch, onFilter, onSelect, onAction, modifier, headerSlot, onItem, onRetry, footerSlot, loading, expanded, paddingModifier, emptyAction, visible, composer, updatedFlags, updatedFlags1);
         break;
      }
      default: {
         // Kind 2 lands here, and so does any kind above 2 or below 0.
         List itemList = (List)items;
         List secondList = (List)empty;
         String paddingText = (String)padding;
         Function1 headerCallback = (Function1)header;
         Function1 footerCallback = (Function1)footer;
         int flags = changedFlags | 1;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags);
         int updatedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changedFlags1);
         AppUiUtils.ShoppingPanel(title, loading, itemList, secondList, paddingText, expanded, visible, onSelect, onBack, onSearch, onFilter, onItem, headerCallback, footerCallback, onAction, onRetry, modifier, composer, updatedFlags, updatedFlags1);
         break;
      }
      }

      return Unit.INSTANCE;
   }
}
