package app.ixrovia.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import welberel.Ixrovia.R;

/**
 * The name form that GradeDetailFragment and VehicleDetailFragment share: a name field, an OK
 * button and a close button that shows in two-pane mode only. An "_id" in the arguments names
 * the record to edit; without one the form makes a new record.
 */
public abstract class NameDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.name_details_fragment, container, false);
    }

    /**
     * The form's listener: the activity when it is one (the single-pane details activity), else
     * the parent fragment (the screen that shows the form beside its list).
     */
    Object host(Class<?> listenerType) {
        return listenerType.isInstance(getActivity()) ? getActivity() : getParentFragment();
    }

    /**
     * Wires the buttons and fills the name field from the record's column in uri. Returns the
     * record's id, or null for a new record.
     */
    Long bind(View view, View.OnClickListener ok, View.OnClickListener close, Uri uri, String column) {
        Bundle args = getArguments();
        view.findViewById(R.id.buttonNameOk).setOnClickListener(ok);
        View closeView = view.findViewById(R.id.imageViewNameClose);
        closeView.setOnClickListener(close);
        closeView.setVisibility(args.getBoolean("twoPane") ? View.VISIBLE : View.GONE);
        // getLong gives 0 for a missing "_id", and ids start at 1, so 0 means a new record.
        long id = args.getLong("_id");
        if (id == 0) {
            return null;
        }
        Cursor cursor = requireContext().getContentResolver().query(uri, new String[]{column},
                "_id=?", new String[]{String.valueOf(id)}, null);
        // DbWrapper returns its cursors already on the first row.
        ((EditText) view.findViewById(R.id.editTextName)).setText(cursor.getString(0));
        cursor.close();
        return id;
    }
}
