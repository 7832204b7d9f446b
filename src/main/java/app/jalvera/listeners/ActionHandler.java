package app.jalvera.listeners;

import kotlin.jvm.functions.Function0;

/**
 * A drawer action without an argument: the private space's tap and long press, the search mode in
 * use, and, as the drawer's selection listener, what runs when its first results are shown.
 */
public interface ActionHandler extends Function0<Object>, SelectionListener {
    @Override
    default void onResultsShown() {
        invoke();
    }
}
