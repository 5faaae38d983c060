/*
 * Defines a protobuf-lite message with a top-level site string and a flag for a cross-site
 * ancestor. Its dynamicMethod answers the protobuf runtime's requests for new instances, a
 * builder, the field layout, the default instance and the parser. All callers share the one parser
 * and default instance held in static fields.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class TopLevelSiteSpecifics extends GeneratedMessageLite {
	private int bitField0_;
	public static final int TOP_LEVEL_SITE_FIELD_NUMBER = 1;
	private String topLevelSite_ = "";
	public static final int HAS_CROSS_SITE_ANCESTOR_FIELD_NUMBER = 2;
	/**
	 * Defaults to false; the schema lists it after topLevelSite_, matching field number 2.
	 */
	private boolean hasCrossSiteAncestor_;
	private static final TopLevelSiteSpecifics DEFAULT_INSTANCE;
	/**
	 * Volatile, so a parser published inside the lock in GET_PARSER is fully visible to threads
	 * that read it without locking.
	 */
	private static volatile Parser PARSER;

	static {
		TopLevelSiteSpecifics topLevelSiteSpecifics = new TopLevelSiteSpecifics();
		DEFAULT_INSTANCE = topLevelSiteSpecifics;
		com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(TopLevelSiteSpecifics.class, topLevelSiteSpecifics);
	}

	@Override
	protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
		switch (methodToInvoke) {
			default: {
				throw new UnsupportedOperationException();
			}
			case NEW_MUTABLE_INSTANCE: {
				return new TopLevelSiteSpecifics();
			}
			case NEW_BUILDER: {
				return new ProtoBuilderWrapper(TopLevelSiteSpecifics.DEFAULT_INSTANCE);
			}
			case BUILD_MESSAGE_INFO: {
				final Object[] array = {"bitField0_", "topLevelSite_", "hasCrossSiteAncestor_"};
				return newMessageInfo(TopLevelSiteSpecifics.DEFAULT_INSTANCE, "", array);
			}
			case GET_DEFAULT_INSTANCE: {
				return TopLevelSiteSpecifics.DEFAULT_INSTANCE;
			}
			case GET_PARSER: {
				// Lazily creates the shared parser with double-checked locking.
				Parser parser = TopLevelSiteSpecifics.PARSER;
				if (parser == null) {
					synchronized (TopLevelSiteSpecifics.class) {
						Parser parser2;
						if ((parser2 = TopLevelSiteSpecifics.PARSER) == null) {
							parser2 = (TopLevelSiteSpecifics.PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE));
						}
						return parser2;
					}
				}
				return parser;
			}
			case GET_MEMOIZED_IS_INITIALIZED: {
				// The constant 1 marks every instance as initialized, and the SET case returns
				// null because nothing is cached.
				return (byte) 1;
			}
			case SET_MEMOIZED_IS_INITIALIZED: {
				return null;
			}
		}
	}
}
