/*
 * Lists the brand table's rows through RecordListFragment and passes each clicked row's id to the
 * host's onItemSelected.
 */
package app.ixrovia.ui;

import compat.CallbackHolder;
import welberel.Ixrovia.DbWrapper;

/**
 * The t_brand rows with their icons. Its host is BrandParentFragment.
 */
public class BrandListFragment extends RecordListFragment<SelectionListener, CallbackHolder> {

    public BrandListFragment() {
        // EmptySelectionListener receives the clicks until onAttach replaces it with the parent
        // fragment.
        super(DbWrapper.brandUri, DbWrapper.brandProjection, 0, 0, new EmptySelectionListener());
        actionCallback = new CallbackHolder(this, 0);
    }

    @Override
    protected void notifySelected(long id) {
        selectionListener.onItemSelected(id);
    }
}
