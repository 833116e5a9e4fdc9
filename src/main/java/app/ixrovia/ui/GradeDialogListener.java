package app.ixrovia.ui;

/**
 * onSaved fires after the save button has written the grade. onCancel fires for the cancel
 * button.
 */
public interface GradeDialogListener {
    void onSaved();
    void onCancel();
}
