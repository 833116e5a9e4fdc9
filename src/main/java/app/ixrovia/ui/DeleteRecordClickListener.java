/*
 * Removes one brand, grade or vehicle record after a confirm click, chosen by kind: 0 brand, 1
 * grade, any other value vehicle. Each branch deletes the log rows that reference the record, then
 * the record itself by _id, through the hosting activity's content resolver. It then shows a
 * toast, reloads the owning list fragment, tells that fragment's selection listener to clear and
 * dismisses the dialog. owner must wrap the matching fragment: a CallbackHolder for kind 0 and the
 * default, a KindCallback for kind 1.
 */
package app.ixrovia.ui;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import common.KindCallback;
import compat.CallbackHolder;
import welberel.Ixrovia.DbWrapper;
import welberel.Ixrovia.R;

/**
 * Delegates deletion after a confirmation.
 */
public final class DeleteRecordClickListener implements DialogInterface.OnClickListener {

    public final ActionMode.Callback owner;
    /**
     * Concatenated straight into the where clauses; an id of 42 gives t_log.brand=42 and then
     * _id=42.
     */
    public final long recordId;
    public final int kind;

    public DeleteRecordClickListener(ActionMode.Callback o, long id, int k) {
        kind = k;
        owner = o;
        recordId = id;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (kind) {
            case 0: {
                // Throws ClassCastException unless owner is a CallbackHolder whose target is a
                // BrandListFragment.
                BrandListFragment bf = (BrandListFragment) ((CallbackHolder)owner).target;
                // getActivity returns null once the fragment is detached, and the delete call
                // below would then throw NullPointerException.
                AppCompatActivity a = (AppCompatActivity) bf.getActivity ();
                Uri uri = DbWrapper.logUri;
                // Removing dependent log rows first leaves no log row referring to the deleted id.
                String where = "t_log.brand=" + recordId;
                a.getContentResolver().delete(uri, where, null);
                uri = DbWrapper.brandUri;
                where = "_id=" + recordId;
                a.getContentResolver().delete(uri, where, null);
                Toast.makeText(a, R.string.record_deleted, Toast.LENGTH_LONG).show();
                bf.reloadList();
                // The brand list notifies its host through onSelectionCleared, while the grade and
                // vehicle branches call onDetailsCleared.
                bf.selectionListener.onSelectionCleared();
                dialog.dismiss();
                break;
            }
            case 1: {
                GradeEntriesFragment gf = (GradeEntriesFragment) ((KindCallback)owner).target;
                AppCompatActivity a = (AppCompatActivity) gf.getActivity ();
                Uri uri = DbWrapper.logUri;
                String where = "t_log.grade=" + recordId;
                a.getContentResolver().delete(uri, where, null);
                uri = DbWrapper.gradeUri;
                where = "_id=" + recordId;
                a.getContentResolver().delete(uri, where, null);
                Toast.makeText(a, R.string.record_deleted, Toast.LENGTH_LONG).show();
                gf.reloadList();
                gf.selectionListener.onDetailsCleared();
                dialog.dismiss();
                break;
            }
            default: {
                VehicleListFragment vf = (VehicleListFragment) ((CallbackHolder) owner).target;
                AppCompatActivity a = (AppCompatActivity) vf.getActivity ();
                Uri uri = DbWrapper.logUri;
                String where = "t_log.vehicle=" + recordId;
                a.getContentResolver().delete(uri, where, null);
                uri = DbWrapper.vehicleUri;
                where = "_id=" + recordId;
                a.getContentResolver().delete(uri, where, null);
                Toast.makeText(a, R.string.record_deleted, Toast.LENGTH_LONG).show();
                vf.reloadList();
                vf.selectionListener.onDetailsCleared();
                dialog.dismiss();
            }
        }
    }
}
