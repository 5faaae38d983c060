/*
 * Reads an OAID from a content provider, passing "oaid" as the selection argument and taking the
 * "value" column of the first row; a missing provider, missing column or any error yields "".
 */
package com.cmic.sso.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class MeizuOaidProvider extends OaidProvider {
	private final Context context;

	public MeizuOaidProvider(Context context) {
		this.context = context;
	}

	@Override
	public String getOaid() {
		try {
			Cursor provider = context.getContentResolver().query(Uri.parse("content://com.meizu.flyme.openidsdk/"),
					null, null, new String[]{"oaid"}, null);
			if (provider != null) {
				try {
					provider.moveToFirst();
					int columnIndex = provider.getColumnIndex("value");
					// getColumnIndex returns -1 when the column is absent, which is mapped to ""
					// rather than passed to getString.
					String stringValue = columnIndex >= 0 ? provider.getString(columnIndex) : "";

					return stringValue;
				} finally {
					// The cursor is closed in finally, so it is released even though the value is
					// returned from inside the try.
					provider.close();
				}
			}
		} catch (Throwable error) {
			//skip read
		}

		return "";
	}
}
