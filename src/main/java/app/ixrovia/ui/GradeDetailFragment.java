package app.ixrovia.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import welberel.Ixrovia.DbWrapper;
import welberel.Ixrovia.R;

/**
 * Adds or renames one grade. GradeDialogClickListener reads the fields below when a button is
 * clicked.
 */
public class GradeDetailFragment extends NameDetailFragment {
    public EditText gradeNameText;

    /**
     * The grade being edited, or null for a new grade.
     */
    public Long gradeId;

    /**
     * A no-op until attached and after detach, so a click that comes late reaches no host.
     */
    public GradeDialogListener dialogListener = new NoopGradeDialogListener();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dialogListener = (GradeDialogListener) host(GradeDialogListener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dialogListener = new NoopGradeDialogListener();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        gradeNameText = view.findViewById(R.id.editTextName);
        gradeId = bind(view, new GradeDialogClickListener(this, 1), new GradeDialogClickListener(this, 0),
                DbWrapper.gradeUri, "gradeName");
    }
}
