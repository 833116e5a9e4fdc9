/*
 * Callbacks for a grade picked by id and for clearing its details.
 */
package app.ixrovia.ui;

public interface GradeSelectionListener {
    void onSelected(long gradeId);
    void onDetailsCleared();
}
