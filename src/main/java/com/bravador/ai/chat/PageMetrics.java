/*
 * Immutable triple of a viewport value, a width and a height, with value-based equality, hashing
 * and a readable string form.
 */
package com.bravador.ai.chat;

public final class PageMetrics {
   public final int viewport;

   public final int width;

   public final int height;

   public PageMetrics(int viewport, int width, int height) {
      this.viewport = viewport;
      this.width = width;
      this.height = height;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PageMetrics)) {
         return false;
      } else {
         PageMetrics page = (PageMetrics)other;
         return this.viewport != page.viewport ? false : (this.width != page.width ? false : this.height == page.height);
      }
   }

   /**
    * Only width and height have getters; viewport is read through its public field.
    */
   public final int getHeight() {
      return this.height;
   }

   public final int getWidth() {
      return this.width;
   }

   @Override
   public int hashCode() {
      // Combines the fields in declaration order with factor 31; for viewport 1, width 2 and
      // height 3 the result is (1*31+2)*31+3 = 1026.
      return (this.viewport * 31 + this.width) * 31 + this.height;
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("Page(viewport=");
      sb.append(this.viewport);
      sb.append(", width=");
      sb.append(this.width);
      sb.append(", height=");
      sb.append(this.height);
      sb.append(')');
      return sb.toString();
   }
}
