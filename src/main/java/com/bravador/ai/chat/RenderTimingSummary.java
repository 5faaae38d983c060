/*
 * Builds a log line that summarizes one render generation: three intervals between the recorded
 * timestamps, the page size and the bitmap's allocated bytes.
 */
package com.bravador.ai.chat;

import android.graphics.Bitmap;
import android.os.SystemClock;

public final class RenderTimingSummary implements navigation.ActionCallback {
   public final long generation;

   public final long readyAtMs;

   public final long requestedAtMs;

   public final long visibleAtMs;

   public final PageMetrics page;

   public final Bitmap bitmap;

   public RenderTimingSummary(long generation, long readyAtMs, long requestedAtMs, long visibleAtMs, PageMetrics page, Bitmap bitmap) {
      this.generation = generation;
      this.readyAtMs = readyAtMs;
      this.requestedAtMs = requestedAtMs;
      this.visibleAtMs = visibleAtMs;
      this.page = page;
      this.bitmap = bitmap;
   }

   @Override
   public Object invoke() {
      StringBuilder sb = new StringBuilder();
      sb.append("gen=");
      sb.append(this.generation);
      sb.append(" readyMs=");
      sb.append(this.readyAtMs - this.requestedAtMs);
      sb.append(" visualMs=");
      sb.append(this.visibleAtMs - this.readyAtMs);
      sb.append(" rasterMs=");
      // The last interval is measured against SystemClock.uptimeMillis when invoke runs, so it
      // grows the later the message is built. Example: requested 1000, ready 1040, visible 1100
      // and now 1130 give readyMs 40, visualMs 60 and rasterMs 30.
      sb.append(SystemClock.uptimeMillis() - this.visibleAtMs);
      sb.append(" width=");
      sb.append(this.page.width);
      sb.append(" height=");
      sb.append(this.page.height);
      sb.append(" bytes=");
      sb.append(this.bitmap.getAllocationByteCount());
      return sb.toString();
   }
}
