/*
 * Grade selection listener whose two callbacks ignore every event.
 */
package app.ixrovia.ui;

public final class NoopGradeSelectionListener implements GradeSelectionListener {

    @Override
    public void onSelected(long gradeId) {
    }

    @Override
    public void onDetailsCleared() {
    }
}
