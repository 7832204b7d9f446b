package app.jalvera.listeners;

/**
 * Told when the drawer's first non-empty search results are shown.
 */
public interface SelectionListener {
    void onResultsShown();
}
