package app.ixrovia.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The temporary database a restore opens, to read its version before it replaces FL_DB. It creates
 * and upgrades nothing: a restored file is read as it is, at whatever version it has.
 */
public final class TempDbHelper {
    public final Context context;
    // FL_DB_TEMP, opened by open(); BackupRestoreTask closes it.
    public SQLiteDatabase database;

    public TempDbHelper(Context context) {
        this.context = context;
    }

    public void open() {
        database = SQLiteDatabase.openDatabase(context.getDatabasePath("FL_DB_TEMP").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    // The versionNo of t_login's first row; a file without one throws.
    public int readVersion() {
        try (Cursor cursor = database.rawQuery("select versionNo from t_login", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
