package app.ixrovia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import welberel.Ixrovia.R;

/**
 * What the brand, grade and vehicle lists share: one table's rows through BrandListAdapter, a
 * single checked row, and a long-click that opens an action mode. L is the host's listener type,
 * C the action mode callback type; ItemLongClickListener and DeleteRecordClickListener use the
 * public fields.
 */
public abstract class RecordListFragment<L, C extends ActionMode.Callback> extends ListFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    public L selectionListener;
    public C actionCallback;
    public ActionMode actionMode;
    public int selectedPosition = ListView.INVALID_POSITION;
    private BrandListAdapter adapter;

    private final Uri uri;
    private final String[] projection;
    private final int adapterMode;
    private final int longClickType;

    /**
     * noop stands in for the host until onAttach. adapterMode is BrandListAdapter's, longClickType
     * ItemLongClickListener's.
     */
    protected RecordListFragment(Uri uri, String[] projection, int adapterMode, int longClickType, L noop) {
        this.uri = uri;
        this.projection = projection;
        this.adapterMode = adapterMode;
        this.longClickType = longClickType;
        selectionListener = noop;
    }

    /** Tells the host that the row with this id was clicked. */
    protected abstract void notifySelected(long id);

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is the screen fragment that put this list in its list container.
        selectionListener = (L) getParentFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter binds the rows itself; the name column (second in each projection) is only
        // mapped to satisfy SimpleCursorAdapter.
        adapter = new BrandListAdapter(getActivity(), new String[]{projection[1]},
                new int[]{R.id.textViewName}, adapterMode);
        setListAdapter(adapter);
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getListView().setOnItemLongClickListener(new ItemLongClickListener(this, longClickType));
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        selectItem(position);
        notifySelected(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A details activity that saved: new or renamed rows show.
        if (resultCode == Activity.RESULT_OK) {
            reloadList();
        }
    }

    public void selectItem(int position) {
        getListView().setItemChecked(position, true);
        selectedPosition = position;
    }

    /** Queries the table again. An open action mode ends, as its row may be gone. */
    public void reloadList() {
        if (actionMode != null) {
            actionMode.finish();
        }
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), uri, projection, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }
}
