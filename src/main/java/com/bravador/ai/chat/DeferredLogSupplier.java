/*
 * Holds a long value and a target object and, depending on kind, either builds a log string on
 * demand or runs a playback budget check. Kinds 0, 2, 3 and the default only format text from the
 * pair. Kind 1 updates a PlaybackVisibilityTracker under that tracker's lock and may then call its
 * onResume callback. The two constructors differ only in argument order.
 */
package com.bravador.ai.chat;

import android.os.SystemClock;

import java.io.File;

import kotlin.Pair;
import kotlin.Unit;

import navigation.ActionCallback;

public final class DeferredLogSupplier implements ActionCallback {
    public final int kind;
    public final Object target;
    public final long value;

    public DeferredLogSupplier(long value, Object target, int kind) {
        this.kind = kind;
        this.value = value;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 needs a File target; the value and the file are passed together to the
                // encode-result formatter.
                return ChatMarkdownMermaidPreviewDiskCache$write$2.describeEncodeResult(this.value, (File) this.target);
            case 1:
                {
                    PlaybackVisibilityTracker playbackVisibilityTracker = (PlaybackVisibilityTracker) this.target;
                    // For kind 1, value is the tracker generation captured when this callback was
                    // created.
                    long generation = this.value;
                    boolean shouldResume = false;
                    synchronized (playbackVisibilityTracker) {
                        // Ignore budgets from a stale generation or while in background
                        if (playbackVisibilityTracker.inBackground || generation != playbackVisibilityTracker.generation) {
                            ChatFgsDiagnostics.record(ChatFgsDiagnosticRecorder.Action.BudgetIgnored);
                        } else {
                            // Only a current, foreground budget gets here; it clears the scheduled
                            // task and marks the tracker as started.
                            playbackVisibilityTracker.scheduledTask = null;
                            playbackVisibilityTracker.hasStarted = true;
                            if (playbackVisibilityTracker.playbackActive) {
                                ChatFgsDiagnosticRecorder.Action action = ChatFgsDiagnosticRecorder.Action.BudgetDeferred;
                                Boolean bool = Boolean.TRUE;
                                ChatFgsDiagnostics.record(action, new Pair<>("budget_deferred", bool));
                            }
                            // Resume is requested only while playback is inactive and not yet
                            // observed. Setting observed here means a second budget with the same
                            // generation does not resume again.
                            if (!playbackVisibilityTracker.playbackActive && !playbackVisibilityTracker.observed) {
                                playbackVisibilityTracker.observed = true;
                                shouldResume = true;
                            }
                        }
                    }
                    // onResume is called after the synchronized block ends, so the callback does
                    // not run while holding the tracker's lock.
                    if (shouldResume) {
                        playbackVisibilityTracker.onResume.invoke();
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                // Invokes the target each time the string is built, so the scrolling value is read
                // when logging happens, not when this object is created.
                return "gen=" + this.value + " scrolling=" + ((ActionCallback) this.target).invoke();
            case 3:
                return "gen=" + this.value + " instance=" + System.identityHashCode(((HiddenWebViewHolder) this.target).webView);
            default:
                // In the default kind, value is a start time from SystemClock.uptimeMillis; a
                // start at 1000 ms read at 1250 ms gives waitMs=250.
                return "phase=" + ((String) this.target) + " waitMs=" + (SystemClock.uptimeMillis() - this.value);
        }
    }

    public DeferredLogSupplier(Object target, long value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }
}
