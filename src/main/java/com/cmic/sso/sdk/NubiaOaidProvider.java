/*
 * Asks a content provider for an OAID through call("getOAID") and returns the bundle's "id" only
 * when its "code" is 0; a missing provider, any other code or any exception returns "".
 */
package com.cmic.sso.sdk;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;

public class NubiaOaidProvider extends OaidProvider {
	private final Context context;

	public NubiaOaidProvider(Context context) {
		this.context = context;
	}

	@Override
	public String getOaid() {
		ContentProviderClient client = null;
		Uri uri = Uri.parse("content://cn.nubia.identity/identity");
		try {
			BaseBundle bundle = null;

			int apiLevel = android.os.Build.VERSION.SDK_INT;
			client = context.getContentResolver().acquireContentProviderClient(uri);
			if (client != null) {
				try {
					bundle = client.call("getOAID", null, null);
				} finally {
					// ContentProviderClient.close exists only from API 24, so older releases free
					// the client with release.
					if (apiLevel >= Build.VERSION_CODES.N) {
						client.close();
					} else {
						client.release();
					}
				}
			}
			// A null bundle and a missing code both become -1, so the check below also keeps
			// getString off a null bundle.
			int code = bundle != null ? bundle.getInt("code", -1) : -1;
			if (code != 0) {
				return "";
			}

			return bundle.getString("id");
		} catch (Exception e) {
			// 忽略读取异常
		}

		return "";
	}
}
