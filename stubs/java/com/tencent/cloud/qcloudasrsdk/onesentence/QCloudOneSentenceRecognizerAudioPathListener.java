// Stand-in (not part of the app): Tencent Cloud one-sentence ASR SDK, told where a recording was kept.
package com.tencent.cloud.qcloudasrsdk.onesentence;

public interface QCloudOneSentenceRecognizerAudioPathListener {
    void callBackAudioPath(String path);
}
