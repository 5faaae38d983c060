// Stand-in (not part of the app): Tencent Cloud streaming TTS SDK, the synthesizer's callbacks.
package com.tencent.cloud.stream.tts;

import java.nio.ByteBuffer;

public abstract class FlowingSpeechSynthesizerListener {
    public abstract void onSynthesisStart(SpeechSynthesizerResponse response);

    public abstract void onSynthesisEnd(SpeechSynthesizerResponse response);

    public abstract void onAudioResult(ByteBuffer buffer);

    public abstract void onTextResult(SpeechSynthesizerResponse response);

    public abstract void onSynthesisFail(SpeechSynthesizerResponse response);

    /** A session cancelled before it ended. */
    public abstract void onSynthesisCancel();
}
