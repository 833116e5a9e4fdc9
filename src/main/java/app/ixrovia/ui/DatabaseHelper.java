/*
 * Creates and upgrades the app's SQLite file FL_DB at schema version 2. onCreate builds every
 * table and seeds three grades, one vehicle and five brands, with icons taken from drawables and
 * encoded by DbWrapper.toPngBytes. onUpgrade brings a version 1 file to the same shape by adding
 * the vehicle table and a vehicle column on the log table.
 */
package app.ixrovia.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;

import welberel.Ixrovia.DbWrapper;
import welberel.Ixrovia.R;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Kept so that onCreate can reach the resources for the brand icons.
     */
    public final Context context;

    public DatabaseHelper(Context context) {
        super(context, "FL_DB", null, 2);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // t_login holds one row, whose versionNo matches the version passed to super.
        db.execSQL("create table t_login (versionNo integer not null default 1);");
        db.execSQL("insert into t_login (versionNo)  values (2);");
        // The grade, brand and vehicle defaults of 1 refer to the first rows seeded below: grade
        // '92#', brand Shell and vehicle My Car.
        db.execSQL("create table t_log (_id integer primary key autoincrement, " +
                "start integer not null default 0, " +
                "empty integer not null default 0, " +
                "volume double not null default 0, " +
                "price double not null default 0, " +
                "grade integer not null default 1, " +
                "brand integer not null default 1, " +
                "vehicle integer not null default 1, " +
                "date integer not null default 0, " +
                "efficiencyV double not null default 0, " +
                "efficiencyP double not null default 0, " +
                "comment text);");
        db.execSQL("create table t_brand (_id integer primary key autoincrement, brandName text not null, icon blob);");
        db.execSQL("create table t_grade (_id integer primary key autoincrement, gradeName text not null);");
        db.execSQL(
                "insert into t_grade (_id, gradeName) " +
                " select 1, '92#' union all " +
                " select 2, '95#' union all " +
                " select 3, '97#';");
        db.execSQL("create table t_vehicle (_id integer primary key autoincrement, vehicleName text not null);");
        db.execSQL(
                "insert into t_vehicle (_id, vehicleName) " +
                        " select 1, 'My Car'");

        // One ContentValues object is reused, and each put replaces both keys, so every insert
        // gets its own name and icon. On the new table the brands take ids 1 to 5 in insert order.
        ContentValues values = new ContentValues();
        values.put("brandName", "Shell");
        values.put("icon", DbWrapper.toPngBytes(BitmapFactory.decodeResource(context.getResources(), R.drawable.shell)));
        db.insert("t_brand", null, values);

        values.put("brandName", "Esso");
        values.put("icon", DbWrapper.toPngBytes(BitmapFactory.decodeResource(context.getResources(), R.drawable.esso)));
        db.insert("t_brand", null, values);

        values.put("brandName", "Caltex");
        values.put("icon", DbWrapper.toPngBytes(BitmapFactory.decodeResource(context.getResources(), R.drawable.caltex)));
        db.insert("t_brand", null, values);

        values.put("brandName", "Petro China");
        values.put("icon", DbWrapper.toPngBytes(BitmapFactory.decodeResource(context.getResources(), R.drawable.petrochina)));
        db.insert("t_brand", null, values);

        values.put("brandName", "Petron");
        values.put("icon", DbWrapper.toPngBytes(BitmapFactory.decodeResource(context.getResources(), R.drawable.petron)));
        db.insert("t_brand", null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version 1 file needs work. It gains t_vehicle with the My Car row, plus a vehicle
        // column whose default of 1 makes existing log rows read as that vehicle.
        if (oldVersion <= 1) {
            db.execSQL("create table t_vehicle (_id integer primary key autoincrement, vehicleName text not null);");
            db.execSQL(
                    "insert into t_vehicle (_id, vehicleName) " +
                            " select 1, 'My Car'");
            db.execSQL("alter table t_log add vehicle int default 1 ");
        }
    }

}
