/*
 * A mutable record of one pinch trace; reset restores every field to its initial value and clears
 * the list in place.
 */
package com.bravador.ai.home;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class PinchTraceState {
   public boolean active;
   public long startTime;
   public long endTime;

   public String sampleLog = "";

   public int sampleCount;

   /**
    * 600 is an initial capacity, not a limit.
    */
   public final ArrayList samples = new ArrayList<>(600);

   /**
    * Locale.US keeps '.' as the decimal point, so formatDecimal(3.14159f, 2) gives "3.14". A
    * negative decimals value builds an invalid pattern, and String.format throws.
    */
   public static String formatDecimal(float value, int decimals) {
      Locale usFormat = Locale.US;
      String pattern = "%." + decimals + "f";
      Object[] varArgs = new Object[]{value};
      return String.format(usFormat, pattern, Arrays.copyOf(varArgs, varArgs.length));
   }

   public final void reset() {
      this.active = false;
      this.startTime = 0L;
      this.endTime = 0L;
      this.sampleLog = "";
      this.sampleCount = 0;
      this.samples.clear();
   }
}
