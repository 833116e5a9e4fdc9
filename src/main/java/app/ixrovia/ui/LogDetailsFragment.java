package app.ixrovia.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import settings.AppState;
import welberel.Ixrovia.DbWrapper;
import welberel.Ixrovia.R;

/**
 * The form of one fill-up. A null recordId means a new fill-up, inserted on save; otherwise the
 * row with that _id is loaded and updated.
 */
public class LogDetailsFragment extends Fragment {
    public static final NoOpListCallbacks NO_CALLBACKS = new NoOpListCallbacks();
    public ListCallbacks callbacks = NO_CALLBACKS;
    public Long recordId;
    public int vehicle;
    public EditText odometerField;
    public CheckBox emptyBox;
    public EditText volumeField;
    public EditText priceField;
    public Spinner gradeSpinner;
    public Spinner brandSpinner;
    public EditText dateField;
    public EditText commentField;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is preferred; beside the list the parent LogListFragment takes the calls.
        if (getActivity() instanceof ListCallbacks) {
            callbacks = (ListCallbacks) getActivity();
        } else {
            callbacks = (ListCallbacks) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = NO_CALLBACKS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.log_details_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        odometerField = view.findViewById(R.id.editTextStart);
        emptyBox = view.findViewById(R.id.checkBoxEmpty);
        volumeField = view.findViewById(R.id.editTextVolume);
        priceField = view.findViewById(R.id.editTextPrice);
        gradeSpinner = view.findViewById(R.id.spinnerGrade);
        brandSpinner = view.findViewById(R.id.spinnerBrand);
        dateField = view.findViewById(R.id.editTextDate);
        commentField = view.findViewById(R.id.editTextComment);
        volumeField.setHint(AppState.unitVolume ? R.string.log_volume_liters : R.string.log_volume_gallons);
        gradeSpinner.setAdapter(choices(DbWrapper.gradeUri, DbWrapper.gradeProjection, "gradeName"));
        brandSpinner.setAdapter(choices(DbWrapper.brandUri, DbWrapper.brandProjection, "brandName"));
        view.findViewById(R.id.buttonLogOk).setOnClickListener(new DetailClickListener(this, 1));
        Button close = view.findViewById(R.id.buttonLogClose);
        Bundle args = getArguments();
        // Only beside the list is there a pane to close; the activity has its up arrow.
        if (args.getBoolean("twoPane")) {
            close.setOnClickListener(new DetailClickListener(this, 0));
        } else {
            close.setVisibility(View.GONE);
        }
        vehicle = AppState.selectedVehicleId;
        if (!args.containsKey("_id")) {
            dateField.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
            return;
        }
        recordId = args.getLong("_id");
        // The provider joins t_brand and t_grade, so the id column is named with its table.
        Cursor c = getActivity().getContentResolver().query(DbWrapper.logUri, DbWrapper.logProjection,
                "t_log._id=?", new String[]{String.valueOf(recordId)}, null);
        vehicle = c.getInt(c.getColumnIndex("vehicle"));
        odometerField.setText(String.valueOf(c.getInt(c.getColumnIndex("start"))));
        emptyBox.setChecked(c.getInt(c.getColumnIndex("empty")) == 1);
        double liters = c.getDouble(c.getColumnIndex("volume"));
        volumeField.setText(String.valueOf(Math.round((AppState.unitVolume ? liters : liters * 0.264172) * 1000) / 1000.0));
        priceField.setText(String.valueOf(c.getDouble(c.getColumnIndex("price"))));
        select(gradeSpinner, c.getLong(c.getColumnIndex("grade")));
        select(brandSpinner, c.getLong(c.getColumnIndex("brand")));
        dateField.setText(formatDate(c.getLong(c.getColumnIndex("date"))));
        commentField.setText(c.getString(c.getColumnIndex("comment")));
        c.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The spinners' cursors were opened with the view, so they close with it.
        ((SimpleCursorAdapter) gradeSpinner.getAdapter()).changeCursor(null);
        ((SimpleCursorAdapter) brandSpinner.getAdapter()).changeCursor(null);
    }

    // The rows of a grade or brand table, shown by name; the spinner's item id is the row's _id.
    public final SimpleCursorAdapter choices(Uri uri, String[] projection, String column) {
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_spinner_item,
                cursor, new String[]{column}, new int[]{android.R.id.text1}, 0);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    public static void select(Spinner spinner, long id) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemIdAtPosition(i) == id) {
                spinner.setSelection(i);
            }
        }
    }

    // yyyymmdd as yyyy-mm-dd, the form the date field is typed in.
    public static String formatDate(long date) {
        return String.format(Locale.US, "%d-%02d-%02d", date / 10000, date / 100 % 100, date % 100);
    }

    // Throws, after a toast, when a field is not a number or the fill-up is out of order with a
    // saved one, so that DetailClickListener keeps the form open.
    public final void saveRecord() {
        FuelRecord record = new FuelRecord();
        record.vehicle = vehicle;
        try {
            record.start = Integer.parseInt(odometerField.getText().toString().trim());
            double volume = Double.parseDouble(volumeField.getText().toString().trim());
            // Stored as liters, whatever the unit typed.
            record.volume = AppState.unitVolume ? volume : volume / 0.264172;
            record.price = Double.parseDouble(priceField.getText().toString().trim());
            String date = dateField.getText().toString().trim().replace("-", "");
            if (date.length() != 8) {
                throw new NumberFormatException("date " + date);
            }
            record.date = Long.parseLong(date);
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), R.string.log_not_a_number, Toast.LENGTH_LONG).show();
            throw e;
        }
        record.empty = emptyBox.isChecked();
        record.grade = (int) gradeSpinner.getSelectedItemId();
        record.brand = (int) brandSpinner.getSelectedItemId();
        record.comment = commentField.getText().toString();
        if (!DbWrapper.hasNoOverlap(record)) {
            Toast.makeText(getActivity(), R.string.log_out_of_order, Toast.LENGTH_LONG).show();
            throw new IllegalArgumentException("fill-up out of order");
        }
        try {
            if (recordId == null) {
                DbWrapper.insertLog(getActivity(), record);
            } else {
                DbWrapper.updateLog(getActivity(), recordId, record);
            }
        } catch (RuntimeException e) {
            Toast.makeText(getActivity(), R.string.save_failed, Toast.LENGTH_LONG).show();
            throw e;
        }
    }
}
