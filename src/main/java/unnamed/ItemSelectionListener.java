package unnamed;

/**
 * Told which item type the user tapped in the item type list.
 */
public interface ItemSelectionListener {
    void onItemSelected(ItemModel item);
}
