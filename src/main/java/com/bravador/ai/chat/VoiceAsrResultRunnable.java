/*
 * Delivers one recognition outcome to the recognizer's listeners. It first detaches the
 * recognizer's callbacks, recognizer field and audio. It then either reports an error, relaunching
 * the request when the failure text looks like a credential problem, or turns the returned string
 * into plain text for onResult. Text inside a JSON object or array is extracted; any other input
 * is used as the trimmed raw string.
 */
package com.bravador.ai.chat;

import json.ChatSourceLogger;
import json.JsonArray;
import json.JsonElement;
import json.JsonObject;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;
import com.bravador.ai.logging.AppLogger;

public final class VoiceAsrResultRunnable implements Runnable {
    public final TencentAsrVoiceRecognizer recognizer;

    public final Exception exception;

    public final String jsonString;

    public VoiceAsrResultRunnable(TencentAsrVoiceRecognizer recognizer, Exception exception, String jsonString) {
        this.recognizer = recognizer;
        this.exception = exception;
        this.jsonString = jsonString;
    }

    @Override
    public final void run() {
        String text;
        TencentAsrVoiceRecognizer recognizer = this.recognizer;
        SpeechCallbacks callbacks = recognizer.callbacks;
        // The session id and audio are read before the fields are cleared, because the retry below
        // needs them after the recognizer no longer holds them.
        long sessionId = recognizer.getStartedSessionId();
        byte[] originalAudioData = recognizer.getAudioData();
        // After this clearing, a later runnable for the same recognizer reads null callbacks and
        // notifies nobody, unless the callbacks were set again in between.
        recognizer.callbacks = null;
        recognizer.recognizer = null;
        recognizer.audioData = null;

        Exception exception = this.exception;
        if (exception != null) {
            // Every failure is logged first, including ones that are then retried.
            AppLogger.error("VoiceASR", new VoiceErrorMessage(exception, 3));

            // A retry needs a listener, the captured audio, a session that is still current and a
            // recognizer that is not yet final; otherwise control falls through to the error
            // callback.
            if (callbacks != null && originalAudioData != null &&
                    this.recognizer.isCurrentSession(sessionId) && !this.recognizer.isFinal()) {
                VoiceAsrAuthCapability voiceAsrAuthCapability = this.recognizer.capability;
                String message = "";
                // Keyword matching happens only when capability is non-null; without it, every
                // qualifying error goes straight to onError. A null exception message is treated
                // as empty and matches no keyword.
                if (voiceAsrAuthCapability != null) {
                    String msg = exception.getMessage();
                    if (msg != null) {
                        message = msg;
                    }
                    // Failures that look like credential problems are retried once
                    if (StringsKt.contains(message, "auth", true) || StringsKt.contains(message, "credential", true) ||
                            StringsKt.contains(message, "secret", true) || StringsKt.contains(message, "signature", true) ||
                            StringsKt.contains(message, "token", true) || StringsKt.contains(message, "\u9274\u6743", false) ||
                            StringsKt.contains(message, "\u8ba4\u8bc1", false) ||
                            StringsKt.contains(message, "\u7b7e\u540d", false) ||
                            StringsKt.contains(message, "\u5bc6\u94a5", false)) {

                        // The English keywords match ignoring case, and the escaped ones match
                        // case-sensitively; for example, "Invalid Token" matches through "token".
                        TencentAsrVoiceRecognizer recognizer2 = this.recognizer;
                        TencentAsrVoiceRecognizer$retryAfterAuthFailure$1 retryBlock = new TencentAsrVoiceRecognizer$retryAfterAuthFailure$1(recognizer2, sessionId, callbacks, originalAudioData, null);
                        // The retry coroutine is launched on the recognizer's scope with the
                        // captured session id, listeners and audio. The return then skips onError
                        // for this failure.
                        kotlinx.coroutines.BuildersKt.launch(recognizer2.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, retryBlock);
                        return;
                    }
                }
            }

            if (callbacks != null) {
                // The fixed escaped text and the exception go to NetworkErrors.userMessageFor, and
                // the string it returns is what onError receives.
                callbacks.onError.invoke(NetworkErrors.userMessageFor("\u8bed\u97f3\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", exception));
            }
        } else {
            ChatSourceLogger sourceLogger = ChatTextExtractor.jsonParser;
            String jsonString = this.jsonString;

            // A null result becomes empty, and whitespace is trimmed before any parsing, so blank
            // input reaches onResult as an empty string.
            String rawText = jsonString == null ? "" : jsonString;
            String trimmed = StringsKt.trim(rawText).toString();
            if (trimmed.length() == 0) {
                text = trimmed;
            } else {
                Object parseResult;
                // Any throwable from parsing becomes a Result failure instead of escaping, and a
                // failure is then handled the same as input that is not JSON.
                try {
                    ChatSourceLogger parser = ChatTextExtractor.jsonParser;
                    parseResult = (Object) (parser.parse(trimmed));
                } catch (Throwable e) {
                    parseResult = (Object) (ResultKt.createFailure(e));
                }

                Object parsedValue = (parseResult instanceof Result.Failure) ? null : parseResult;
                JsonElement jsonElement = (JsonElement) parsedValue;

                // Structured results carry the text inside the JSON; plain results are used as they are
                if (jsonElement == null || !(jsonElement instanceof JsonObject || jsonElement instanceof JsonArray)) {
                    // Primitives, and text that fails to parse, keep the trimmed input; for
                    // example, "  hello  " yields "hello" either way.
                    text = trimmed;
                } else {
                    String extractedText = ChatTextExtractor.findText(jsonElement);
                    // When findText finds nothing in an object or array, the delivered text is
                    // empty rather than the raw JSON.
                    String resolvedText = extractedText != null ? extractedText : "";
                    text = resolvedText;
                }
            }

            // The text is logged even when no listener remains to receive it.
            AppLogger.info("VoiceASR", new ChatLogMessageSupplier2(text, 14));

            // When the callbacks were already null at the start, the parsed text is only logged
            // and then dropped.
            if (callbacks != null) {
                callbacks.onResult.invoke(text);
            }
        }
    }
}
