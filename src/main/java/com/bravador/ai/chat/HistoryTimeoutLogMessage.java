/*
 * Produces the text of a log line about the history first-snapshot timeout for one controller,
 * revision and session, and builds the string only when something invokes it.
 */
package com.bravador.ai.chat;

public final class HistoryTimeoutLogMessage implements navigation.ActionCallback {
   public final int variant;

   public final ChatController controller;

   public final long revision;

   public final String sessionId;

   public HistoryTimeoutLogMessage(ChatController controller, long revision, String sessionId, int variant) {
      this.variant = variant;
      this.controller = controller;
      this.revision = revision;
      this.sessionId = sessionId;
   }

   @Override
   public Object invoke() {
      switch (this.variant) {
         case 0:
            // Variant 0 hands the text entirely to describeHistoryTimeout; any other variant
            // formats the scheduling line itself from the controller's timeoutMillis2, the
            // revision and the shortened session id.
            return ChatController$scheduleHistoryFirstSnapshotTimeout$2.describeHistoryTimeout(this.controller, this.revision, this.sessionId);
         default:
            StringBuilder sb = new StringBuilder();
            sb.append("controller history firstSnapshot timeout scheduled timeoutMs=");
            sb.append(this.controller.timeoutMillis2);
            sb.append(" revision=");
            sb.append(this.revision);
            sb.append(" sessionIdSuffix=");
            sb.append(ChatController.shortId(this.sessionId));
            return sb.toString();
      }
   }
}
