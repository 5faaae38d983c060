package com.bravador.ai.tabbitspace;

import app.serial.KSerializerType;

public final class BravadorSpaceShareSerializerHolder {
    /**
     * Returns the single DownloadSessionControl held in its lowercase instance field.
     */
    public final KSerializerType serializer() {
        return DownloadSessionControl.instance;
    }
}
