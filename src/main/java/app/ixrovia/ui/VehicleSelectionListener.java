package app.ixrovia.ui;

/**
 * onVehicleSelected gets the chosen vehicle's _id. onDetailsCleared asks the host to empty its
 * details pane.
 */
public interface VehicleSelectionListener {
    void onVehicleSelected(long vehicleId);
    void onDetailsCleared();
}
