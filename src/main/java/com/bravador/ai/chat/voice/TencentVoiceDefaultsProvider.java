/*
 * Supplies values on demand by mode: a collection serializer for voice capability values, the
 * current time in whole seconds since the epoch, or a collection serializer for plain objects.
 */
package com.bravador.ai.chat.voice;

import navigation.ActionCallback;
import serializers.CollectionSerializer;
import serializers.SerializerArrays;
import serializers.SerializerObject;

public final class TencentVoiceDefaultsProvider implements ActionCallback {
    public final int mode;

    public TencentVoiceDefaultsProvider(int mode) {
        this.mode = mode;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        // Modes 1 and 2 both truncate milliseconds to whole seconds by integer division, so 5,999
        // ms becomes 5. Mode 3 and any unknown mode both build the same object-element serializer.
        switch (this.mode) {
            case 0:
                return new CollectionSerializer(SerializerArrays.createEnumSerializer("com.bravador.ai.chat.voice.TencentVoiceCapability", TencentVoiceCapability.values()), 2);
            case 1:
                return Long.valueOf(System.currentTimeMillis() / 1000L);
            case 2:
                return Long.valueOf(System.currentTimeMillis() / 1000L);
            case 3:
                return new CollectionSerializer(SerializerObject.INSTANCE, 0);
            default:
                return new CollectionSerializer(SerializerObject.INSTANCE, 0);
        }
    }
}
