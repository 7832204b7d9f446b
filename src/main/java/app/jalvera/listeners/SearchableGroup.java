/*
 * Value pair of a list of views and a search terms string, with equality, hashing and a
 * "Group(...)" text form over both fields.
 */
package app.jalvera.listeners;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SearchableGroup {
    public final List views;
    public final String terms;

    /**
     * terms is null-checked. views must also be non-null, because hashCode calls its hashCode
     * directly.
     */
    public SearchableGroup(List list, String terms) {
        Intrinsics.checkNotNullParameter(terms, "terms");
        this.views = list;
        this.terms = terms;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof SearchableGroup) || !Intrinsics.areEqual(this.views, ((SearchableGroup) obj).views) || !Intrinsics.areEqual(this.terms, ((SearchableGroup) obj).terms)) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // views.hashCode() * 31 + terms.hashCode(). List hashing goes by element and order, so
        // equal lists in the same order give the same value.
        return this.terms.hashCode() + (this.views.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Group(views=" + this.views + ", terms=" + this.terms + ")";
    }
}
