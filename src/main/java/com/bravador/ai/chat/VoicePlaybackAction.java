/*
 * Runs one of four speech-synthesis shutdown paths on a stored synthesizer owner, chosen by kind,
 * and returns Unit. Kind 0 stops synthesis and reports an interruption, kind 1 flushes the
 * remaining text and stops the stream, kind 2 only stops synthesis, and any other kind also
 * releases the audio output.
 */
package com.bravador.ai.chat;

import android.media.AudioTrack;

import com.tencent.cloud.stream.tts.FlowingSpeechSynthesizer;

import kotlin.Unit;
import com.bravador.ai.logging.AppLogger;
import navigation.ActionCallback;

public final class VoicePlaybackAction implements ActionCallback {
    public final int kind;
    public final TencentTtsSpeechSynthesizer owner;

    public VoicePlaybackAction(TencentTtsSpeechSynthesizer tencentTtsSpeechSynthesizer, int kind) {
        this.kind = kind;
        this.owner = tencentTtsSpeechSynthesizer;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        TencentTtsSpeechSynthesizer tencentTtsSpeechSynthesizer = this.owner;
        switch (i) {
            case 0:
                tencentTtsSpeechSynthesizer.stopSynthesis();
                // Posting queues VoiceTtsCallbackRunnable kind 2, which calls onInterrupted, on
                // the main handler instead of calling it here.
                tencentTtsSpeechSynthesizer.mainHandler.post(new VoiceTtsCallbackRunnable(tencentTtsSpeechSynthesizer, 2));
                tencentTtsSpeechSynthesizer.postFinished();
                break;
            case 1:
                // Sends the remaining text, then stops the synthesizer.
                try {
                    // drain(true) takes the text still held in the session token. After trimming,
                    // that text is sent only if ValidTextChecker.containsLetterOrDigit accepts it,
                    // and only when a synthesizer exists.
                    String obj = kotlin.text.StringsKt.trim(tencentTtsSpeechSynthesizer.sessionToken.drain(true)).toString();
                    if (ValidTextChecker.containsLetterOrDigit(obj)) {
                        FlowingSpeechSynthesizer flowingSpeechSynthesizer = tencentTtsSpeechSynthesizer.synthesizer;
                        if (flowingSpeechSynthesizer != null) {
                            flowingSpeechSynthesizer.process(obj);
                        }
                    }
                    FlowingSpeechSynthesizer flowingSpeechSynthesizer2 = tencentTtsSpeechSynthesizer.synthesizer;
                    if (flowingSpeechSynthesizer2 != null) {
                        flowingSpeechSynthesizer2.stop(2000L);
                    }
                } catch (Exception e) {
                    AppLogger.error("VoiceTTS", new VoiceErrorMessage(e, 9));
                    tencentTtsSpeechSynthesizer.stopSynthesis();
                }
                return Unit.INSTANCE;
            case 2:
                tencentTtsSpeechSynthesizer.stopSynthesis();
                break;
            default:
                tencentTtsSpeechSynthesizer.stopSynthesis();
                AudioTrack audioTrack = tencentTtsSpeechSynthesizer.audioTrack;
                if (audioTrack != null) {
                    audioTrack.release();
                }
                // Clearing audioTrack and sampleRate after release stops this owner from holding
                // the released track, and a second run finds null and skips release.
                tencentTtsSpeechSynthesizer.audioTrack = null;
                tencentTtsSpeechSynthesizer.sampleRate = null;
                break;
        }
        return Unit.INSTANCE;
    }
}
