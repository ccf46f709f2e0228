package ui.fragment.callback;

/**
 * A page laid out under the status bar that keeps its content below the given top offset.
 */
public interface WindowInsetsFitter {
    void fitSystemWindowTop(int topPx);
}
