/*
 * Handles the vehicle dialog's two buttons. Cancel reports straight to the fragment's
 * dialogListener. Save writes the name from vehicleNameText through the ContentResolver at
 * DbWrapper.vehicleUri, and reports onSaved only once that insert or update returns without
 * throwing.
 */
package app.ixrovia.ui;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.Objects;

import welberel.Ixrovia.DbWrapper;
import welberel.Ixrovia.R;

public final class VehicleDialogClickListener implements View.OnClickListener {
    // 0 cancels the dialog, any other value saves the vehicle
    public final int which;
    public final VehicleDetailFragment vehicleDetailFragment;

    public VehicleDialogClickListener(VehicleDetailFragment vehicleDetailFragment, int which) {
        this.which = which;
        this.vehicleDetailFragment = vehicleDetailFragment;
    }

    @Override
    public void onClick(View view) {
        switch (which) {
            case 0:
                vehicleDetailFragment.dialogListener.onCancel();
                return;
            default:
                try {
                    // The name is saved exactly as typed, so an empty name is passed to the
                    // provider unchanged.
                    String vehicleName = vehicleDetailFragment.vehicleNameText.getText().toString();
                    // A null vehicleId marks a new vehicle, which is inserted; otherwise the row
                    // with that _id is updated.
                    if (vehicleDetailFragment.vehicleId == null) {
                        Context context = vehicleDetailFragment.getActivity();
                        // If getActivity() returns null, this throws and the catch below reports it.
                        Objects.requireNonNull(context);
                        ContentValues values = new ContentValues();
                        values.put("vehicleName", vehicleName);
                        context.getContentResolver().insert(DbWrapper.vehicleUri, values);
                    } else {
                        Context context = vehicleDetailFragment.getActivity();
                        Objects.requireNonNull(context);
                        // vehicleId is a boxed value that is unboxed only after the null check
                        // above, then built into the where clause as a plain number.
                        long vehicleId = vehicleDetailFragment.vehicleId;
                        ContentValues values = new ContentValues();
                        values.put("vehicleName", vehicleName);
                        String where = "_id=" + vehicleId;
                        context.getContentResolver().update(DbWrapper.vehicleUri, values, where, null);
                    }
                    // Skipped when any step above throws, so the listener hears only of writes
                    // that completed.
                    vehicleDetailFragment.dialogListener.onSaved();
                } catch (Exception e) {
                    // A failure is told to the user, and the dialog stays open.
                    e.printStackTrace();
                    Toast.makeText(view.getContext(), R.string.save_failed, Toast.LENGTH_LONG).show();
                }
                return;
        }
    }
}
