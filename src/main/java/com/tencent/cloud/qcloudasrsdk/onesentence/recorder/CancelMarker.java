package com.tencent.cloud.qcloudasrsdk.onesentence.recorder;

// Parameter type of the public CancelException constructor
public abstract class CancelMarker {
}
