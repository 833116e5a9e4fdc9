/*
 * Builds one vehicle's efficiency text from the log provider: one line per fill-up whose
 * efficiencyV is above zero, giving its date and then the columns the two switches turn on.
 * onViewCreated labels the switches with the current units and gives each one a
 * ToggleCheckListener. onResume calls refresh, which reads showVolume and showPrice on every call.
 * refresh writes into efficiencyText, so onViewCreated must run before it.
 */
package app.ixrovia.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;

import settings.AppState;
import welberel.Ixrovia.DbWrapper;
import welberel.Ixrovia.R;

/**
 * The efficiency screen: the worked-out fill-ups of one vehicle, newest first. The first switch
 * shows the volume per 100 distance units, the second the price per distance unit.
 */
public class ToggleOwner extends Fragment {
    public boolean showVolume = true;
    public boolean showPrice = true;
    // The vehicle shown; the switches refresh with it.
    public int vehicle;
    public TextView efficiencyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.toggle_owner, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        efficiencyText = view.findViewById(R.id.textViewEfficiency);
        // AppState.unitVolume also decides, in refresh, whether stored volumes are converted.
        String distanceUnit = getString(AppState.unitDistance ? R.string.km : R.string.mile);
        String volumeUnit = getString(AppState.unitVolume ? R.string.liter : R.string.gallon);
        CompoundButton volumeSwitch = view.findViewById(R.id.switchVolume);
        volumeSwitch.setText(getString(R.string.per_100, volumeUnit, distanceUnit));
        // Each switch starts from its field, so a rebuilt view keeps the choice this instance
        // holds.
        volumeSwitch.setChecked(showVolume);
        volumeSwitch.setOnCheckedChangeListener(new ToggleCheckListener(this, 0));
        CompoundButton priceSwitch = view.findViewById(R.id.switchPrice);
        priceSwitch.setText(getString(R.string.per_distance, distanceUnit));
        priceSwitch.setChecked(showPrice);
        priceSwitch.setOnCheckedChangeListener(new ToggleCheckListener(this, 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads AppState.selectedVehicleId, so a vehicle or fill-up changed
        // elsewhere shows on return.
        refresh(AppState.selectedVehicleId);
    }

    public void refresh(int vehicle) {
        this.vehicle = vehicle;
        // The provider orders the rows by start, newest first.
        Cursor cursor = requireContext().getContentResolver().query(DbWrapper.logUri, null,
                "vehicle=? and efficiencyV>0", new String[]{String.valueOf(vehicle)}, null);
        // Always two decimals: 8.5 prints as 8.50 and 7.456 as 7.46.
        DecimalFormat format = new DecimalFormat("0.00");
        StringBuilder text = new StringBuilder();
        // With no matching rows the loop body never runs and the view is left blank.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            long date = cursor.getLong(cursor.getColumnIndex("date"));
            text.append(LogDetailsFragment.formatDate(date));
            // Columns are separated by three spaces, and a column that is switched off is left out
            // rather than blanked.
            if (showVolume) {
                double volume = cursor.getDouble(cursor.getColumnIndex("efficiencyV"));
                // Stored in liters; US gallons as LogListAdapter converts them.
                text.append("   ").append(format.format(AppState.unitVolume ? volume : volume * 0.264172));
            }
            if (showPrice) {
                text.append("   ").append(format.format(cursor.getDouble(cursor.getColumnIndex("efficiencyP"))));
            }
            text.append('\n');
        }
        cursor.close();
        efficiencyText.setText(text);
    }
}
