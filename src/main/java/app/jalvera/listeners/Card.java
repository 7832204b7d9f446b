/*
 * Immutable holder pairing a settings card view with its row container, an optional section and a
 * list of groups, with equality, hash and text form over all four fields.
 */
package app.jalvera.listeners;

import android.view.ViewGroup;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class Card {
    public final ArrayList groups;
    public final ViewGroup rows;
    public final SettingsSection section;
    public final ViewGroup view;

    /**
     * Only view is null-checked. rows and groups are dereferenced directly by equals and hashCode,
     * so they must not be null there; section may be null.
     */
    public Card(ViewGroup viewGroup, ViewGroup viewGroup2, SettingsSection settingsSection, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(viewGroup, "view");
        this.view = viewGroup;
        this.rows = viewGroup2;
        this.section = settingsSection;
        this.groups = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Card)) {
                return false;
            }
            Card card = (Card) obj;
            // Views compare by identity, since View does not override equals. groups compare
            // element by element through ArrayList.equals.
            if (!Intrinsics.areEqual(this.view, card.view) || !this.rows.equals(card.rows) || !Intrinsics.areEqual(this.section, card.section) || !this.groups.equals(card.groups)) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A 31-based chain in the order view, rows, section, groups, where a null section adds 0.
        int hashCode = (this.rows.hashCode() + (this.view.hashCode() * 31)) * 31;
        SettingsSection settingsSection = this.section;
        return this.groups.hashCode() + ((hashCode + (settingsSection == null ? 0 : settingsSection.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "Card(view=" + this.view + ", rows=" + this.rows + ", section=" + this.section + ", groups=" + this.groups + ")";
    }
}
