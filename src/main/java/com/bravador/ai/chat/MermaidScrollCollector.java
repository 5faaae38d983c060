/*
 * Receives flow emissions and, by variant, either applies a visibility pair to the host registry
 * and playback tracker, or asks a Mermaid render coordinator to reconcile while ignoring the
 * value. The owner is cast per variant, so a mismatched owner fails with a ClassCastException on
 * the first emission.
 */
package com.bravador.ai.chat;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class MermaidScrollCollector implements FlowCollector {
   public final int variant;

   public final Object owner;

   public MermaidScrollCollector(Object owner, int variant) {
      this.variant = variant;
      this.owner = owner;
   }

   @Override
   public Object emit(Object value, Continuation continuation) {
      switch (this.variant) {
         case 0:
            Pair pair = (Pair)value;
            boolean active = (Boolean)pair.component1();
            boolean playbackActive = (Boolean)pair.component2();
            ChatHostRegistry registry = (ChatHostRegistry)this.owner;
            PlaybackVisibilityTracker tracker = registry.backgroundStreamingCoordinator;
            // A true first flag marks the registry visible, sets the tracker backgrounded and
            // clears the session manager's detached and the registry's paused marks; a false flag
            // updates host visibility before the tracker is told.
            if (active) {
               registry.visible = true;
               tracker.setBackgrounded(true);
               tracker.setPlaybackActive(playbackActive);
               ChatSessionManager sessionManager = registry.factory.sessionManager;
               // The detached check and reset run under the session manager's monitor, so the
               // Resume diagnostic is recorded only by the emission that actually clears the flag.
               synchronized (sessionManager) {
                  if (sessionManager.getDetached()) {
                     ChatFgsDiagnosticRecorder.record(ChatFgsDiagnosticRecorder.Action.Resume, new Pair<>("detached", Boolean.FALSE));
                  }

                  sessionManager.detached = false;
               }

               registry.paused = false;
               registry.updateHostVisibility();
            } else {
               registry.visible = false;
               registry.updateHostVisibility();
               tracker.setBackgrounded(false);
               tracker.setPlaybackActive(playbackActive);
            }

            return Unit.INSTANCE;
         default:
            ((MermaidRenderCoordinator)this.owner).scheduleReconcile();
            return Unit.INSTANCE;
      }
   }
}
