/*
 * Accepts a number only when WorkspaceDeskSpecifics$LaunchContainer.forNumber finds a constant for
 * it, and the one shared INSTANCE serves every check.
 */
package org.chromium.components.sync.protocol;

public final class WorkspaceDeskLaunchContainerVerifier implements com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new WorkspaceDeskLaunchContainerVerifier();

    @Override
    public final boolean isInRange(int number) {
        return WorkspaceDeskSpecifics$LaunchContainer.forNumber(number) != null;
    }
}
