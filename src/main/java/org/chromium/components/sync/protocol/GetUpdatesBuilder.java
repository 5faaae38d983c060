package org.chromium.components.sync.protocol;

import com.google.protobuf.e0;
import com.google.protobuf.g0_2;

public final class GetUpdatesBuilder extends e0 {
    public GetUpdatesBuilder(g0_2 defaultInstance) {
        super(defaultInstance);
    }

    public final void setParams(DataTypeProgressMarker progressMarker) {
        c();
        GetUpdatesMessage.addFromProgressMarker((GetUpdatesMessage) this.instance, progressMarker);
    }

    public final void clearParams() {
        c();
        GetUpdatesMessage.enableFetchFolders((GetUpdatesMessage) this.instance);
    }

    public final void setOrigin(SyncEnums$GetUpdatesOrigin origin) {
        c();
        GetUpdatesMessage.setGetUpdatesOrigin((GetUpdatesMessage) this.instance, origin);
    }
}
