package org.chromium.components.sync.protocol;

public final class WorkspaceDeskLaunchContainerVerifier implements com.google.protobuf.k0_2 {
    static final com.google.protobuf.k0_2 INSTANCE = new WorkspaceDeskLaunchContainerVerifier();

    @Override
    public final boolean isInRange(int number) {
        return WorkspaceDeskSpecifics$LaunchContainer.forNumber(number) != null;
    }
}
