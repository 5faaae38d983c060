/*
 * Defines a protobuf-lite message with an id string and a oneof whose only listed member is a
 * loyalty card sub-message. The oneof keeps its value in valuableData_ and records which member is
 * set in valuableDataCase_, and the schema array tells the runtime about both. Instances,
 * builders, the default instance and the parser all come through dynamicMethod.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class ValuableDataSpecifics extends GeneratedMessageLite {
	private int bitField0_;
	/**
	 * 0 means no oneof member is set, and the constructor starts every instance there.
	 */
	private int valuableDataCase_;
	/**
	 * Holds whichever oneof member valuableDataCase_ names, so it has to be read according to that
	 * case.
	 */
	private Object valuableData_;
	public static final int ID_FIELD_NUMBER = 1;
	private String id_;
	public static final int LOYALTY_CARD_FIELD_NUMBER = 2;
	private static final ValuableDataSpecifics DEFAULT_INSTANCE;
	private static volatile Parser PARSER;

	static {
		ValuableDataSpecifics valuableDataSpecifics = new ValuableDataSpecifics();
		DEFAULT_INSTANCE = valuableDataSpecifics;
		com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(ValuableDataSpecifics.class, valuableDataSpecifics);
	}

	public ValuableDataSpecifics() {
		this.valuableDataCase_ = 0;
		this.id_ = "";
	}

	@Override
	protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
		switch (methodToInvoke) {
			default: {
				throw new UnsupportedOperationException();
			}
			case NEW_MUTABLE_INSTANCE: {
				return new ValuableDataSpecifics();
			}
			case NEW_BUILDER: {
				return new MessageBuilder(ValuableDataSpecifics.DEFAULT_INSTANCE);
			}
			case BUILD_MESSAGE_INFO: {
				// The oneof value and case fields come first, before bitField0_ and id_, and the
				// class literal gives the runtime the message type for the loyalty card member.
				final Object[] array = {"valuableData_", "valuableDataCase_", "bitField0_", "id_", LoyaltyCardSpecifics.class};
				return newMessageInfo(ValuableDataSpecifics.DEFAULT_INSTANCE, "", array);
			}
			case GET_DEFAULT_INSTANCE: {
				return ValuableDataSpecifics.DEFAULT_INSTANCE;
			}
			case GET_PARSER: {
				// Lazily creates the shared parser with double-checked locking.
				Parser parser = ValuableDataSpecifics.PARSER;
				if (parser == null) {
					synchronized (ValuableDataSpecifics.class) {
						Parser parser2;
						if ((parser2 = ValuableDataSpecifics.PARSER) == null) {
							parser2 = (ValuableDataSpecifics.PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE));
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
