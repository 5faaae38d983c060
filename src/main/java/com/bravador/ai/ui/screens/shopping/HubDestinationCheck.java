/*
 * Answers one of two yes/no questions by reading two MutableState values on every call: kind 0
 * asks whether the view is visible with no destination set, any other kind whether it is visible
 * with Hub set. Both return false whenever the visible flag is false, without reading the
 * destination.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class HubDestinationCheck implements Function0 {

   // Selects which destination check this lambda runs.
   public final int kind;

   public final MutableState visibleState;
   public final MutableState destinationState;

   public HubDestinationCheck(int kind, MutableState visibleState, MutableState destinationState) {
      this.kind = kind;
      this.visibleState = visibleState;
      this.destinationState = destinationState;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
      case 0: {
         // Unboxing a null visible value throws NullPointerException, so visibleState must hold a
         // Boolean.
         boolean visible = (Boolean)visibleState.getValue();
         if (visible) {
            ShoppingLandingDestination destination = (ShoppingLandingDestination)destinationState.getValue();
            // Only null passes; Feed or any other set destination gives false.
            if (destination == null) {
               return true;
            }
         }

         return false;
      }
      default: {
         boolean visible = (Boolean)visibleState.getValue();
         if (visible) {
            ShoppingLandingDestination destination = (ShoppingLandingDestination)destinationState.getValue();
            // Identity comparison is exact for enum constants.
            if (destination == ShoppingLandingDestination.Hub) {
               return true;
            }
         }

         return false;
      }
      }
   }
}
