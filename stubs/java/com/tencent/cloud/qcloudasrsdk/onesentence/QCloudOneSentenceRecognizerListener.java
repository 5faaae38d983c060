// Stand-in (not part of the app): Tencent Cloud one-sentence ASR SDK, the recognizer's callbacks.
package com.tencent.cloud.qcloudasrsdk.onesentence;

public interface QCloudOneSentenceRecognizerListener {
    void recognizeResult(QCloudOneSentenceRecognizer recognizer, String result, Exception exception);

    void didStartRecord();

    void didStopRecord();

    void didUpdateVolume(int volume);
}
