/*
 * Starts or updates a contextual action mode when a list row is long-clicked, with type choosing
 * the fragment class that target is cast to: 0 brand list, 1 grade list, 2 log list, any other
 * value vehicle list. On the single-select lists, a long click on the row already in action mode
 * returns false and changes nothing, while a click on another row finishes the old mode and starts
 * a new one tagged with that row's id. The log list instead keeps the ids in selectedIds, toggling
 * each one in or out, and switches its ListView to multiple choice when its mode starts. Every
 * branch reads and writes the fragment's public actionMode, selectedPosition and selectedIds
 * fields, so those fields and the action callbacks are state shared with the fragments.
 */
package app.ixrovia.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.ListFragment;

import java.util.Objects;

import callback.MultiSelectCallback;
import common.KindCallback;

/**
 * Delegates a long click action to the fragment that contains the ListView.
 */
public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    /**
     * Must match the runtime class of target, or the cast in onItemLongClick throws
     * ClassCastException.
     */
    public final int type;
    public final ListFragment target;

    public ItemLongClickListener(ListFragment t, int ty) {
        type = ty;
        target = t;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

        switch (type) {
            case 0: {
                BrandListFragment fragment = (BrandListFragment) target;

                if(fragment.actionMode != null) {
                    if(fragment.selectedPosition == position) {
                        // Returning false marks the long click as not consumed and keeps the
                        // existing action mode for this row.
                        return false;
                    }
                    // The old mode is finished before a new one starts, so each fragment has at
                    // most one mode open from here.
                    fragment.actionMode.finish();
                    fragment.actionMode = null;
                }

                // startSupportActionMode may return null, which is why the tag is set only after a
                // null check; actionMode then stays null and the next long click starts afresh.
                fragment.actionMode = ((AppCompatActivity)Objects.requireNonNull(fragment.getActivity ())).getDelegate ()
                        .startSupportActionMode(fragment.actionCallback);

                /*
                 * Tag the action mode with the id of the long-clicked record
                 */
                if (fragment.actionMode != null) {
                	fragment.actionMode.setTag(id);
                }

                view.setSelected(true);
                // selectItem gets the adapter position, not the id: with record 42 in row 3, the
                // tag holds 42 and selectItem receives 3.
                fragment.selectItem(position);

                return true;
            }
            case 1: {
                GradeEntriesFragment fragment = (GradeEntriesFragment) target;

                if(fragment.actionMode != null) {
                    if(fragment.selectedPosition == position) {
                        return false;
                    }
                    fragment.actionMode.finish();
                    fragment.actionMode = null;
                }

                // requireNonNull throws NullPointerException if the fragment is no longer attached
                // to an activity.
                AppCompatActivity host = (AppCompatActivity) Objects.requireNonNull(fragment.getActivity ());
                KindCallback callback = fragment.actionCallback;
                fragment.actionMode = host.getDelegate ().startSupportActionMode(callback);

                /*
                 * Tag the action mode with the id of the long-clicked record
                 */
                if (fragment.actionMode != null) {
                	fragment.actionMode.setTag(id);
                }

                view.setSelected(true);
                fragment.selectItem(position);

                return true;
            }
            case 2: {
                LogEntriesFragment fragment = (LogEntriesFragment) target;

                // Multi-select: a long-click toggles the id. Removing the last id ends the action
                // mode. An invalid position unchecks the row at selectedPosition instead.
                if (fragment.actionMode != null) {
                    if (fragment.selectedIds.contains(id)) {
                        // Passing a Long removes the entry by value rather than by index.
                        fragment.selectedIds.remove(Long.valueOf(id));
                        // invalidate makes the action mode prepare its menu again, so it can
                        // reflect the changed selection.
                        fragment.actionMode.invalidate();
                        view.setSelected(false);
                        if(position == ListView.INVALID_POSITION){
                            fragment.listView.setItemChecked(fragment.selectedPosition , false);
                        }else {
                            fragment.listView.setItemChecked(position , false);
                        }
                        if(fragment.selectedIds.isEmpty())
                        {
                            fragment.actionMode.finish();
                            fragment.actionMode = null;
                        }
                        return true;
                    }
                    // Reached only when the id was absent, so no duplicates enter while the mode
                    // is open; with {5} selected, a long click on 9 gives {5, 9}.
                    fragment.selectedIds.add(id);
                    fragment.actionMode.invalidate();

                }else {
                    AppCompatActivity host = (AppCompatActivity) Objects.requireNonNull(fragment.getActivity ());
                    MultiSelectCallback callback = fragment.actionCallback;
                    fragment.actionMode = host.getDelegate ().startSupportActionMode(callback);
                    /*
                     * Tag the action mode with the id of the long-clicked record
                     */
                    if (fragment.actionMode != null) {
                        fragment.actionMode.setTag(id);
                    }

                    // Multiple choice lets several rows stay checked at once, which the toggling
                    // above relies on through setItemChecked.
                    fragment.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    fragment.selectedIds.add(id);
                }

                view.setSelected(true);
                // Both the add path and the start path end here; the remove path has already
                // returned.
                fragment.selectItem(position);

                return true;
            }
            default: {
                VehicleListFragment fragment = (VehicleListFragment) target;

                if(fragment.actionMode != null) {
                    if(fragment.selectedPosition == position) {
                        return false;
                    }
                    fragment.actionMode.finish();
                    fragment.actionMode = null;
                }

                fragment.actionMode = ((AppCompatActivity)Objects.requireNonNull(fragment.getActivity ())).getDelegate ()
                        .startSupportActionMode(fragment.actionCallback);

                /*
                 * Tag the action mode with the id of the long-clicked record
                 */
                if (fragment.actionMode != null) {
                	fragment.actionMode.setTag(id);
                }

                view.setSelected(true);
                fragment.selectItem(position);

                return true;
            }
        }
    }
}
