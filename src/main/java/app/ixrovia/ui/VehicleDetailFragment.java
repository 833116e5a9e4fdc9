package app.ixrovia.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import welberel.Ixrovia.DbWrapper;
import welberel.Ixrovia.R;

/**
 * Adds or renames one vehicle. VehicleDialogClickListener reads the fields below when a button is
 * clicked.
 */
public class VehicleDetailFragment extends NameDetailFragment {
    public EditText vehicleNameText;

    /**
     * The vehicle being edited, or null for a new vehicle.
     */
    public Long vehicleId;

    /**
     * A no-op until attached and after detach, so a click that comes late reaches no host.
     */
    public VehicleDialogListener dialogListener = new NoopVehicleDialogListener();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dialogListener = (VehicleDialogListener) host(VehicleDialogListener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dialogListener = new NoopVehicleDialogListener();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        vehicleNameText = view.findViewById(R.id.editTextName);
        vehicleId = bind(view, new VehicleDialogClickListener(this, 1),
                new VehicleDialogClickListener(this, 0), DbWrapper.vehicleUri, "vehicleName");
    }
}
