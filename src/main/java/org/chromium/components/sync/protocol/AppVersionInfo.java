/*
 * Defines a protobuf-lite message that carries a single optional APK version name string. The
 * runtime calls dynamicMethod to get instances, a builder, the schema, the registered default
 * instance, or a parser built once from that default.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class AppVersionInfo extends GeneratedMessageLite {
	private int bitField0_;
	public static final int APK_VERSION_NAME_FIELD_NUMBER = 1;
	/**
	 * Assigned in the constructor rather than at declaration, so every instance, DEFAULT_INSTANCE
	 * included, starts with an empty name.
	 */
	private String apkVersionName_;
	private static final AppVersionInfo DEFAULT_INSTANCE;
	private static volatile Parser PARSER;

	static {
		AppVersionInfo appVersionInfo = new AppVersionInfo();
		DEFAULT_INSTANCE = appVersionInfo;
		com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(AppVersionInfo.class, appVersionInfo);
	}

	public AppVersionInfo() {
		this.apkVersionName_ = "";
	}

	@Override
	protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
		switch (methodToInvoke) {
			default: {
				throw new UnsupportedOperationException();
			}
			case NEW_MUTABLE_INSTANCE: {
				return new AppVersionInfo();
			}
			case NEW_BUILDER: {
				// The builder is handed DEFAULT_INSTANCE as its starting message.
				return new PasswordReuseEventBuilder(AppVersionInfo.DEFAULT_INSTANCE);
			}
			case BUILD_MESSAGE_INFO: {
				final Object[] array = {"bitField0_", "apkVersionName_"};
				return newMessageInfo(AppVersionInfo.DEFAULT_INSTANCE, "", array);
			}
			case GET_DEFAULT_INSTANCE: {
				return AppVersionInfo.DEFAULT_INSTANCE;
			}
			case GET_PARSER: {
				// Lazily creates the shared parser with double-checked locking.
				Parser parser = AppVersionInfo.PARSER;
				// A non-null read of the volatile field skips the lock, and the second check
				// inside the lock stops two threads from both creating a parser.
				if (parser == null) {
					synchronized (AppVersionInfo.class) {
						Parser parser2;
						if ((parser2 = AppVersionInfo.PARSER) == null) {
							parser2 = (AppVersionInfo.PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE));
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
