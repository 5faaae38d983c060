/*
 * Builds one of three room subscription log lines for a session when invoked: skipped because the
 * subscription is already active, skipped because of a concurrent owner, or started. The variant
 * picks the line: 0 is already active, 1 is concurrent owner, and any other value is start.
 */
package com.bravador.ai.chat;

public final class RoomSubscribeLogMessage implements navigation.ActionCallback {
   public final int variant;

   public final String sessionId;

   public final Long openRevision;

   public RoomSubscribeLogMessage(ChatController controller, String sessionId, Long openRevision, int variant) {
      this.variant = variant;
      this.sessionId = sessionId;
      this.openRevision = openRevision;
   }

   @Override
   public Object invoke() {
      switch (this.variant) {
         case 0: {
            StringBuilder sb = new StringBuilder();
            sb.append("controller room subscribe skip reason=already_active sessionIdSuffix=");
            // Only the shortened form of the session id from ChatController.shortId goes into the
            // text.
            sb.append(ChatController.shortId(this.sessionId));
            sb.append(" openRevision=");
            Long revision = this.openRevision;
            // A null open revision is written as -1, so the line always carries a number.
            sb.append(revision != null ? revision.longValue() : -1L);
            return sb.toString();
         }
         case 1: {
            StringBuilder sb = new StringBuilder();
            sb.append("controller room subscribe skip reason=concurrent_owner sessionIdSuffix=");
            sb.append(ChatController.shortId(this.sessionId));
            sb.append(" openRevision=");
            Long revision = this.openRevision;
            sb.append(revision != null ? revision.longValue() : -1L);
            return sb.toString();
         }
         default: {
            StringBuilder sb = new StringBuilder();
            sb.append("controller room subscribe start sessionIdSuffix=");
            sb.append(ChatController.shortId(this.sessionId));
            sb.append(" openRevision=");
            Long revision = this.openRevision;
            sb.append(revision != null ? revision.longValue() : -1L);
            return sb.toString();
         }
      }
   }
}
