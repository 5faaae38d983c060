/*
 * Actions a share target can resolve to. ChatShareDestination.route picks one from the target and
 * from whether an image is present.
 */
package com.bravador.ai.chat.share;

public enum ChatShareRoute {
    SaveImage,
    GenerateImage,
    ShareImage,
    ShareImageToWechat,
    CreateLink,
    CreateWechatLink;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return entries;
    }
}
