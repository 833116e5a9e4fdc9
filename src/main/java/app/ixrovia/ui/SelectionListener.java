package app.ixrovia.ui;

/**
 * Callback invoked by a list on its host when the selection changes.
 */
public interface SelectionListener {

	/**
     * Called whenever a ListView item is selected.
     * @param id the id of the selected item
     */
	void onItemSelected(long id);

	/** Called whenever a selection has been cleared. */
	void onSelectionCleared();
}
