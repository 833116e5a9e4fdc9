/*
 * Runs a database backup or restore off the UI thread while a progress dialog is shown.
 * onPreExecute shows the dialog, doInBackground copies files and replaces the shared
 * DbWrapper.dbHelper, and onPostExecute dismisses the dialog and shows the outcome in a toast. The
 * result type depends on mode: a backup yields a Boolean, while a restore yields null on success
 * or a String message. The two switch statements must therefore keep the same cases. Both paths
 * copy through copyFile and reach the activity only through a weak reference.
 */
package app.ixrovia.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.Calendar;

import welberel.Ixrovia.DbWrapper;
import welberel.Ixrovia.MainActivity;
import welberel.Ixrovia.R;

@SuppressWarnings("deprecation")
public final class BackupRestoreTask extends AsyncTask<String, Void, Object> {

    // 0 backs the database up, any other value restores it
    public final int mode;

    public final ProgressDialog pd;

    /**
     * Weak so that a pending task does not keep the activity alive; each phase checks it again and
     * skips its work when it has been cleared.
     */
    public final WeakReference<Activity> activityRef;

    public BackupRestoreTask(Activity context, int mode) {
        this.mode = mode;
        this.activityRef = new WeakReference<Activity>(context);
        pd = new ProgressDialog(context);
        pd.setMessage(context.getString(mode != 1 ? R.string.backing_up_database : R.string.restoring_database));
    }

    /**
     * A restore needs params[0] to be a file name inside the app's external files directory; a
     * backup ignores params.
     */
    @Override
    public Object doInBackground(String... params) {
        switch (mode) {
            case 0: {
                Activity context = activityRef.get();
                if (context != null) {

                    // The context names where its database lies; "FL_DB" is DatabaseHelper's file
                    // name.
                    File currentDB = context.getDatabasePath("FL_DB");

                    // The shared helper is closed before the live file is copied, and a new,
                    // unopened DatabaseHelper takes its place; a SQLiteOpenHelper opens its file
                    // only when a database is next requested.
                    DbWrapper.dbHelper.close();
                    DbWrapper.dbHelper = new DatabaseHelper(context);

                    Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    // Calendar.MONTH counts from zero, so January becomes 1 here.
                    month++;
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    int minute = c.get(Calendar.MINUTE);

                    DecimalFormat df = new DecimalFormat("0000");

                    // year*10000 + month*100 + day packs the day into eight digits; for example,
                    // month 11 adds 1100 and day 4 adds 4.
                    long l1 = (long) year * 10000;
                    l1 += month * 100;
                    l1 += day;

                    // Hour and minute are packed the same way and padded to four digits, so 9:05
                    // gives 905 and then "0905". A second backup in the same minute targets the
                    // same file and overwrites it.
                    String filename = l1 + "_" + df.format(hour * 100 + minute) + ".FL";

                    File backupDB = new File(context.getExternalFilesDir(null), filename);

                    try {
                        // The result of createNewFile is ignored because the FileOutputStream in
                        // copyFile creates or truncates the file anyway; a failure in either ends
                        // in the catch as FALSE.
                        backupDB.createNewFile();
                        return copyFile(currentDB, backupDB);
                    } catch (IOException e) {
                        return Boolean.FALSE;
                    }
                }

                return Boolean.FALSE;
            }
            default: {
                Activity activity = activityRef.get();
                if (activity == null) {
                    return "No Activity";
                }
                String fileName = params[0];
                TempDbHelper tempDbHelper = null;
                try {
                    File externalFilesDir = activity.getExternalFilesDir(null);
                    // The chosen file is first copied into a separate FL_DB_TEMP database, so its
                    // version can be read without touching the live FL_DB.
                    File tempDB = activity.getDatabasePath("FL_DB_TEMP");
                    tempDB.createNewFile();
                    // copyFile returns false when no bytes were transferred, for example when the
                    // source file is empty.
                    if (!copyFile(new File(externalFilesDir, fileName), tempDB)) {
                        return "Copy error!";
                    }
                    tempDbHelper = new TempDbHelper(activity);
                    tempDbHelper.open();
                    // Only a file at version 2 replaces the live database.
                    if (tempDbHelper.readVersion() != 2) {
                        return activity.getString(R.string.wrong_database_version);
                    }
                    File currentDB = activity.getDatabasePath("FL_DB");
                    // As for a backup, the open helper is closed first so no connection holds the
                    // live file while it is overwritten.
                    DbWrapper.dbHelper.close();
                    DbWrapper.dbHelper = new DatabaseHelper(activity);
                    currentDB.createNewFile();
                    if (copyFile(tempDB, currentDB)) {
                        // null signals success
                        return null;
                    }
                    return "Copy error!";
                } catch (IOException e) {
                    return e.getMessage();
                } finally {
                    // Runs on every exit after the helper was built, including the wrong-version
                    // return, so the temp database is always closed.
                    if (tempDbHelper != null) {
                        tempDbHelper.database.close();
                    }
                }
            }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        switch (mode) {
            case 0: {
                Boolean succeeded = (Boolean) result;
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                Activity mainActivity = activityRef.get();
                if (mainActivity != null) {
                    Toast.makeText(mainActivity, succeeded ? R.string.backup_database_succeed : R.string.backup_database_failed, Toast.LENGTH_LONG).show();
                }
                return;
            }
            default: {
                String error = (String) result;
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                Activity mainActivity = activityRef.get();
                if (mainActivity != null) {
                    if (error == null) {
                        Toast.makeText(mainActivity, R.string.restore_database_succeed, Toast.LENGTH_LONG).show();
                        MainActivity.reloadAfterRestore();
                    } else {
                        Toast.makeText(mainActivity, error, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onPreExecute() {
        pd.show();
    }

    /**
     * Copies src over dst in one channel transfer and reports whether at least one byte moved, so
     * an empty src counts as a failure. Try-with-resources closes both streams even when an
     * exception is thrown.
     */
    public boolean copyFile(File src, File dst) throws IOException {
        try (FileInputStream inStream = new FileInputStream(src)) {
            FileChannel inChannel = inStream.getChannel();
            try (FileOutputStream outStream = new FileOutputStream(dst)) {
                return outStream.getChannel().transferFrom(inChannel, 0, inChannel.size()) > 0;
            }
        }
    }
}
