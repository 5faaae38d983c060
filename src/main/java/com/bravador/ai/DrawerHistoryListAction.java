/*
 * Wraps one LazyListState and, depending on mode, returns the result of either scrollPosition or
 * isNearEnd from the MainActivityKt$DrawerHistoryList helpers.
 */
package com.bravador.ai;

import androidx.compose.foundation.lazy.LazyListState;

public final class DrawerHistoryListAction implements navigation.ActionCallback {
   // selects which of the merged lambda bodies runs
   public final int mode;
   public final LazyListState listState;

   public DrawerHistoryListAction(LazyListState listState, int mode) {
      this.mode = mode;
      this.listState = listState;
   }

   @Override
   public final Object invoke() {
      switch(mode) {
      // Only mode 0 reaches scrollPosition; every other mode value, including negatives, falls
      // through to isNearEnd.
      case 0:
         return MainActivityKt$DrawerHistoryList$1$1.scrollPosition(this.listState);
      default:
         return MainActivityKt$DrawerHistoryList$2$1.isNearEnd(this.listState);
      }
   }
}
