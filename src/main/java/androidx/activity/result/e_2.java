package androidx.activity.result;

import android.content.Context;
import android.database.Cursor;

import com.google.android.gms.internal.ads.hf0;

/**
 * The temporary database a restore opens, to read its version before it replaces FL_DB.
 */
public final class e_2 {
    public final Context context;
    // The helper on FL_DB_TEMP, set by t(); BackupRestoreTask closes it.
    public hf0 j;

    public e_2(Context context) {
        this.context = context;
    }

    public void t() {
        j = new hf0(context);
    }

    // The versionNo of t_login's first row; a file without one throws.
    public int o() {
        try (Cursor cursor = j.db.rawQuery("select versionNo from t_login", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
