/*
 * Reports whether an int is a defined lookup-result enum number by asking forNumber for a match
 * and treating null as out of range.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal.EnumVerifier;

public final class LookupResultVerifier implements EnumVerifier {
	static final EnumVerifier INSTANCE;

	static {
		INSTANCE = new LookupResultVerifier();
	}

	@Override
	public final boolean isInRange(final int n) {
		return GaiaPasswordReuse$PasswordReuseLookup$LookupResult.forNumber(n) != null;
	}
}
