package app.jalvera.listeners;

import kotlin.jvm.functions.Function0;

/**
 * A drawer action without an argument: the private space's tap and long press, and the search
 * mode in use.
 */
public interface ActionHandler extends Function0<Object> {
}
