/*
 * Implements a no-argument callback whose behavior is chosen by kind. Kinds 0, 1 and 2 return log
 * text about a history reveal, a scroll value read from another callback, or a viewport size. Any
 * other kind checks once whether a TencentTtsSpeechSynthesizer has finished playing its audio.
 * While audio is still draining it reposts a DelayedPlaybackTask every 40 ms; once drained or
 * timed out it logs a snapshot, stops playback and posts the finished signal.
 */
package com.bravador.ai.chat;

import android.media.AudioTrack;
import android.os.SystemClock;

import androidx.compose.runtime.State;

import kotlin.Unit;
import com.bravador.ai.logging.AppLogger;
import navigation.ActionCallback;

public final class VoiceTtsSyncTask implements ActionCallback {
    public final int kind;
    public final int instance;
    public final Object state;
    /**
     * In the playback branch this is the elapsedRealtime start, in milliseconds, from which the
     * timeout is measured; in the other kinds it only appears in log text.
     */
    public final long generation;

    public VoiceTtsSyncTask(int instance, long generation, State state) {
        this.kind = 0;
        this.instance = instance;
        this.state = state;
        this.generation = generation;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return "history_initial_reveal_complete messages=" + this.instance + " startedAtNanos=" + this.generation;
            default: {
                TencentTtsSpeechSynthesizer synthesizer = (TencentTtsSpeechSynthesizer) this.state;
                int instance = this.instance;
                long generation = this.generation;
                // A mismatch means the synthesizer has moved on to another generation, so this
                // poll returns without rescheduling and the chain ends.
                if (instance == synthesizer.generation) {
                    AudioTrack tr = synthesizer.audioTrack;
                    long totalSamples;
                    long lastPlayTimeMs;
                    long basePlaybackPosition;
                    PlaybackStats snapshot;
                    // Reading under playbackLock gives a total, last write time and base position
                    // that all come from one consistent update.
                    synchronized (synthesizer.playbackLock) {
                        totalSamples = synthesizer.totalSamples;
                        lastPlayTimeMs = synthesizer.lastPlayTimeMs;
                        basePlaybackPosition = synthesizer.basePlaybackPosition;
                        snapshot = new PlaybackStats(totalSamples, lastPlayTimeMs, basePlaybackPosition);
                    }
                    long currentTime = SystemClock.elapsedRealtime();
                    long currentHead = 0L;
                    if (tr != null) {
                        // Masking keeps the low 32 bits as unsigned. For example, base 4294967000
                        // and head 200 give 296 + 200 = 496 frames played.
                        currentHead = ((long) tr.getPlaybackHeadPosition()) & 4294967295L;
                    }
                    // The playback head is an unsigned 32-bit counter that may wrap around.
                    long played = currentHead >= basePlaybackPosition ?
                            (currentHead - basePlaybackPosition)
                            : (4294967296L - basePlaybackPosition + currentHead);

                    // While totalSamples or lastPlayTimeMs is still zero, only the timeout can end
                    // polling.
                    boolean done = tr == null || (totalSamples > 0 && lastPlayTimeMs > 0 && played >= totalSamples && currentTime - lastPlayTimeMs >= 250L);
                    // Expected playback time at 24 kHz plus one second of slack, at least one second.
                    boolean timedOut = currentTime - generation > Math.max(1000L, ((totalSamples * 1000L) / 24000L) + 1000L);
                    if (!done && !timedOut) {
                        // The original instance and start time are passed on, so the timeout keeps
                        // counting from the first start rather than resetting.
                        synthesizer.mainHandler.postDelayed(new DelayedPlaybackTask(instance, generation, synthesizer), 40L);
                    } else {
                        AppLogger.log("VoiceTTS", new TtsDrainLogMessage(done, snapshot, played, currentHead, currentTime));
                        synthesizer.stopPlayback();
                        synthesizer.postFinished();
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Object value = ((ActionCallback) this.state).invoke();
                return "gen=" + this.generation + " instance=" + this.instance + " scrolling=" + value;
            }
            case 2: {
                return "gen=" + this.generation + " viewportCssPx=" + this.instance + " size=" + this.state;
            }
        }
    }

    /**
     * Sets kind 3, which no case names, so invoke takes the default playback branch with state as
     * the synthesizer.
     */
    public VoiceTtsSyncTask(int instance, long generation, TencentTtsSpeechSynthesizer synthesizer) {
        this.kind = 3;
        this.instance = instance;
        this.state = synthesizer;
        this.generation = generation;
    }

    /**
     * Kinds 1 and 2 can only be set through this form, and kind 1 requires state to be an
     * ActionCallback.
     */
    public VoiceTtsSyncTask(Object state, int instance, int kind, long generation) {
        this.kind = kind;
        this.generation = generation;
        this.instance = instance;
        this.state = state;
    }
}
