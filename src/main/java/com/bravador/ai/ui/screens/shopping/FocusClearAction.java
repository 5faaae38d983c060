/*
 * Packs three unrelated no-argument actions into one class, with target cast by kind: kind 0
 * reports whether a LazyListState is scrolling, kind 1 clears focus through a FocusManager, and
 * any other kind bumps a MutableIntState counter. A target of the wrong type for its kind throws
 * ClassCastException on invoke.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.focus.FocusManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FocusClearAction implements Function0 {

   public final int kind;

   public final Object target;

   public FocusClearAction(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      Unit unit;
      switch (this.kind) {
      case 0:
         // Returns a boxed Boolean instead of Unit, so kind 0 acts as a predicate.
         return ((LazyListState)target).isScrollInProgress();
      case 1:
         // Clears focus with the default (non-forced) behaviour.
         ((FocusManager)target).clearFocus(false);
         unit = Unit.INSTANCE;
         return unit;
      default:
         MutableIntState counter = (MutableIntState)target;
         // Adds exactly one per call, for example 4 becomes 5.
         counter.setIntValue(counter.getIntValue() + 1);
         unit = Unit.INSTANCE;
         return unit;
      }
   }
}
