/*
 * Tracks whether the host is backgrounded and whether playback is active, and decides when to call
 * a resume action. Every field change happens under this object's monitor. Each real visibility
 * transition bumps a generation counter, clears the start and resume flags and cancels any
 * scheduled task. Leaving the backgrounded state also schedules a new budget task through the
 * stream registry.
 */
package com.bravador.ai.chat;

import kotlin.Pair;

public final class PlaybackVisibilityTracker {
   public final ChatStreamRegistry scheduler;

   public final navigation.ActionCallback onResume;

   /**
    * Starts true, so the first setBackgrounded(true) call is a no-op.
    */
   public boolean inBackground = true;

   public boolean playbackActive;

   public boolean hasStarted;

   public boolean resumeRequested;

   public long generation;

   public ChatCoroutineHolder scheduledTask;

   public PlaybackVisibilityTracker(ChatStreamRegistry scheduler, navigation.ActionCallback onResume) {
      super();
      this.scheduler = scheduler;
      this.onResume = onResume;
   }

   /**
    * Repeating the current state returns early, so the generation changes only on real
    * transitions.
    */
   public void setBackgrounded(boolean backgrounded) {
      if (backgrounded) {
         synchronized (this) {
            if (this.inBackground) {
               return;
            }

            this.inBackground = true;
            ChatFgsDiagnosticRecorder.record(ChatFgsDiagnosticRecorder.Action.Visibility, new Pair<>("background", Boolean.FALSE));
            this.generation++;
            this.hasStarted = false;
            this.resumeRequested = false;
            if (this.scheduledTask != null) {
               this.scheduledTask.job.cancel(null);
            }

            this.scheduledTask = null;
         }
      } else {
         synchronized (this) {
            if (!this.inBackground) {
               return;
            }

            this.inBackground = false;
            ChatFgsDiagnosticRecorder.record(ChatFgsDiagnosticRecorder.Action.Visibility, new Pair<>("background", Boolean.TRUE));
            this.generation++;
            this.hasStarted = false;
            this.resumeRequested = false;
            if (this.scheduledTask != null) {
               this.scheduledTask.job.cancel(null);
            }

            // Later transitions increment the counter, so the value handed to the scheduled
            // callback identifies the state the callback was scheduled in.
            final long expectedGeneration = this.generation;
            this.scheduledTask = this.scheduler.scheduleBudget(new TrackerGenerationCallback(this, expectedGeneration, 1));
         }
      }
   }

   public void setPlaybackActive(boolean active) {
      boolean shouldResume = false;
      synchronized (this) {
         if (this.playbackActive != active) {
            ChatFgsDiagnosticRecorder.record(ChatFgsDiagnosticRecorder.Action.Playback, new Pair<>("playback", active));
         }

         this.playbackActive = active;
         // Request the resume only once per state, after playback has stopped.
         if (!active && !this.inBackground && this.hasStarted && !this.resumeRequested) {
            this.resumeRequested = true;
            shouldResume = true;
         }
      }

      // The resume action runs after the monitor is released, so it never executes while this
      // tracker's lock is held.
      if (shouldResume) {
         this.onResume.invoke();
      }
   }
}
