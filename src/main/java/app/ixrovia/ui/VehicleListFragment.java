package app.ixrovia.ui;

import compat.CallbackHolder;
import welberel.Ixrovia.DbWrapper;

/**
 * The t_vehicle rows, the key icon on the selected vehicle. Its host is VehicleParentFragment.
 */
public class VehicleListFragment extends RecordListFragment<VehicleSelectionListener, CallbackHolder> {

    /** Ignores all events until the host is attached. */
    private static final VehicleSelectionListener NO_HOST = new VehicleSelectionListener() {
        @Override
        public void onVehicleSelected(long vehicleId) {
        }

        @Override
        public void onDetailsCleared() {
        }
    };

    public VehicleListFragment() {
        super(DbWrapper.vehicleUri, DbWrapper.vehicleProjection, 2, 3, NO_HOST);
        actionCallback = new CallbackHolder(this, 2);
    }

    @Override
    protected void notifySelected(long id) {
        selectionListener.onVehicleSelected(id);
    }
}
