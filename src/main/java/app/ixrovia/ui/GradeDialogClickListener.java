/*
 * Handles the grade dialog's two buttons. Cancel reports straight to the fragment's
 * dialogListener. Save writes the name from gradeNameText through the ContentResolver at
 * DbWrapper.gradeUri, and reports onSaved only after that write returns without throwing.
 */
package app.ixrovia.ui;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.Objects;

import welberel.Ixrovia.DbWrapper;
import welberel.Ixrovia.R;

public final class GradeDialogClickListener implements View.OnClickListener {
    // 0 cancels the dialog, any other value saves the grade
    public final int which;
    public final GradeDetailFragment gradeDetailFragment;

    public GradeDialogClickListener(GradeDetailFragment gradeDetailFragment, int which) {
        this.which = which;
        this.gradeDetailFragment = gradeDetailFragment;
    }

    @Override
    public void onClick(View view) {
        switch (which) {
            case 0:
                gradeDetailFragment.dialogListener.onCancel();
                return;
            default:
                try {
                    // The text is saved exactly as typed, so an empty name is passed to the
                    // provider unchanged.
                    String gradeName = gradeDetailFragment.gradeNameText.getText().toString();
                    // A null gradeId marks a new grade, which is inserted; otherwise the row with
                    // that _id is updated.
                    if (gradeDetailFragment.gradeId == null) {
                        Context context = gradeDetailFragment.getActivity();
                        // If getActivity() returns null, this throws and the catch below reports it.
                        Objects.requireNonNull(context);
                        ContentValues values = new ContentValues();
                        values.put("gradeName", gradeName);
                        context.getContentResolver().insert(DbWrapper.gradeUri, values);
                    } else {
                        Context context = gradeDetailFragment.getActivity();
                        Objects.requireNonNull(context);
                        // gradeId is a boxed value that is unboxed only after the null check
                        // above, then built into the where clause as a plain number.
                        long gradeId = gradeDetailFragment.gradeId;
                        ContentValues values = new ContentValues();
                        values.put("gradeName", gradeName);
                        String where = "_id=" + gradeId;
                        context.getContentResolver().update(DbWrapper.gradeUri, values, where, null);
                    }
                    // Skipped when any step above throws, so the listener hears only of writes
                    // that completed.
                    gradeDetailFragment.dialogListener.onSaved();
                } catch (Exception e) {
                    // A failure is told to the user, and the dialog stays open.
                    e.printStackTrace();
                    Toast.makeText(view.getContext(), R.string.save_failed, Toast.LENGTH_LONG).show();
                }
                return;
        }
    }
}
