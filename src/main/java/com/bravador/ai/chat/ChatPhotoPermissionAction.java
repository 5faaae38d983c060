/*
 * Three photo permission actions: open the inline picker, request the system permission, or show
 * the system settings prompt, in declaration order.
 */
package com.bravador.ai.chat;

public enum ChatPhotoPermissionAction {
    OpenInlinePicker,
    RequestSystemPermission,
    OpenSystemSettingsPrompt;

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
