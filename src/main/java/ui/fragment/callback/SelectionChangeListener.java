package ui.fragment.callback;

/**
 * A tab page told when it stops or starts being the selected tab.
 */
public interface SelectionChangeListener {
    void onSelectedChanged(boolean selected);
}
