/*
 * A SQLite CursorFactory that holds a target object and a kind. newCursor forwards the target and
 * the framework's cursor arguments to one of two static FrameworkSQLiteDatabase methods, chosen by
 * the kind.
 */
package androidx.sqlite.db.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

import navigation.RuntimeReadyCallback;

public final class a_2 implements SQLiteDatabase.CursorFactory {
    public final int a;
    public final Object b;

    /**
     * The parameters come target first, kind second.
     */
    public a_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override // android.database.sqlite.SQLiteDatabase.CursorFactory
    public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        switch (this.a) {
            case 0:
                return FrameworkSQLiteDatabase.h((SupportSQLiteQuery) this.b, database, driver, editTable, query);
            // Any kind other than 0 casts the target to RuntimeReadyCallback, so a target of the
            // wrong type fails only when a cursor is created.
            default:
                return FrameworkSQLiteDatabase.i((RuntimeReadyCallback) this.b, database, driver, editTable, query);
        }
    }
}
