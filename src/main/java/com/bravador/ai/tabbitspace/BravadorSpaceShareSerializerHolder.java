/*
 * Returns DownloadSessionControl.instance as a KSerializer; every call gives that same object.
 */
package com.bravador.ai.tabbitspace;

import kotlinx.serialization.KSerializer;

public final class BravadorSpaceShareSerializerHolder {
    public final KSerializer serializer() {
        return DownloadSessionControl.instance;
    }
}
