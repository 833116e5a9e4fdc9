package app.ixrovia.ui;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;

import java.util.Objects;

import welberel.Ixrovia.DbWrapper;

/**
 * Handles both buttons of the grade dialog. Saving inserts or updates through the content
 * resolver, then notifies dialogListener.
 */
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
                    String gradeName = gradeDetailFragment.gradeNameText.getText().toString();
                    // A null gradeId means a new grade, which is inserted. Otherwise only the row
                    // with that id is updated.
                    if (gradeDetailFragment.gradeId == null) {
                        Context context = gradeDetailFragment.getActivity();
                        // If getActivity() returns null, this throws and the catch below only logs it.
                        Objects.requireNonNull(context);
                        ContentValues values = new ContentValues();
                        values.put("gradeName", gradeName);
                        context.getContentResolver().insert(DbWrapper.gradeUri, values);
                    } else {
                        Context context = gradeDetailFragment.getActivity();
                        Objects.requireNonNull(context);
                        long gradeId = gradeDetailFragment.gradeId;
                        ContentValues values = new ContentValues();
                        values.put("gradeName", gradeName);
                        // The id is a long, so the clause holds only a number.
                        String where = "_id=" + gradeId;
                        context.getContentResolver().update(DbWrapper.gradeUri, values, where, null);
                    }
                } catch (Exception e) {
                    // Failures are only logged. onSaved below still runs, so the dialog closes
                    // even when nothing was written.
                    e.printStackTrace();
                }
                gradeDetailFragment.dialogListener.onSaved();
                return;
        }
    }
}
