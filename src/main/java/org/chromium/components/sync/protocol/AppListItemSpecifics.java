/*
 * Defines a protobuf-lite message that holds one app list item's sync fields: ids, a type, a name,
 * ordinals, a color sub-message, a pin flag and a package id. The protobuf runtime drives it
 * through dynamicMethod, which returns new instances, a builder, the field schema, the shared
 * default instance and a parser built once. The static block registers DEFAULT_INSTANCE when the
 * class loads, and both parsing and builders start from it.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

public final class AppListItemSpecifics extends GeneratedMessageLite {
	/**
	 * Presence bits for the optional fields, named first in the schema array so the runtime knows
	 * where to record which fields were set.
	 */
	private int bitField0_;
	public static final int ITEM_ID_FIELD_NUMBER = 1;
	private String itemId_ = "";
	public static final int ITEM_TYPE_FIELD_NUMBER = 2;
	/**
	 * Starts at enum number 1 rather than 0, so an unset item type reads as 1.
	 */
	private int itemType_ = 1;
	public static final int ITEM_NAME_FIELD_NUMBER = 3;
	private String itemName_ = "";
	public static final int PARENT_ID_FIELD_NUMBER = 4;
	private String parentId_ = "";
	public static final int OBSOLETE_PAGE_ORDINAL_FIELD_NUMBER = 5;
	private String oBSOLETEPageOrdinal_ = "";
	public static final int ITEM_ORDINAL_FIELD_NUMBER = 6;
	private String itemOrdinal_ = "";
	public static final int ITEM_PIN_ORDINAL_FIELD_NUMBER = 7;
	private String itemPinOrdinal_ = "";
	public static final int ITEM_COLOR_FIELD_NUMBER = 8;
	private ColorSpecifics itemColor_;
	public static final int IS_USER_PINNED_FIELD_NUMBER = 9;
	private boolean isUserPinned_;
	public static final int PROMISE_PACKAGE_ID_FIELD_NUMBER = 10;
	private String promisePackageId_ = "";
	private static final AppListItemSpecifics DEFAULT_INSTANCE;
	private static volatile Parser PARSER;

	static {
		AppListItemSpecifics appListItemSpecifics = new AppListItemSpecifics();
		DEFAULT_INSTANCE = appListItemSpecifics;
		com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(AppListItemSpecifics.class, appListItemSpecifics);
	}

	@Override
	protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object message, Object unusedArg) {
		switch (methodToInvoke) {
			default: {
				throw new UnsupportedOperationException();
			}
			case NEW_MUTABLE_INSTANCE: {
				return new AppListItemSpecifics();
			}
			case NEW_BUILDER: {
				return new MessageBuilder(AppListItemSpecifics.DEFAULT_INSTANCE);
			}
			case BUILD_MESSAGE_INFO: {
				// Field names appear in field-number order, and each enum field is followed by its
				// verifier so the parser can check incoming numbers against that enum.
				final Object[] array = {"bitField0_", "itemId_", "itemType_", AppListSpecifics$AppListItemType.internalGetVerifier(), "itemName_", "parentId_", "", "itemOrdinal_", "itemPinOrdinal_", "itemColor_", "isUserPinned_", "promisePackageId_"};
				return newMessageInfo(AppListItemSpecifics.DEFAULT_INSTANCE, "", array);
			}
			case GET_DEFAULT_INSTANCE: {
				return AppListItemSpecifics.DEFAULT_INSTANCE;
			}
			case GET_PARSER: {
				// Lazily creates the shared parser with double-checked locking.
				Parser parser = AppListItemSpecifics.PARSER;
				if (parser == null) {
					synchronized (AppListItemSpecifics.class) {
						Parser parser2;
						if ((parser2 = AppListItemSpecifics.PARSER) == null) {
							parser2 = (AppListItemSpecifics.PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE));
						}
						return parser2;
					}
				}
				return parser;
			}
			case GET_MEMOIZED_IS_INITIALIZED: {
				// Returns 1 unconditionally, so every instance reports itself initialized and the
				// SET case below has nothing to store.
				return (byte) 1;
			}
			case SET_MEMOIZED_IS_INITIALIZED: {
				return null;
			}
		}
	}
}
