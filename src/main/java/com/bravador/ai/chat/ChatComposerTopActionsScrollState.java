/*
 * Immutable snapshot of a collapsed flag, an accumulated scroll distance and a pending delta, with
 * equality and hashing over all three fields.
 */
package com.bravador.ai.chat;

public final class ChatComposerTopActionsScrollState {

   public final boolean isCollapsed;
   public final float accumulatedDistance;
   public final float pendingDelta;

   public ChatComposerTopActionsScrollState(float accumulatedDistance, float pendingDelta, boolean isCollapsed) {
      this.isCollapsed = isCollapsed;
      this.accumulatedDistance = accumulatedDistance;
      this.pendingDelta = pendingDelta;
   }

   /**
    * Bit 1 of the mask decides the flag: mask 0 gives (0, 0, collapsed) and mask 1 gives (0, 0,
    * not collapsed).
    */
   public ChatComposerTopActionsScrollState(int defaultsMask) {
      this(0.0F, 0.0F, (defaultsMask & 1) == 0);
   }

   /**
    * The collapsed flag is always copied from state, and pendingDelta always comes from the
    * argument. Mask bit 2 keeps state's distance instead of the argument's. For example, copying
    * (5, 1, true) with distance 9, delta 2 and mask 2 yields (5, 2, true).
    */
   public static ChatComposerTopActionsScrollState copy(
         ChatComposerTopActionsScrollState state,
         float accumulatedDistance,
         float pendingDelta,
         int mask
   ) {
      boolean isCollapsed = state.isCollapsed;
      float distance = (mask & 2) != 0 ? state.accumulatedDistance : accumulatedDistance;
      return new ChatComposerTopActionsScrollState(distance, pendingDelta, isCollapsed);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ChatComposerTopActionsScrollState)) {
         return false;
      } else {
         ChatComposerTopActionsScrollState that = (ChatComposerTopActionsScrollState)other;
         if (this.isCollapsed != that.isCollapsed) {
            return false;
         } else if (Float.compare(this.accumulatedDistance, that.accumulatedDistance) != 0) {
            return false;
         } else {
            return Float.compare(this.pendingDelta, that.pendingDelta) == 0;
         }
      }
   }

   @Override
   public final int hashCode() {
      int result = Boolean.hashCode(this.isCollapsed);
      // Objects.hashCode boxes the float, so its hash equals floatToIntBits. The boolean hash is
      // scaled by 961 before both float bit patterns are added.
      result = java.util.Objects.hashCode(this.accumulatedDistance) + result * 31 * 31;
      return Float.floatToIntBits(this.pendingDelta) + result;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("ChatComposerTopActionsScrollState(isCollapsed=").append(this.isCollapsed)
            .append(", accumulatedDistance=").append(this.accumulatedDistance).append(", pendingDelta=");
      return builder.append(this.pendingDelta).append(")").toString();
   }

}
