/*
 * Stateless singleton predicate that is true for ViewGroup instances and false for anything else,
 * null included.
 */
package app.jalvera.listeners;

import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;

public final class ViewGroupPredicate implements Function1<Object, Boolean> {

    public static final ViewGroupPredicate INSTANCE = new ViewGroupPredicate();

    @Override
    public final Boolean invoke(Object view) {
        return view instanceof ViewGroup;
    }
}
