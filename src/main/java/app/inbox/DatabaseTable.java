/*
 * Abstract base that keeps a DatabaseWrapper and forwards raw SQL queries and whole-table deletes
 * to it for subclasses such as AppInboxTable.
 */
package app.inbox;

import android.database.Cursor;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public abstract class DatabaseTable {


   private final DatabaseWrapper dbWrapper;

    public DatabaseTable(@NotNull DatabaseWrapper dbWrapper) {
        Intrinsics.checkNotNullParameter(dbWrapper, "dbWrapper");
        this.dbWrapper = dbWrapper;
    }

    /**
     * The args bind to ? placeholders in order, so their count must match the placeholders in
     * query.
     */
    public final Cursor rawQueryWithArgs(String query, String[] args) {
        Intrinsics.checkNotNullParameter(query, "query");
        return this.dbWrapper.rawQuery(query, args);
    }

    public final void clearTable(String tableName) {
        Intrinsics.checkNotNullParameter(tableName, "tableName");
        this.dbWrapper.delete(tableName,null,null);
    }

    /**
     * Passes no arguments, so the SQL must contain no ? placeholders.
     */
    public final Cursor query(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        return this.dbWrapper.rawQuery(query, null);
    }

}
