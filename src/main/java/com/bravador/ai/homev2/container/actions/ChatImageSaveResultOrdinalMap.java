/*
 * Table mapping ChatImagePhotoSaveResult ordinals to fixed case numbers, filled once in the static
 * initializer: Success to 1, Unavailable to 2, Failed to 3, and any other slot 0.
 */
package com.bravador.ai.homev2.container.actions;

import com.bravador.ai.chat.ChatImagePhotoSaveResult;

public abstract class ChatImageSaveResultOrdinalMap
{
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatImagePhotoSaveResult;

    static
    {
        int[] ordinals = new int[ChatImagePhotoSaveResult.values().length];
        // Each assignment is guarded so that a constant absent at run time leaves its slot at 0
        // instead of failing class loading.
        try {
            ordinals[ChatImagePhotoSaveResult.Success.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ChatImagePhotoSaveResult.Unavailable.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ChatImagePhotoSaveResult.Failed.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatImagePhotoSaveResult = ordinals;
    }
}
