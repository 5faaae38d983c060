// Stand-in (not part of the app): Tencent Cloud one-sentence ASR SDK, where the audio comes from.
package com.tencent.cloud.qcloudasrsdk.onesentence.common;

public enum QCloudSourceType {
    QCloudSourceTypeUrl(0),
    QCloudSourceTypeData(1);

    private final int value;

    QCloudSourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
