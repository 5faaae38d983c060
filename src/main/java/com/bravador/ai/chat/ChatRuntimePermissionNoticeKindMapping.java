/*
 * Builds a lookup from ChatRuntimePermissionNoticeKind ordinals to switch case numbers. Camera
 * maps to 1, Photo to 2 and Microphone to 3, and every other constant stays 0.
 */
package com.bravador.ai.chat;

public abstract class ChatRuntimePermissionNoticeKindMapping {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatRuntimePermissionNoticeKind;

    static {
        int[] kinds = new int[ChatRuntimePermissionNoticeKind.values().length];
        // Each assignment has its own try, so if one constant is absent at run time its
        // NoSuchFieldError only leaves that slot at 0 and the remaining slots are still filled.
        try {
            kinds[ChatRuntimePermissionNoticeKind.Camera.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            kinds[ChatRuntimePermissionNoticeKind.Photo.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            kinds[ChatRuntimePermissionNoticeKind.Microphone.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatRuntimePermissionNoticeKind = kinds;
    }
}
