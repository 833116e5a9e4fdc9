package app.ixrovia.ui;

import common.KindCallback;
import welberel.Ixrovia.DbWrapper;

/**
 * The t_grade rows. Its host is GradeListFragment.
 */
public class GradeListFragment2 extends RecordListFragment<GradeSelectionListener, KindCallback> {

    public GradeListFragment2() {
        super(DbWrapper.gradeUri, DbWrapper.gradeProjection, 1, 1, new NoopGradeSelectionListener());
        actionCallback = new KindCallback(this);
    }

    @Override
    protected void notifySelected(long id) {
        selectionListener.onSelected(id);
    }
}
