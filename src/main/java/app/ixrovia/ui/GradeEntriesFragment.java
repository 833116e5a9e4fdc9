/*
 * Lists the grade table's rows through RecordListFragment and passes each clicked row's id to the
 * host's onSelected.
 */
package app.ixrovia.ui;

import common.KindCallback;
import welberel.Ixrovia.DbWrapper;

/**
 * The t_grade rows. Its host is GradeListFragment.
 */
public class GradeEntriesFragment extends RecordListFragment<GradeSelectionListener, KindCallback> {

    public GradeEntriesFragment() {
        // NoopGradeSelectionListener receives the clicks until onAttach sets the parent fragment
        // as the listener.
        super(DbWrapper.gradeUri, DbWrapper.gradeProjection, 1, 1, new NoopGradeSelectionListener());
        actionCallback = new KindCallback(this);
    }

    @Override
    protected void notifySelected(long id) {
        selectionListener.onSelected(id);
    }
}
