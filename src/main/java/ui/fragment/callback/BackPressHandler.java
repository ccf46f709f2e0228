package ui.fragment.callback;

/**
 * A page that may handle the back key itself.
 */
public interface BackPressHandler {
    /**
     * @return true when the page handled it
     */
    boolean onBackPressed();
}
