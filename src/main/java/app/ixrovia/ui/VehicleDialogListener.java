package app.ixrovia.ui;

/**
 * onSaved fires after the save button even if the write failed. onCancel fires for the cancel
 * button.
 */
public interface VehicleDialogListener {
    void onSaved();
    void onCancel();
}
