/*
 * An empty final class whose only content is implementing the two protobuf interfaces named in its
 * declaration.
 */
package org.chromium.components.sync.protocol;

public final class ProtocolMarker implements com.google.protobuf.j0_2, com.google.protobuf.Internal.ListAdapter.Converter {
}
