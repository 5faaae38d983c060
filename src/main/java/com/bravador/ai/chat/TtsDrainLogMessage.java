/*
 * Formats a log line when text-to-speech playback draining ends. The line gives the reason, frame
 * counts from the passed values and the stats, and how long ago audio was last written.
 */
package com.bravador.ai.chat;

public final class TtsDrainLogMessage implements navigation.ActionCallback {
   public final boolean playedToEnd;

   public final PlaybackStats stats;

   public final long playedFrames;

   public final long headFrames;

   public final long nowMs;

   public TtsDrainLogMessage(boolean playedToEnd, PlaybackStats stats, long playedFrames, long headFrames, long nowMs) {
      this.playedToEnd = playedToEnd;
      this.stats = stats;
      this.playedFrames = playedFrames;
      this.headFrames = headFrames;
      this.nowMs = nowMs;
   }

   @Override
   public Object invoke() {
      // playedToEnd true reads as played, and false reads as timeout.
      String reason = this.playedToEnd ? "played" : "timeout";
      long writtenFrames = this.stats.writtenFrames;
      long baselineFrames = this.stats.playbackHeadBaselineFrames;
      long lastAudioWriteElapsedMillis = this.stats.lastAudioWriteElapsedMillis;
      // A non-positive last write time counts as no write and logs -1; otherwise, now 5000 and a
      // last write at 4800 give an age of 200.
      long lastWriteAgeMs = lastAudioWriteElapsedMillis > 0L ? this.nowMs - lastAudioWriteElapsedMillis : -1L;
      StringBuilder sb = new StringBuilder();
      sb.append("tts playback drain finished reason=");
      sb.append(reason);
      sb.append(" writtenFrames=");
      sb.append(writtenFrames);
      sb.append(" playedFrames=");
      sb.append(this.playedFrames);
      sb.append(" headFrames=");
      sb.append(this.headFrames);
      sb.append(" baselineFrames=");
      sb.append(baselineFrames);
      sb.append(" lastWriteAgeMs=");
      sb.append(lastWriteAgeMs);
      return sb.toString();
   }
}
