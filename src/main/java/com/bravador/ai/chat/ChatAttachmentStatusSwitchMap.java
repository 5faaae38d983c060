/*
 * Builds a lookup table from ChatAttachmentStatus ordinals to the numbers 1, 2 and 3, so a switch
 * on the status can branch on small fixed ints; a slot left at 0 matches no case.
 */
package com.bravador.ai.chat;

public abstract class ChatAttachmentStatusSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatAttachmentStatus;

    static {
        int[] mapping = new int[ChatAttachmentStatus.values().length];
        // Each NoSuchFieldError catch lets the table still build if that constant is absent from
        // the enum at run time, leaving its slot at 0.
        try {
            mapping[ChatAttachmentStatus.Uploading.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[ChatAttachmentStatus.Uploaded.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[ChatAttachmentStatus.Failed.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$bravador$ai$chat$ChatAttachmentStatus = mapping;
    }
}
