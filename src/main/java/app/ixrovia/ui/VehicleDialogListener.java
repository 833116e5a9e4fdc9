package app.ixrovia.ui;

/**
 * onSaved fires after the save button has written the vehicle. onCancel fires for the cancel
 * button.
 */
public interface VehicleDialogListener {
    void onSaved();
    void onCancel();
}
