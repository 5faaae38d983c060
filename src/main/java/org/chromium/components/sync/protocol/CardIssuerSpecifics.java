/*
 * Defines a protobuf-lite message that names a card issuer as an enum value plus a free-form
 * issuer id string. dynamicMethod is the single entry point the protobuf runtime uses to create
 * instances and builders, describe the fields, return the default instance and supply a parser.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class CardIssuerSpecifics extends GeneratedMessageLite {
	private int bitField0_;
	public static final int ISSUER_FIELD_NUMBER = 1;
	/**
	 * Left at 0 when unset; the parser checks incoming values with the verifier that follows this
	 * field in the schema.
	 */
	private int issuer_;
	public static final int ISSUER_ID_FIELD_NUMBER = 2;
	private String issuerId_ = "";
	private static final CardIssuerSpecifics DEFAULT_INSTANCE;
	private static volatile Parser PARSER;

	static {
		CardIssuerSpecifics cardIssuerSpecifics = new CardIssuerSpecifics();
		DEFAULT_INSTANCE = cardIssuerSpecifics;
		com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(CardIssuerSpecifics.class, cardIssuerSpecifics);
	}

	@Override
	protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
		switch (methodToInvoke) {
			// Any operation not handled below is rejected with an exception, so an unexpected
			// runtime request fails at once instead of getting null.
			default: {
				throw new UnsupportedOperationException();
			}
			case NEW_MUTABLE_INSTANCE: {
				return new CardIssuerSpecifics();
			}
			case NEW_BUILDER: {
				return new MessageBuilder(CardIssuerSpecifics.DEFAULT_INSTANCE);
			}
			case BUILD_MESSAGE_INFO: {
				// The verifier placed after issuer_ lets the parser check each incoming number
				// against the issuer enum.
				final Object[] array = {"bitField0_", "issuer_", CardIssuer$Issuer.internalGetVerifier(), "issuerId_"};
				return newMessageInfo(CardIssuerSpecifics.DEFAULT_INSTANCE, "", array);
			}
			case GET_DEFAULT_INSTANCE: {
				return CardIssuerSpecifics.DEFAULT_INSTANCE;
			}
			case GET_PARSER: {
				// Lazily creates the shared parser with double-checked locking.
				Parser parser = CardIssuerSpecifics.PARSER;
				if (parser == null) {
					synchronized (CardIssuerSpecifics.class) {
						Parser parser2;
						if ((parser2 = CardIssuerSpecifics.PARSER) == null) {
							parser2 = (CardIssuerSpecifics.PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE));
						}
						return parser2;
					}
				}
				return parser;
			}
			case GET_MEMOIZED_IS_INITIALIZED: {
				return (byte) 1;
			}
			case SET_MEMOIZED_IS_INITIALIZED: {
				return null;
			}
		}
	}
}
