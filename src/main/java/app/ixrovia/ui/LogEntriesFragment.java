package app.ixrovia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;

import callback.MultiSelectCallback;
import settings.AppState;
import welberel.Ixrovia.DbWrapper;
import welberel.Ixrovia.R;

/**
 * The fill-ups of the chosen vehicle dated from firstDate to lastDate, newest first. Several rows
 * can be chosen for deletion through a long-click.
 */
public class LogEntriesFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    // First and last date shown, as yyyymmdd. LogListFragment sets both.
    public long firstDate;
    public long lastDate;
    public ItemActionListener host = new EmptyItemListener();
    public ActionMode actionMode;
    public MultiSelectCallback actionCallback = new MultiSelectCallback(this);
    public final ArrayList<Long> selectedIds = new ArrayList<>();
    public int selectedPosition = ListView.INVALID_POSITION;
    public ListView listView;
    public LogListAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent LogListFragment opens the chosen row.
        host = (ItemActionListener) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = new EmptyItemListener();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = getListView();
        // Single choice lets a clicked row show as checked; a long-click switches to multiple.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemLongClickListener(new ItemLongClickListener(this, 2));
        adapter = new LogListAdapter(this, getActivity(),
                new String[]{"brandName", "gradeName", "volume", "date", "price"},
                new int[]{R.id.textViewListBrand, R.id.textViewListGrade, R.id.textViewListVolume,
                        R.id.textViewListDate, R.id.textViewListPrice});
        setListAdapter(adapter);
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        selectItem(position);
        host.onItemChosen(id);
    }

    public void selectItem(int position) {
        selectedPosition = position;
        listView.setItemChecked(position, true);
    }

    public static void removeLog(LogEntriesFragment fragment, long id) {
        fragment.getActivity().getContentResolver().delete(DbWrapper.logUri, "_id=?",
                new String[]{String.valueOf(id)});
    }

    public void reloadList() {
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved fill-up or a new period: either way the rows change.
        if (resultCode == Activity.RESULT_OK) {
            reloadList();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The provider ignores the projection and orders by start DESC.
        return new CursorLoader(getActivity(), DbWrapper.logUri, DbWrapper.logProjection,
                "vehicle=? and date>=? and date<=?",
                new String[]{String.valueOf(AppState.selectedVehicleId), String.valueOf(firstDate), String.valueOf(lastDate)},
                null);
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
