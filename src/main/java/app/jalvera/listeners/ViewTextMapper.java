/*
 * Maps objects for a VisibilityFilter host, with mode choosing the mapping. Mode 1 turns a string
 * resource name into text and caches each result in host.viewStates. Mode 0 turns a card ViewGroup
 * into a Card, splitting its content into groups at plain View separators and labelling them with
 * the header title. Any other mode returns host.describeView for a view.
 */
package app.jalvera.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ViewTextMapper implements Function1 {
    public final VisibilityFilter host;
    public final int mode;

    public ViewTextMapper(VisibilityFilter visibilityFilter, int i) {
        this.host = visibilityFilter;
        this.mode = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                String name = (String) obj;
                Intrinsics.checkNotNullParameter(name, "name");
                LinkedHashMap linkedHashMap = this.host.viewStates;
                Context context = this.host.context;
                CharSequence charSequence = (CharSequence) linkedHashMap.get(name);
                if (charSequence == null) {
                    VisibilityFilter visibilityFilter = this.host;
                    // getIdentifier returns 0 when no string resource has that name; the empty
                    // text is cached as well, so an unknown name is searched for only once.
                    int identifier = context.getResources().getIdentifier(name, "string", context.getPackageName());
                    if (identifier == 0) {
                        charSequence = "";
                    } else {
                        charSequence = VisibilityFilter.join(visibilityFilter.items, new ResourceStringMapper(identifier));
                    }
                    linkedHashMap.put(name, charSequence);
                }
                return charSequence;
            } else {
                View view = (View) obj;
                Intrinsics.checkNotNullParameter(view, "it");
                return this.host.describeView(view);
            }
        }
        ViewGroup viewGroup = (ViewGroup) obj;
        Intrinsics.checkNotNullParameter(viewGroup, "card");
        VisibilityFilter host = this.host;
        String label = null;
        LinearLayout layout = viewGroup instanceof LinearLayout ? (LinearLayout) viewGroup : null;
        // A vertical card starting with a TextView has a header
        SettingsSection header;
        if (layout != null) {
            // Orientation 1 is vertical; a horizontal layout, or one whose first child is not a
            // TextView, gets no header.
            if (layout.getOrientation() != 1 || !(layout.getChildAt(0) instanceof TextView)) {
                layout = null;
            }
            header = layout != null ? new SettingsSection(host.context, layout) : null;
        } else {
            header = null;
        }
        ViewGroup content;
        // Without a header, or when the header's content is null, the card itself is scanned.
        if (header == null || (content = header.content) == null) {
            content = viewGroup;
        }
        if (header != null) {
            label = host.describeView(header.title);
        }
        // A card without a header ends up with an empty label.
        if (label == null) {
            label = "";
        }
        ArrayList groups = new ArrayList();
        Ref.ObjectRef currentGroup = new Ref.ObjectRef();
        currentGroup.element = new ArrayList();
        // Plain View children act as separators between groups
        for (int index = 0; index < content.getChildCount(); index++) {
            View childAt = content.getChildAt(index);
            if (childAt == null) {
                throw new IndexOutOfBoundsException();
            }
            // getClass().equals matches only exact View instances; TextViews and other subclasses
            // count as content, not separators.
            if (childAt.getClass().equals(View.class)) {
                VisibilityFilter.flushGroup(currentGroup, groups, label, host);
            } else {
                ((Collection) currentGroup.element).add(childAt);
            }
        }
        // The final flush covers children after the last separator: for children A, separator, B,
        // C, [A] goes to flushGroup at the separator and [B, C] goes here.
        VisibilityFilter.flushGroup(currentGroup, groups, label, host);
        return new Card(viewGroup, content, header, groups);
    }
}
