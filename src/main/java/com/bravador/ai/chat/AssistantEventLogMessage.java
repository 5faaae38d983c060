/*
 * Builds one diagnostic text line about an assistant chat event and the ids found around it, for
 * callers that run it as an ActionCallback. The constructor only stores values, and invoke does
 * all the work. It reads the event's own type, id and room, then resolves a run id from up to
 * three JSON payloads. It replaces each missing id with "none" and joins everything as
 * space-separated key=value pairs.
 */
package com.bravador.ai.chat;

import com.bravador.ai.ComposeHelpers;
import json.JsonPayload;
import navigation.ActionCallback;

public final class AssistantEventLogMessage implements ActionCallback {

   public final String traceId;
   public final String streamId;
   public final ChatRoomEvent event;
   public final boolean duplicate;
   public final String roomId;
   public final JsonPayload runIdSource;
   public final JsonPayload runIdSourceSecondary;
   public final JsonPayload runIdSourceTertiary;
   public final String messageId;
   public final String payloadMessageId;
   public final String messagePayloadMessageId;
   public final String chunkPayloadMessageId;
   public final String parentId;
   public final int deltaLength;

   /**
    * Every value is stored exactly as given, nulls included; all null handling is deferred to
    * invoke.
    */
   public AssistantEventLogMessage(String traceId, String streamId, ChatRoomEvent event, boolean duplicate, String roomId, ChatApi chatApi, JsonPayload runIdSource, JsonPayload runIdSourceSecondary, JsonPayload runIdSourceTertiary, String messageId, String payloadMessageId, String messagePayloadMessageId, String chunkPayloadMessageId, String parentId, int deltaLength) {
      this.traceId = traceId;
      this.streamId = streamId;
      this.event = event;
      this.duplicate = duplicate;
      this.roomId = roomId;
      this.runIdSource = runIdSource;
      this.runIdSourceSecondary = runIdSourceSecondary;
      this.runIdSourceTertiary = runIdSourceTertiary;
      this.messageId = messageId;
      this.payloadMessageId = payloadMessageId;
      this.messagePayloadMessageId = messagePayloadMessageId;
      this.chunkPayloadMessageId = chunkPayloadMessageId;
      this.parentId = parentId;
      this.deltaLength = deltaLength;
   }

   @Override
   public final Object invoke() {
      String rawEventType = this.event.getRawEventType();
      String eventId = this.event.getEventId();
      if (eventId == null) {
         eventId = "none";
      }

      // The event's own room id wins, and the room id passed to the constructor is used only when
      // the event reports none.
      String roomId = this.event.getRoomId();
      if (roomId == null) {
         roomId = this.roomId;
      }

      // The run id is taken from the three payloads in order through ChatApi.firstNonNull. The
      // secondary and tertiary payloads are checked for null before "run_id" is read from them,
      // while the primary payload is handed straight to getStringField.
      String runId = ChatApi.getStringField("run_id", this.runIdSource);
      JsonPayload secondary = this.runIdSourceSecondary;
      String runIdSecondary = secondary == null ? null : ChatApi.getStringField("run_id", secondary);
      JsonPayload tertiary = this.runIdSourceTertiary;
      String runIdResolved = ChatApi.firstNonNull(runId, runIdSecondary, tertiary == null ? null : ChatApi.getStringField("run_id", tertiary));
      // A run id that no source supplies is logged as "none", like every other missing id below,
      // so the id keys never print a bare null.
      if (runIdResolved == null) {
         runIdResolved = "none";
      }

      String messageId = this.messageId;
      if (messageId == null) {
         messageId = "none";
      }

      String payloadMessageId = this.payloadMessageId;
      if (payloadMessageId == null) {
         payloadMessageId = "none";
      }

      String messagePayloadMessageId = this.messagePayloadMessageId;
      if (messagePayloadMessageId == null) {
         messagePayloadMessageId = "none";
      }

      String chunkPayloadMessageId = this.chunkPayloadMessageId;
      if (chunkPayloadMessageId == null) {
         chunkPayloadMessageId = "none";
      }

      String parentId = this.parentId;
      if (parentId == null) {
         parentId = "none";
      }

      // Key order is fixed: traceId, stream, type, duplicate, eventId, roomId, runId, the four
      // message ids, parentId and deltaLength. The type, duplicate flag and eventId label are
      // written through ComposeHelpers.appendStringsFlag, and the event id value follows right
      // after. For example, a delta length of 42 ends the line with " deltaLength=42".
      StringBuilder sb = new StringBuilder("chatV3 assistant event ids traceId=").append(this.traceId).append(" stream=").append(this.streamId).append(" type=");
      ComposeHelpers.appendStringsFlag(sb, rawEventType, " duplicate=", this.duplicate, " eventId=");
      sb.append(eventId).append(" roomId=").append(roomId).append(" runId=");
      sb.append(runIdResolved).append(" messageId=").append(messageId).append(" payloadMessageId=");
      sb.append(payloadMessageId).append(" messagePayloadMessageId=").append(messagePayloadMessageId).append(" chunkPayloadMessageId=");
      sb.append(chunkPayloadMessageId).append(" parentId=").append(parentId).append(" deltaLength=");
      sb.append(this.deltaLength);
      return sb.toString();
   }
}
