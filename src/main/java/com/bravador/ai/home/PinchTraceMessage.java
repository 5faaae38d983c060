/*
 * Builds a pinch-trace log line lazily, reading state.startTime only when invoked. Kind 0 gives an
 * end line: startTime 1200 with detail "cancel" yields "pinchTrace end trace=1200 reason=cancel
 * destination=see-state-log". Any other kind puts detail on a new line after a samples header.
 */
package com.bravador.ai.home;

public final class PinchTraceMessage implements kotlin.jvm.functions.Function0 {
   public final int kind;
   public final PinchTraceState state;
   public final String detail;

   public PinchTraceMessage(PinchTraceState state, String detail, int kind) {
      this.kind = kind;
      this.state = state;
      this.detail = detail;
   }

   @Override
   public Object invoke() {
      switch (kind) {
         case 0:
            return "pinchTrace end trace=" + this.state.startTime + " reason=" + this.detail + " destination=see-state-log";
         default:
            return "pinchTrace samples trace=" + this.state.startTime + "\n" + this.detail;
      }
   }
}
