/*
 * Packs several unrelated deferred actions into one Function0, with $classId choosing the branch.
 * Ids 0 to 2 build log lines, 3 reports a scroll offset, 4 completes a model-selection request and
 * 5 applies window settings to a dialog. Any other id restarts speech synthesis. The generic
 * fields hold each branch's inputs, and invoke casts them to fixed types, so the constructor used
 * must match the branch its id selects. The dedicated constructors fix ids 1 and 6, and the two
 * generic ones take the id from the caller.
 */
package com.bravador.ai.chat;

import android.view.Window;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.MutableState;

import com.bravador.ai.LogTextBuilder;
import com.tencent.cloud.stream.tts.FlowingSpeechSynthesizer;
import com.tencent.cloud.stream.tts.core.ws.Credential;

import java.net.HttpURLConnection;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import com.bravador.ai.logging.AppLogger;

public final class ChatDeferredAction4 implements Function0 {
    /**
     * Selects the branch in invoke. Any value outside 0 to 5 falls through to the speech-synthesis
     * branch.
     */
    public final int $classId;
    /**
     * value, receiver and extra are untyped slots whose meaning depends on $classId. For example,
     * value is a session id string in cases 0 and 2, a ScrollState in case 3 and a credentials
     * object in the default branch.
     */
    public final Object value;
    /**
     * Its role varies by branch: an active task count in case 0, an attempt number in case 1, a
     * current message count in case 2, a divisor in case 3, an expected sequence in case 4, a dim
     * percentage in case 5 and a request id in the default branch.
     */
    public final int number;
    public final Object receiver;
    public final Object extra;

    /**
     * Builds the browser-task message log action with id 1. value is the trace id, receiver the
     * task id and extra the message body.
     */
    public ChatDeferredAction4(int number, ChatApi chatApi, String value, String receiver, String extra) {
        this.$classId = 1;
        this.value = value;
        this.number = number;
        this.receiver = receiver;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (this.$classId) {
            case 0:
                // Only the last 8 characters of the session id are logged. For example,
                // "abcdef123456" appears as "ef123456", and an id shorter than 8 characters is
                // logged whole.
                String str = (String) this.value;
                HttpURLConnection httpURLConnection = (HttpURLConnection) this.extra;
                int i = this.number;
                return LogTextBuilder.build("completion detachStream source=background_budget sessionIdSuffix=",
                        kotlin.text.StringsKt.takeLast(str, 8), " hasConnection=", httpURLConnection != null,
                        " activeBrowserTaskCount=").append(i).append(" cancelServerRuns=false disconnectMode=async_io").toString();
            case 1:
                String str2 = (String) this.value;
                int i2 = this.number;
                String str3 = (String) this.receiver;
                String body = (String) this.extra;
                List list = ChatApi.reservedKeys;
                String taskIdSuffix = kotlin.text.StringsKt.takeLast(str3, 8);
                // The body is passed through ChatApi.truncateForLog with 2000 as its first
                // argument before it is appended.
                String truncatedBody = ChatApi.truncateForLog(2000, body);
                return new StringBuilder("browserTaskWebSocket message traceId=").append(str2).append(" attempt=").append(i2).append(" taskIdSuffix=").append(taskIdSuffix).append(" body=").append(truncatedBody).toString();
            case 2:
                String str4 = (String) this.value;
                ChatSessionDetail chatSessionDetail = (ChatSessionDetail) this.extra;
                int i3 = this.number;
                String sessionIdSuffix = ChatController.idSuffix(str4);
                // Reads the remote snapshot's message count from chatSessionDetail.messages, so
                // extra must be a non-null ChatSessionDetail in this case.
                return new StringBuilder("controller incompleteRefresh skipped olderSnapshot sessionIdSuffix=").append(sessionIdSuffix).append(" remoteCount=").append(chatSessionDetail.messages.size()).append(" currentCount=").append(i3).toString();
            // Maps the scroll position onto the bitmap as scroll value / number * bitmap height.
            // The float cast comes first, so the division is not integer division: value 300,
            // number 600 and height 1000 give 500.0. A number of 0 yields Infinity or NaN instead
            // of throwing.
            case 3:
                ((Function1) this.receiver).invoke((float) ((ScrollState) this.value).getValue() / this.number * ((ChatMarkdownMermaidBitmap) this.extra).height);
                return kotlin.Unit.INSTANCE;
            case 4:
                ChatRequestController chatRequestController = (ChatRequestController) this.receiver;
                ChatModelSelectionSheetRequest chatModelSelectionSheetRequest = (ChatModelSelectionSheetRequest) this.value;
                Function1 callback = (Function1) this.extra;
                // Acts only if the request is still the controller's current one (same id) and the
                // controller's sequence still equals the captured number. The sequence is then
                // bumped, so a second invocation with the same number does nothing. In every other
                // case, including no current request, the callback is never called.
                ChatModelSelectionSheetRequest current = chatRequestController.currentRequest();
                if (current != null && current.getId() == chatModelSelectionSheetRequest.getId()) {
                    int sequence = chatRequestController.sequence;
                    if (sequence == this.number) {
                        chatRequestController.sequence = sequence + 1;
                        callback.invoke(Boolean.TRUE);
                    }
                }
                return kotlin.Unit.INSTANCE;
            case 5:
                MutableState mutableState2 = (MutableState) this.receiver;
                Function0 function0 = (Function0) this.value;
                Window window = (Window) this.extra;
                // Stores the captured Function0 in the state first. The window dim then comes from
                // number as a percentage, so 60 becomes a dim amount of 0.6, and window animations
                // are turned off with 0. A null window skips both window calls.
                mutableState2.setValue(function0);
                if (window != null) {
                    window.setDimAmount(this.number / 100.0f);
                }
                if (window != null) {
                    window.setWindowAnimations(0);
                }
                return kotlin.Unit.INSTANCE;
            default:
                // Restarts synthesis for the latest request and streams the text segments to the synthesizer
                TencentTtsSpeechSynthesizer tencentTtsSpeechSynthesizer = (TencentTtsSpeechSynthesizer) this.receiver;
                int requestId = this.number;
                TencentTtsCredentials tencentTtsCredentials = (TencentTtsCredentials) this.value;
                List<String> list3 = (List) this.extra;
                // Nothing happens unless requestId is still the synthesizer's latest request, so a
                // superseded request never starts audio.
                if (tencentTtsSpeechSynthesizer.isLatestRequest(requestId)) {
                    // Synthesis is stopped before generation is incremented. The new generation is
                    // captured in i4 and passed to the stream listener and to every
                    // clearSynthesizerIfCurrent call in this run.
                    tencentTtsSpeechSynthesizer.stopSynthesis();
                    TencentTtsConfiguration loadConfiguration = tencentTtsSpeechSynthesizer.loadConfiguration();
                    tencentTtsSpeechSynthesizer.generation++;
                    tencentTtsSpeechSynthesizer.activeRequestId = null;
                    final int i4 = tencentTtsSpeechSynthesizer.generation;
                    // The three playback counters are reset together while holding playbackLock.
                    synchronized (tencentTtsSpeechSynthesizer.playbackLock) {
                        tencentTtsSpeechSynthesizer.totalSamples = 0L;
                        tencentTtsSpeechSynthesizer.lastPlayTimeMs = 0L;
                        tencentTtsSpeechSynthesizer.basePlaybackPosition = 0L;
                    }
                    // If audio focus is refused, nothing is synthesized. The synthesizer is
                    // cleared for this generation, finished is posted, and then the fixed error
                    // text is posted.
                    if (!tencentTtsSpeechSynthesizer.requestAudioFocus()) {
                        tencentTtsSpeechSynthesizer.clearSynthesizerIfCurrent(i4);
                        tencentTtsSpeechSynthesizer.postFinished();
                        tencentTtsSpeechSynthesizer.postError("\u8bed\u97f3\u64ad\u62a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                    } else {
                        // The audio track is prepared and the focus lock acquired before the
                        // synthesizer is built and started.
                        tencentTtsSpeechSynthesizer.prepareAudioTrack();
                        tencentTtsSpeechSynthesizer.acquireFocusLock();
                        TtsStreamListener ttsStreamListener = new TtsStreamListener(tencentTtsSpeechSynthesizer, i4, loadConfiguration, 0);
                        try {
                            AppLogger.debug("VoiceTTS", new ChatLogMessageSupplier(list3, 18));
                            // The new synthesizer is built from the credential fields and the
                            // loaded configuration and stored on the owner. Each later step
                            // re-reads that field and skips its call when the field is null.
                            tencentTtsSpeechSynthesizer.synthesizer = new FlowingSpeechSynthesizer(TencentTtsSpeechSynthesizer.TTS_HTTP_ENDPOINT, new Credential(tencentTtsCredentials.getAppId(), tencentTtsCredentials.getSecretId(), tencentTtsCredentials.getSecretKey(), tencentTtsCredentials.getToken()), TencentTtsSpeechSynthesizer.buildRequest(loadConfiguration), ttsStreamListener);
                            FlowingSpeechSynthesizer flowingSpeechSynthesizer = tencentTtsSpeechSynthesizer.synthesizer;
                            if (flowingSpeechSynthesizer != null) {
                                flowingSpeechSynthesizer.start();
                            }
                            // Only segments containing a letter or digit, per
                            // ValidTextChecker.containsLetterOrDigit, are sent. An empty list
                            // sends nothing but still starts and stops the synthesizer.
                            for (String str5 : list3) {
                                if (ValidTextChecker.containsLetterOrDigit(str5)) {
                                    FlowingSpeechSynthesizer flowingSpeechSynthesizer2 = tencentTtsSpeechSynthesizer.synthesizer;
                                    if (flowingSpeechSynthesizer2 != null) {
                                        flowingSpeechSynthesizer2.process(str5);
                                    }
                                }
                            }
                            FlowingSpeechSynthesizer flowingSpeechSynthesizer3 = tencentTtsSpeechSynthesizer.synthesizer;
                            if (flowingSpeechSynthesizer3 != null) {
                                flowingSpeechSynthesizer3.stop(2000L);
                            }
                        } catch (Exception e) {
                            // Any exception while building, starting, feeding or stopping the
                            // synthesizer ends the run. It clears the synthesizer for this
                            // generation, stops playback and posts finished, then posts the
                            // message NetworkErrors.userMessageFor builds from the base text and
                            // the exception.
                            AppLogger.error("VoiceTTS", new VoiceErrorMessage(e, 11));
                            tencentTtsSpeechSynthesizer.clearSynthesizerIfCurrent(i4);
                            tencentTtsSpeechSynthesizer.stopPlayback();
                            tencentTtsSpeechSynthesizer.postFinished();
                            tencentTtsSpeechSynthesizer.postError(NetworkErrors.userMessageFor("\u8bed\u97f3\u64ad\u62a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", e));
                        }
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Builds the speech-synthesis action with id 6, which invoke handles in its default branch.
     */
    public ChatDeferredAction4(TencentTtsSpeechSynthesizer receiver, int number, TencentTtsCredentials value, List extra) {
        this.$classId = 6;
        this.receiver = receiver;
        this.number = number;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Generic constructors that take the branch id from the caller. The two differ only in whether
     * the int comes before or after extra.
     */
    public ChatDeferredAction4(Object receiver, Object value, int number, Object extra, int classId) {
        this.$classId = classId;
        this.receiver = receiver;
        this.value = value;
        this.number = number;
        this.extra = extra;
    }

    public ChatDeferredAction4(Object receiver, Object value, Object extra, int number, int classId) {
        this.$classId = classId;
        this.receiver = receiver;
        this.value = value;
        this.extra = extra;
        this.number = number;
    }
}
