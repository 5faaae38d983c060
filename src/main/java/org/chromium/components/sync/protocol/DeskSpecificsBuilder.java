package org.chromium.components.sync.protocol;

public final class DeskSpecificsBuilder extends com.google.protobuf.e0 {
    public DeskSpecificsBuilder(com.google.protobuf.g0_2 defaultInstance) {
        super(defaultInstance);
    }

    public final void setTertiaryString(String value) {
        c();
        SyncEntityData.setName((SyncEntityData) this.instance, value);
    }

    public final void setNestedValue(DeskPreferenceSpecifics value) {
        c();
        SyncEntityData.setEventTriggered((SyncEntityData) this.instance, value);
    }

    public final void setNestedMessage(DeskLayoutSpecifics value) {
        c();
        SyncEntityData.setUniquePosition((SyncEntityData) this.instance, value);
    }

    public final void setFlagValue(boolean value) {
        c();
        SyncEntityData.setDeleted((SyncEntityData) this.instance, value);
    }

    public final void setThirdLong(long value) {
        c();
        SyncEntityData.setVersion((SyncEntityData) this.instance, value);
    }

    public final void setSecondaryString(String value) {
        c();
        SyncEntityData.setIdString((SyncEntityData) this.instance, value);
    }

    public final void setOtherFlag(boolean value) {
        c();
        SyncEntityData.setFolder((SyncEntityData) this.instance, value);
    }

    public final void setSecondaryLong(long value) {
        c();
        SyncEntityData.setMtime((SyncEntityData) this.instance, value);
    }

    public final void setLongValue(long value) {
        c();
        SyncEntityData.setCtime((SyncEntityData) this.instance, value);
    }

    public final void setStringValue(String value) {
        c();
        SyncEntityData.setClientTagHash((SyncEntityData) this.instance, value);
    }

    public final void setQuaternaryString(String value) {
        c();
        SyncEntityData.setNonUniqueName((SyncEntityData) this.instance, value);
    }

}
