/*
 * Provides a mutable builder in which every setter first calls copyOnWrite and then writes one
 * value into this.instance through a static SyncEntityData setter, casting the instance to
 * SyncEntityData. Calling copyOnWrite first means an already built message, or the default
 * instance passed in at construction, is copied before it is changed, so shared instances are
 * never mutated in place.
 */
package org.chromium.components.sync.protocol;

public final class DeskSpecificsBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {
    /**
     * The given default instance is the starting message, and the cast in each setter requires it
     * to be a SyncEntityData.
     */
    public DeskSpecificsBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setTertiaryString(String value) {
        copyOnWrite();
        SyncEntityData.setName((SyncEntityData) this.instance, value);
    }

    /**
     * Message-valued setters hand the object to SyncEntityData as given; this builder does no
     * check of its own.
     */
    public final void setNestedValue(DeskPreferenceSpecifics value) {
        copyOnWrite();
        SyncEntityData.setEventTriggered((SyncEntityData) this.instance, value);
    }

    public final void setNestedMessage(DeskLayoutSpecifics value) {
        copyOnWrite();
        SyncEntityData.setUniquePosition((SyncEntityData) this.instance, value);
    }

    public final void setFlagValue(boolean value) {
        copyOnWrite();
        SyncEntityData.setDeleted((SyncEntityData) this.instance, value);
    }

    /**
     * The three long setters write to different targets: setThirdLong to version, setSecondaryLong
     * to mtime and setLongValue to ctime.
     */
    public final void setThirdLong(long value) {
        copyOnWrite();
        SyncEntityData.setVersion((SyncEntityData) this.instance, value);
    }

    public final void setSecondaryString(String value) {
        copyOnWrite();
        SyncEntityData.setIdString((SyncEntityData) this.instance, value);
    }

    public final void setOtherFlag(boolean value) {
        copyOnWrite();
        SyncEntityData.setFolder((SyncEntityData) this.instance, value);
    }

    public final void setSecondaryLong(long value) {
        copyOnWrite();
        SyncEntityData.setMtime((SyncEntityData) this.instance, value);
    }

    public final void setLongValue(long value) {
        copyOnWrite();
        SyncEntityData.setCtime((SyncEntityData) this.instance, value);
    }

    public final void setStringValue(String value) {
        copyOnWrite();
        SyncEntityData.setClientTagHash((SyncEntityData) this.instance, value);
    }

    public final void setQuaternaryString(String value) {
        copyOnWrite();
        SyncEntityData.setNonUniqueName((SyncEntityData) this.instance, value);
    }

}
