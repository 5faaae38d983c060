/*
 * Defines a protobuf-lite message that describes a device entry: uuid, name, creation and update
 * timestamps, a desk app list, a desk type, a client cache GUID and a form factor. The protobuf
 * runtime reaches all of its behavior through dynamicMethod. Parsing and builders both start from
 * DEFAULT_INSTANCE, which the static block creates and registers when the class loads. The parser
 * is built once and then shared.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class DeviceInfoSpecifics extends GeneratedMessageLite {
	private int bitField0_;
	public static final int UUID_FIELD_NUMBER = 1;
	private String uuid_ = "";
	public static final int NAME_FIELD_NUMBER = 2;
	private String name_ = "";
	public static final int CREATED_TIME_WINDOWS_EPOCH_MICROS_FIELD_NUMBER = 3;
	/**
	 * Held as a 64-bit long; an unset value reads as 0.
	 */
	private long createdTimeWindowsEpochMicros_;
	public static final int DESK_FIELD_NUMBER = 4;
	/**
	 * Sub-message field, null until it is set or parsed.
	 */
	private AppsList desk_;
	public static final int UPDATED_TIME_WINDOWS_EPOCH_MICROS_FIELD_NUMBER = 5;
	private long updatedTimeWindowsEpochMicros_;
	public static final int DESK_TYPE_FIELD_NUMBER = 6;
	private int deskType_;
	public static final int CLIENT_CACHE_GUID_FIELD_NUMBER = 7;
	private String clientCacheGuid_ = "";
	public static final int DEVICE_FORM_FACTOR_FIELD_NUMBER = 8;
	private int deviceFormFactor_;
	private static final DeviceInfoSpecifics DEFAULT_INSTANCE;
	private static volatile Parser PARSER;

	static {
		DeviceInfoSpecifics deviceInfoSpecifics = new DeviceInfoSpecifics();
		DEFAULT_INSTANCE = deviceInfoSpecifics;
		com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(DeviceInfoSpecifics.class, deviceInfoSpecifics);
	}

	@Override
	protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
		switch (methodToInvoke) {
			default: {
				throw new UnsupportedOperationException();
			}
			case NEW_MUTABLE_INSTANCE: {
				return new DeviceInfoSpecifics();
			}
			case NEW_BUILDER: {
				return new ProtoMessageBuilder(DeviceInfoSpecifics.DEFAULT_INSTANCE);
			}
			case BUILD_MESSAGE_INFO: {
				// The two enum fields here, deskType_ and deviceFormFactor_, are each followed by
				// the verifier for their own enum, so a number in one is checked separately from
				// the other.
				final Object[] array = {"bitField0_", "uuid_", "name_", "createdTimeWindowsEpochMicros_", "desk_", "updatedTimeWindowsEpochMicros_", "deskType_", WorkspaceDeskSpecifics$DeskType.internalGetVerifier(), "clientCacheGuid_", "deviceFormFactor_", SyncEnums.DeviceFormFactor.internalGetVerifier()};
				return newMessageInfo(DeviceInfoSpecifics.DEFAULT_INSTANCE, "", array);
			}
			case GET_DEFAULT_INSTANCE: {
				return DeviceInfoSpecifics.DEFAULT_INSTANCE;
			}
			case GET_PARSER: {
				// Lazily creates the shared parser with double-checked locking.
				Parser parser = DeviceInfoSpecifics.PARSER;
				if (parser == null) {
					synchronized (DeviceInfoSpecifics.class) {
						Parser parser2;
						if ((parser2 = DeviceInfoSpecifics.PARSER) == null) {
							parser2 = (DeviceInfoSpecifics.PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE));
						}
						return parser2;
					}
				}
				return parser;
			}
			case GET_MEMOIZED_IS_INITIALIZED: {
				// Always 1, so the initialized check never has to inspect fields, and the SET case
				// has nothing to record.
				return (byte) 1;
			}
			case SET_MEMOIZED_IS_INITIALIZED: {
				return null;
			}
		}
	}
}
