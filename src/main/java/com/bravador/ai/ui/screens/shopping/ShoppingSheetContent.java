/*
 * Replays one of three composables, each taking a target object and two booleans, chosen by kind:
 * the initial city location for a ShoppingFeedLocationStore, the upgrade host for an
 * AppUpgradeController, or the upgrade foreground effect for a Function1 callback. target is cast
 * on invoke to the type its kind needs. The four-argument constructor fixes kind 2 and takes the
 * callback last.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.shopping.ShoppingFeedLocationStore;
import com.bravador.ai.upgrade.AppUpgradeController;
import com.bravador.ai.upgrade.AppUpgradeUiKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ShoppingSheetContent implements Function2 {

   public final int kind;

   /**
    * Typed Object because its real type depends on kind; a mismatch throws ClassCastException in
    * invoke.
    */
   public final Object target;
   /**
    * flagOne and flagTwo are passed in the same order in every branch.
    */
   public final boolean flagOne;
   public final boolean flagTwo;
   public final int changedFlags;

   public ShoppingSheetContent(Object target, boolean flagOne, boolean flagTwo, int changedFlags, int kind) {
      this.target = target;
      this.flagOne = flagOne;
      this.flagTwo = flagTwo;
      this.changedFlags = changedFlags;
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object composerObj, Object changed) {
      Composer composer = (Composer)composerObj;
      ((Integer)changed).intValue();
      switch (this.kind) {
      case 0: {
         ShoppingFeedLocationStore store = (ShoppingFeedLocationStore)target;
         // Forces the lowest bit, for example 0 becomes 1.
         int flags = changedFlags | 1;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags);
         ShoppingInitialCityLocationKt.ShoppingInitialCityLocation(store, flagOne, flagTwo, composer, updatedFlags);
         break;
      }
      case 1: {
         AppUpgradeController controller = (AppUpgradeController)target;
         int flags = changedFlags | 1;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags);
         AppUpgradeUiKt.AppUpgradeHost(controller, flagOne, flagTwo, composer, updatedFlags);
         break;
      }
      // Reached by kind 2 and by any kind other than 0 and 1.
      default: {
         Function1 callback = (Function1)target;
         int flags = changedFlags | 1;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags);
         // Here the booleans come first and the callback third, unlike the other two calls, where
         // target leads.
         AppUpgradeUiKt.AppUpgradeForegroundEffect(flagOne, flagTwo, callback, composer, updatedFlags);
         break;
      }
      }

      return Unit.INSTANCE;
   }

   public ShoppingSheetContent(boolean flagOne, boolean flagTwo, Function1 target, int changedFlags) {
      this.kind = 2;
      this.flagOne = flagOne;
      this.flagTwo = flagTwo;
      this.target = target;
      this.changedFlags = changedFlags;
   }
}
