/*
 * Lists the two attachment kinds, each carrying a reference type and a file category string, and
 * exposes the constants as a Kotlin entries list.
 */
package com.bravador.ai.chat;

public enum ChatAttachmentKind {
    Image("image", "image"),
    Document("document", "document");
    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getFileCategory() {
        return fileCategory;
    }

    public final String getReferenceType() {
        return referenceType;
    }

    /**
     * Takes referenceType before fileCategory, but both constants pass their lowercase name for
     * both, so the two getters return the same string.
     */
    private ChatAttachmentKind(final String referenceType, final String fileCategory) {
        this.referenceType = referenceType;
        this.fileCategory = fileCategory;
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES;
    private final String referenceType;
    private final String fileCategory;

    static {
        ChatAttachmentKind[] kinds = values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(kinds);
    }
}
