package app.ixrovia.ui;

/**
 * Receives item choices and clear events from a list.
 */
public interface ItemActionListener {
    /**
     * Called whenever an item is chosen.
     * @param id the id of the chosen item
     */
    void onItemChosen(long id);

    /** Called whenever a selection has been cleared. */
    void onClear();
}
