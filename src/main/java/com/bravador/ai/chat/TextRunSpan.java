/*
 * Pairs a range in rendered text with the matching range in source text, plus an atomic flag, with
 * value-based equality, hashing and string form.
 */
package com.bravador.ai.chat;

public final class TextRunSpan {
   public final int renderedStart;

   public final int renderedEnd;

   public final int sourceStart;

   public final int sourceEnd;

   public final boolean atomic;

   /**
    * In the full form, the rendered and source ranges are stored as given and may have different
    * lengths.
    */
   public TextRunSpan(int renderedStart, int renderedEnd, int sourceStart, int sourceEnd, boolean atomic) {
      this.renderedStart = renderedStart;
      this.renderedEnd = renderedEnd;
      this.sourceStart = sourceStart;
      this.sourceEnd = sourceEnd;
      this.atomic = atomic;
   }

   public TextRunSpan(int renderedStart, int renderedEnd, int sourceStart) {
      // The short form assumes equal lengths and a non-atomic run: rendered 5 to 9 with source
      // start 20 gives source end 24.
      this(renderedStart, renderedEnd, sourceStart, sourceStart + renderedEnd - renderedStart, false);
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof TextRunSpan)) {
            return false;
         } else {
            TextRunSpan run = (TextRunSpan)other;
            return this.renderedStart != run.renderedStart
                  ? false
                  : (this.renderedEnd != run.renderedEnd ? false : (this.sourceStart != run.sourceStart ? false : (this.sourceEnd != run.sourceEnd ? false : this.atomic == run.atomic)));
         }
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // Fields are folded in declaration order with factor 31, and the flag adds 1231 or 1237, as
      // Boolean.hashCode does.
      return (((this.renderedStart * 31 + this.renderedEnd) * 31 + this.sourceStart) * 31 + this.sourceEnd) * 31 + (this.atomic ? 1231 : 1237);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("Run(renderedStart=");
      sb.append(this.renderedStart);
      sb.append(", renderedEnd=");
      sb.append(this.renderedEnd);
      sb.append(", sourceStart=");
      sb.append(this.sourceStart);
      sb.append(", sourceEnd=");
      sb.append(this.sourceEnd);
      sb.append(", atomic=");
      sb.append(this.atomic);
      sb.append(')');
      return sb.toString();
   }
}
