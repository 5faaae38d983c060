package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal$EnumVerifier;

public final class LookupResultVerifier implements Internal$EnumVerifier {
	static final Internal$EnumVerifier INSTANCE;

	static {
		INSTANCE = new LookupResultVerifier();
	}

	@Override
	public final boolean isInRange(final int n) {
		return GaiaPasswordReuse$PasswordReuseLookup$LookupResult.forNumber(n) != null;
	}
}
