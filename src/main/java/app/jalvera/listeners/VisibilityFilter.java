/*
 * Filters a settings screen by text. The constructor turns each child card of the sections layout,
 * except the identity card, into a searchable section of row groups, and filter shows only groups
 * whose search terms contain every query word. Before the first non-empty query it snapshots the
 * visibility of each card and its direct rows into savedVisibility; later queries filter against
 * that snapshot, and an empty query puts it back and clears it. flushGroup closes one group with
 * search text built by join, and describeView builds a view's text from its tag or text and its
 * children.
 */
package app.jalvera.listeners;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.launcher.util.LauncherUtils;
import app.launcher.util.HashHelper;

import com.pierspad.betterlauncher.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class VisibilityFilter {
    public final Context context;
    /**
     * True while savedVisibility holds the snapshot taken before filtering; only an empty query
     * resets it.
     */
    public boolean filterApplied;
    public final List items;
    public final LinkedHashMap viewStates;
    /**
     * Maps each card view and each direct row of a card to its visibility before filtering;
     * insertion order is kept, so restoring walks views in snapshot order.
     */
    public final LinkedHashMap savedVisibility;
    /**
     * Cards built by the constructor; filter reads each one's view, rows container, groups and
     * optional section.
     */
    public final List sections;

    public VisibilityFilter(Context context, LinearLayout sectionsLayout) {
        this.context = context;
        // Resources for the current locale and for English
        Resources[] resourcesArr = new Resources[2];
        resourcesArr[0] = context.getResources();
        // The configuration is copied so setting the English locale leaves the context's own
        // configuration alone; createConfigurationContext then yields resources that resolve in
        // English.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.ENGLISH);
        resourcesArr[1] = context.createConfigurationContext(configuration).getResources();
        this.items = Arrays.asList(resourcesArr);
        this.viewStates = new LinkedHashMap();
        this.savedVisibility = new LinkedHashMap();
        // Every child card but the identity card, split into its groups.
        ArrayList sections = new ArrayList();
        for (int i = 0; i < sectionsLayout.getChildCount(); i++) {
            View child = sectionsLayout.getChildAt(i);
            // Only children the predicate accepts are kept, and the identity card is always left
            // out, so filter never changes its visibility.
            if (ViewGroupPredicate.INSTANCE.invoke(child) && child.getId() != R.id.settingsIdentity) {
                sections.add(new ViewTextMapper(this, 0).invoke(child));
            }
        }
        this.sections = sections;
    }

    /**
     * Closes the group being collected: if the pending list has views, adds a group holding a copy
     * of them with accent-stripped terms made of str and each view's mapped text, e.g. str
     * "Display" with texts "Size" and "Clock" gives terms from "Display Size Clock". The pending
     * list is replaced with a new empty one either way, so each call starts a fresh group.
     */
    public static final void flushGroup(ObjectRef objectRef, ArrayList arrayList, String str, VisibilityFilter owner) {
        if (!((Collection) objectRef.element).isEmpty()) {
            arrayList.add(new SearchableGroup(new ArrayList((Collection) objectRef.element),
                LauncherUtils.stripAccents(str + " " + join((Iterable) objectRef.element, new ViewTextMapper(owner, 2)))));
        }
        objectRef.element = new ArrayList();
    }

    // Shows only the groups whose terms contain every query word; an empty query restores the saved visibility.
    public final int filter(String queryText) {
        String search = LauncherUtils.stripAccents(queryText);
        // Splitting on single spaces leaves empty pieces for leading or repeated spaces, e.g. " wi
        // fi" gives "", "wi", "", "fi", and the loop below drops them.
        Iterable content = Arrays.asList(search.split(" "));
        ArrayList queryWords = new ArrayList();
        for (Object word : content) {
            if (((String) word).length() > 0) {
                queryWords.add(word);
            }
        }
        // With no words left, every saved view gets its old visibility back, the snapshot is
        // dropped and sections leave their filtered state; the count returned is every section,
        // visible or not.
        if (queryWords.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) this.savedVisibility.entrySet()) {
                View view = (View) entry.getKey();
                view.setVisibility(((Number) entry.getValue()).intValue());
            }
            this.savedVisibility.clear();
            this.filterApplied = false;
            for (Card section : (List<Card>) this.sections) {
                SettingsSection settingsSection = section.section;
                if (settingsSection != null) {
                    settingsSection.updateState(false);
                }
            }
            return this.sections.size();
        }
        // The snapshot is taken only on the first non-empty query after a reset, so later queries
        // compare against the original visibility rather than what the previous query left.
        if (!this.filterApplied) {
            for (Card section : (List<Card>) this.sections) {
                View view = section.view;
                this.savedVisibility.put(view, view.getVisibility());
                ViewGroup container = section.rows;
                for (int i = 0; i < container.getChildCount(); i++) {
                    View child = container.getChildAt(i);
                    if (child == null) {
                        throw new IndexOutOfBoundsException();
                    }
                    this.savedVisibility.put(child, child.getVisibility());
                }
            }
            this.filterApplied = true;
        }
        int visibleCount = 0;
        for (Card card : (List<Card>) this.sections) {
            SettingsSection section = card.section;
            View sectionView = card.view;
            if (section != null) {
                // Sections are switched into their filtered state on every non-empty query,
                // whether or not they end up matching.
                section.updateState(true);
            }
            ViewGroup container = card.rows;
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child == null) {
                    throw new IndexOutOfBoundsException();
                }
                // Every row is hidden first; only the views of a matching group are shown again
                // below.
                child.setVisibility(View.GONE);
            }
            boolean matched = false;
            ArrayList groups = card.groups;
            groupLoop:
            for (Object entry : groups) {
                SearchableGroup group = (SearchableGroup) entry;
                // A section that was not visible before filtering never shows matches.
                Integer sectionSaved = (Integer) this.savedVisibility.get(sectionView);
                if (sectionSaved == null || sectionSaved.intValue() != View.VISIBLE) {
                    continue;
                }
                List views = group.views;
                if (views.isEmpty()) {
                    continue;
                }
                // A group is tested only once one of its views was visible before filtering; a
                // group whose views were all hidden never matches.
                for (View visible : (List<View>) views) {
                    Integer viewSaved = (Integer) this.savedVisibility.get(visible);
                    if (viewSaved == null || viewSaved.intValue() != View.VISIBLE) {
                        continue;
                    }
                    if (!queryWords.isEmpty()) {
                        for (Object word : queryWords) {
                            String query = (String) word;
                            // Every query word must be found in the group's terms; one missing
                            // word skips to the next group.
                            if (!group.terms.contains(query)) {
                                continue groupLoop;
                            }
                        }
                    }
                    for (View groupView : (List<View>) group.views) {
                        Integer saved = (Integer) this.savedVisibility.get(groupView);
                        // Each view of the matched group gets its saved visibility back; a view
                        // missing from the snapshot, such as one that is not a direct row, is set
                        // to GONE.
                        groupView.setVisibility(saved != null ? saved.intValue() : View.GONE);
                    }
                    // The count is of matched groups, not of sections, and each group counts at
                    // most once; the break stops checking its remaining views.
                    visibleCount++;
                    matched = true;
                    break;
                }
            }
            Integer sectionState;
            int sectionVisibility;
            // A card stays shown only if one of its groups matched and it was visible before
            // filtering; otherwise it is hidden, even if it was already hidden.
            if (matched && (sectionState = (Integer) this.savedVisibility.get(sectionView)) != null && sectionState.intValue() == View.VISIBLE) {
                sectionVisibility = View.VISIBLE;
            } else {
                sectionVisibility = View.GONE;
            }
            sectionView.setVisibility(sectionVisibility);
        }
        return visibleCount;
    }

    /**
     * Builds a view's text from its tag or text plus its children's: a String tag starting with
     * "settings:" gives the mapped texts of the comma-separated keys after the first colon, e.g.
     * "settings:a,b" maps "a" and "b"; otherwise a TextView gives its text and any other view "".
     */
    public final String describeView(View view) {
        Object tag = view.getTag();
        String viewLabel = null;
        String settingKey;
        if (tag instanceof String) {
            settingKey = (String) tag;
        } else {
            settingKey = null;
        }
        String keyList;
        if (settingKey != null) {
            if (!settingKey.startsWith("settings:")) {
                settingKey = null;
            }
            if (settingKey != null) {
                keyList = settingKey.substring(settingKey.indexOf(':') + 1);
            } else {
                keyList = null;
            }
        } else {
            keyList = null;
        }
        String childText = "";
        String label;
        if (keyList != null) {
            label = join(Arrays.asList(keyList.split(",")), new ViewTextMapper(this, 1));
        } else {
            label = null;
        }
        if (label == null) {
            TextView textView;
            if (view instanceof TextView) {
                textView = (TextView) view;
            } else {
                textView = null;
            }
            if (textView != null) {
                CharSequence viewText = textView.getText();
                if (viewText != null) {
                    viewLabel = viewText.toString();
                }
            }
            if (viewLabel == null) {
                label = "";
            } else {
                label = viewLabel;
            }
        }
        // A ViewGroup recurses into each child depth first, with a leading space and one space
        // between children, e.g. " A B" for two children; label and child text then go to
        // HashHelper.combine.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            StringBuilder builder = new StringBuilder();
            builder.append(" ");
            int count = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child == null) {
                    throw new IndexOutOfBoundsException();
                }
                if (++count > 1) {
                    builder.append(" ");
                }
                builder.append(describeView(child));
            }
            builder.append("");
            childText = builder.toString();
        }
        return HashHelper.combine(label, childText);
    }

    /**
     * The items' texts, space-separated.
     */
    public static String join(Iterable items, Function1 text) {
        StringBuilder builder = new StringBuilder();
        for (Object item : items) {
            // The separator depends on the builder being non-empty, so an empty first text adds no
            // space: texts "", "a" give "a", while "a", "", "b" give "a  b".
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(text.invoke(item));
        }
        return builder.toString();
    }
}
