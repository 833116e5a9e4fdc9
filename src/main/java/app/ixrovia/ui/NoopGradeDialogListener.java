/*
 * Grade dialog listener whose two callbacks do nothing.
 */
package app.ixrovia.ui;

public final class NoopGradeDialogListener implements GradeDialogListener {
    @Override
    public void onSaved() {
    }

    @Override
    public void onCancel() {
    }
}
