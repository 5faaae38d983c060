package com.quaretec;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.sdk.impl.NetworkConfig;

/**
 * 在应用启动时将 Context 交给 SDK，其余操作均为空实现。
 */
public class QuaretecProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // A provider's onCreate runs on the main thread during app start, before
        // Application.onCreate, so NetworkConfig gets a Context before any Quaretec call.
        NetworkConfig.init(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Nothing is stored. Queries and writes return null or zero.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }
}
