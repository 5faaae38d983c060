/*
 * Three constants, Uploading, Uploaded and Failed, which getEntries returns as one list built when
 * the class initializes.
 */
package com.bravador.ai;

public enum FeedbackImageUploadStatus {
    Uploading,
    Uploaded,
    Failed;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
