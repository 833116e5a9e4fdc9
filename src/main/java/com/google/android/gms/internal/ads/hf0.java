package com.google.android.gms.internal.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens FL_DB_TEMP, the file a restore checks. It creates and upgrades nothing: a restored file is
 * read as it is, at whatever version it has.
 */
public final class hf0 {
    public final SQLiteDatabase db;

    public hf0(Context context) {
        db = SQLiteDatabase.openDatabase(context.getDatabasePath("FL_DB_TEMP").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    public void close() {
        db.close();
    }
}
