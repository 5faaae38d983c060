/*
 * Holds one of two deferred tasks in shared Object fields; the constructor used fixes kind, and
 * kind decides how invoke casts those fields back.
 */
package com.bravador.ai.chat;

import kotlin.Unit;
import navigation.ActionCallback;

public final class PresignedDownloadUrlTask implements ActionCallback {

   public final Object source;
   public final long requestId;
   public final Object callback;
   public final int kind;

   public PresignedDownloadUrlTask(String objectKey, ChatApi chatApi, long requestId) {
      this.kind = 0;
      this.source = objectKey;
      this.callback = chatApi;
      this.requestId = requestId;
   }

   public PresignedDownloadUrlTask(TencentAsrVoiceRecognizer recognizer, long requestId, AsrPcmRecorder recorder) {
      this.kind = 1;
      this.source = recognizer;
      this.requestId = requestId;
      this.callback = recorder;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            // Kind 0 returns the result of describeRequest for the stored object key, ChatApi and
            // request id.
            return ChatApi$fetchPresignedDownloadUrl$2.describeRequest((String) this.source, (ChatApi) this.callback, this.requestId);
         default: {
            TencentAsrVoiceRecognizer recognizer = (TencentAsrVoiceRecognizer) this.source;
            AsrPcmRecorder recorder = (AsrPcmRecorder) this.callback;
            // Kind 1 posts a VoiceAsrTimeoutTask to the recognizer's main handler and returns Unit
            // at once, so the task runs later on that handler's thread.
            recognizer.getMainHandler().post(new VoiceAsrTimeoutTask(recognizer, this.requestId, recorder));
            return Unit.INSTANCE;
         }
      }
   }
}
