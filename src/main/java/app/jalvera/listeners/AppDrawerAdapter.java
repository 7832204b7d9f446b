/*
 * Turns item lists into the rows of a RecyclerView and filters them as the user searches.
 * updateItems stores the items, rebuilds a label search index and re-runs the current query.
 * applyQuery handles two cases. For a blank query it shows pinned items and then all items.
 * Otherwise it scores each non-header item and each hidden item against the query, ranks the
 * matches and hands the result to an AsyncListDiffer. The RecyclerView callbacks then read the
 * differ's list, build one of three holder types by view type and bind the action handlers into
 * them. labelIndex must be rebuilt whenever allItems or hiddenItems change, before the next
 * applyQuery.
 */
package app.jalvera.listeners;

import android.os.Process;
import android.os.UserHandle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.pierspad.betterlauncher.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.accessibility.MatchMode;
import app.accessibility.SearchLabel;
import app.accessibility.TextMatcher;
import app.backup.AppItem;
import app.backup.ContactItem;
import app.backup.FolderHeaderItem;
import app.backup.ListItem;
import app.backup.PinnedShortcutItem;
import app.backup.PrivateSpaceHeaderItem;
import app.backup.SettingTileItem;
import app.launcher.util.MatchCriteria;
import databinding.ItemFolderBinding;
import databinding.SearchBinding;

/**
 * Drawer list adapter with two lists side by side. visibleItems is set at once by applyQuery. The
 * differ's current list is what getItemCount, getItemViewType and onBindViewHolder read, and it
 * can lag behind while a diff runs on an executor.
 */
public final class AppDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Items are compared by value, so a reloaded but unchanged row is not redrawn. */
    private static final DiffUtil.ItemCallback<ListItem> SAME_ITEMS = new DiffUtil.ItemCallback<ListItem>() {
        // Identity is also decided by equals, so an item whose fields change counts as one removal
        // plus one insertion rather than an in-place change. areContentsTheSame therefore only
        // sees pairs that are already equal.
        @Override
        public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
            return oldItem.equals(newItem);
        }
    };

    public boolean scrollToTop;
    /**
     * Raised on every applyQuery call, even when the query is unchanged. The value for that call
     * is handed to the QueryRunnable given to submitList.
     */
    public long queryCounter;
    /**
     * Raised only when applyQuery receives text different from currentQuery. Applying "a" twice
     * raises queryCounter twice but this field once.
     */
    public long lastQueryVersion;
    public boolean queryHasBang;
    public ActionHandler selectionListener;
    /** The single-match auto-launch is on. */
    public boolean searchEnabled = true;
    /** Rows may highlight the query (off while an IME composes). */
    public boolean highlightEnabled = true;
    /** Whether an item is locked (lock screen) and whether it is limited (limit screen). */
    public kotlin.jvm.functions.Function1 bannedProvider;
    public kotlin.jvm.functions.Function1 limitProvider;

    /**
     * Owns the list the RecyclerView shows. AdapterListUpdateCallback turns each computed diff
     * into notifyItem calls on this adapter.
     */
    public final AsyncListDiffer<ListItem> differ;

    /**
     * Passed unchanged to HintFormatter.bind for every type-0 row.
     */
    public final int itemOption;
    /**
     * Applied to the title of both header kinds and passed to every type-0 row.
     */
    public final int gravity;

    public final AppActionHandler appClickListener;
    public final AppActionHandler appInfoListener;
    public final AppActionHandler appDeleteListener;
    public final AppActionHandler appHideListener;
    public final AppActionHandler appRenameListener;
    public final AppActionHandler appFolderListener;
    public final AppActionHandler appAddToHomeListener;

    public final DragDropListener dragStartListener;
    public final DragDropListener dropListener;

    public final AppActionHandler appMenuListener;
    public final AppActionHandler secondaryAppListener;
    public final AppActionHandler folderToggleListener;

    public final ActionHandler privateSpaceToggleListener;
    public final ActionHandler privateSpaceSettingsListener;

    /* Gives each search result a secondary sort value. */
    public final AppActionHandler searchRankProvider;

    public final ActionHandler matchModeProvider;

    /**
     * Recomputed on each applyQuery: it is true only while showPrivateSpace is true and the raw
     * query does not start with a space. showPrivateSpace is the setting, this is the per-query
     * result.
     */
    public boolean privateSpaceVisible;
    public boolean showPrivateSpace;
    /**
     * The last text given to applyQuery. It starts as "", so a first applyQuery("") does not raise
     * lastQueryVersion.
     */
    public String currentQuery;
    public long lastFilterId;
    public List visibleItems;
    /**
     * Maps each distinct label string to its SearchLabel. It is typed Object and cast to Map where
     * read, and only rebuildSearchIndex builds it.
     */
    public Object labelIndex;
    public final UserHandle myUserHandle;
    /**
     * allItems and pinnedItems are typed Object and cast to List where used.
     */
    public Object allItems;
    public Object pinnedItems;
    /**
     * Searched only for non-blank queries, and kept only on a score of at least 600. Hidden items
     * never appear for a blank query.
     */
    public List hiddenItems;

    public AppDrawerAdapter(
            int itemOption,
            int gravity,
            AppActionHandler appClickListener,
            AppActionHandler appInfoListener,
            AppActionHandler appDeleteListener,
            AppActionHandler appHideListener,
            AppActionHandler appRenameListener,
            AppActionHandler appFolderListener,
            AppActionHandler appAddToHomeListener,
            DragDropListener dragStartListener,
            DragDropListener dropListener,
            AppActionHandler appMenuListener,
            AppActionHandler secondaryAppListener,
            AppActionHandler folderToggleListener,
            ActionHandler privateSpaceToggleListener,
            ActionHandler privateSpaceSettingsListener,
            AppActionHandler searchRankProvider,
            ActionHandler matchModeProvider
    ) {
        // The builder sets no background executor, so diffs run on AsyncDifferConfig's shared
        // default executor and their results are applied on the main thread.
        this.differ = new AsyncListDiffer<>(new AdapterListUpdateCallback(this), new AsyncDifferConfig.Builder<>(SAME_ITEMS).build());
        this.itemOption = itemOption;
        this.gravity = gravity;
        this.appClickListener = appClickListener;
        this.appInfoListener = appInfoListener;
        this.appDeleteListener = appDeleteListener;
        this.appHideListener = appHideListener;
        this.appRenameListener = appRenameListener;
        this.appFolderListener = appFolderListener;
        this.appAddToHomeListener = appAddToHomeListener;
        this.dragStartListener = dragStartListener;
        this.dropListener = dropListener;
        this.appMenuListener = appMenuListener;
        this.secondaryAppListener = secondaryAppListener;
        this.folderToggleListener = folderToggleListener;
        this.privateSpaceToggleListener = privateSpaceToggleListener;
        this.privateSpaceSettingsListener = privateSpaceSettingsListener;
        this.searchRankProvider = searchRankProvider;
        this.matchModeProvider = matchModeProvider;
        this.privateSpaceVisible = true;
        this.showPrivateSpace = true;
        this.currentQuery = "";
        this.lastFilterId = -1L;
        // One immutable empty list is shared by visibleItems, allItems, pinnedItems and
        // hiddenItems until real data arrives.
        List emptyList = Collections.emptyList();
        this.visibleItems = emptyList;
        this.labelIndex = Collections.emptyMap();
        // The user handle of this process. It is passed to every type-0 row bind and to the extra
        // item that updateItems appends.
        this.myUserHandle = Process.myUserHandle();
        this.allItems = emptyList;
        this.pinnedItems = emptyList;
        this.hiddenItems = emptyList;
    }

    /**
     * Returns true for an AppItem with a non-empty appPackage and for any PinnedShortcutItem,
     * ContactItem or SettingTileItem. Headers and other types give false, and so does null,
     * because instanceof is false for null.
     */
    public static boolean isActionable(ListItem item) {
        if (item instanceof AppItem) {
            return ((AppItem) item).appPackage.length() > 0;
        }
        if (item instanceof PinnedShortcutItem || (item instanceof ContactItem)) {
            return true;
        }
        return (item instanceof SettingTileItem) && true;
    }

    @Override
    public final int getItemCount() {
        // The count comes from the differ's list, not visibleItems, so positions agree with
        // getItemViewType and onBindViewHolder.
        return this.differ.getCurrentList().size();
    }

    @Override
    public final int getItemViewType(int position) {
        Object item = this.differ.getCurrentList().get(position);
        // View types are 1 for the private space header, 2 for a folder header and 0 for
        // everything else. onCreateViewHolder must map the same numbers to the same holders.
        return item instanceof PrivateSpaceHeaderItem ? 1 : item instanceof FolderHeaderItem ? 2 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem listItem;
        try {
            listItem = this.differ.getCurrentList().get(position);
            // Dispatch goes by holder class, not by item. Each branch must match what
            // onCreateViewHolder built for that position's view type.
            boolean isPrivateSpaceHeader = holder instanceof SimpleViewHolder;
            int gravity = this.gravity;
            if (!isPrivateSpaceHeader) {
                if (holder instanceof FolderViewHolder) {
                    // A FolderViewHolder paired with any other kind of item is left unbound rather
                    // than failing.
                    if (listItem instanceof FolderHeaderItem) {
                        ((FolderViewHolder) holder).bind((FolderHeaderItem) listItem, gravity, this.folderToggleListener);
                        return;
                    }
                    return;
                }
                // HintFormatter is the holder onCreateViewHolder builds for type 0. Only it receives the per-item
                // action listeners.
                if (holder instanceof HintFormatter) {
                    HintFormatter hintFormatter = (HintFormatter) holder;
                    int itemOption = this.itemOption;
                    int itemGravity = this.gravity;
                    UserHandle myUserHandle = this.myUserHandle;
                    Intrinsics.checkNotNullExpressionValue(myUserHandle, "myUserHandle");
                    Intrinsics.checkNotNull(listItem);
                    // The row receives the item option, gravity and user handle plus ten action
                    // handlers, including the drag-start and drop listeners.
                    hintFormatter.bind(itemOption, itemGravity, myUserHandle, listItem, this.appClickListener, this.appInfoListener, this.appDeleteListener, this.appHideListener, this.appRenameListener, this.appAddToHomeListener, this.appFolderListener, this.dragStartListener, this.dropListener, this.appMenuListener);
                    return;
                }
                return;
            }
            // Private space header: the title takes the adapter gravity, a tap runs the toggle
            // handler and a long press runs the settings handler. The row's item is not read here.
            SimpleViewHolder headerHolder = (SimpleViewHolder) holder;
            ActionHandler toggleListener = this.privateSpaceToggleListener;
            ActionHandler settingsListener = this.privateSpaceSettingsListener;
            Intrinsics.checkNotNullParameter(toggleListener, "toggleListener");
            Intrinsics.checkNotNullParameter(settingsListener, "settingsListener");
            ItemFolderBinding binding = headerHolder.binding;
            binding.title.setGravity(gravity);
            TextView textView = binding.title;
            textView.setOnClickListener(new ActionClickListener(toggleListener, 0));
            textView.setOnLongClickListener(new ActionLongClickListener(2, settingsListener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Type 1 builds the private space header and type 2 the folder header; every other value
        // gets a full app row.
        if (viewType != 1) {
            if (viewType != 2) {
                View rowView = inflater.inflate(R.layout.adapter_app_drawer, viewGroup, false);
                // missingId is advanced before each lookup, so when a lookup returns null the
                // thrown message names that view. For example, if appDelete is absent, the message
                // names R.id.appDelete.
                int missingId = R.id.appAddToHome;
                AppCompatTextView appAddToHome = (AppCompatTextView) ViewBindings.findChildViewById(rowView, R.id.appAddToHome);
                if (appAddToHome != null) {
                    missingId = R.id.appDelete;
                    AppCompatTextView appDelete = (AppCompatTextView) ViewBindings.findChildViewById(rowView, R.id.appDelete);
                    if (appDelete != null) {
                        missingId = R.id.appFolder;
                        AppCompatTextView appFolder = (AppCompatTextView) ViewBindings.findChildViewById(rowView, R.id.appFolder);
                        if (appFolder != null) {
                            missingId = R.id.appHide;
                            AppCompatTextView appHide = (AppCompatTextView) ViewBindings.findChildViewById(rowView, R.id.appHide);
                            if (appHide != null) {
                                missingId = R.id.appHideLayout;
                                LinearLayout appHideLayout = (LinearLayout) ViewBindings.findChildViewById(rowView, R.id.appHideLayout);
                                if (appHideLayout != null) {
                                    missingId = R.id.appInfo;
                                    AppCompatTextView appInfo = (AppCompatTextView) ViewBindings.findChildViewById(rowView, R.id.appInfo);
                                    if (appInfo != null) {
                                        missingId = R.id.appMenuClose;
                                        AppCompatTextView appMenuClose = (AppCompatTextView) ViewBindings.findChildViewById(rowView, R.id.appMenuClose);
                                        if (appMenuClose != null) {
                                            missingId = R.id.appRename;
                                            AppCompatTextView appRename = (AppCompatTextView) ViewBindings.findChildViewById(rowView, R.id.appRename);
                                            if (appRename != null) {
                                                missingId = R.id.appRenameClose;
                                                TextView appRenameClose = (TextView) ViewBindings.findChildViewById(rowView, R.id.appRenameClose);
                                                if (appRenameClose != null) {
                                                    missingId = R.id.appTitle;
                                                    TextView appTitle = (TextView) ViewBindings.findChildViewById(rowView, R.id.appTitle);
                                                    if (appTitle != null) {
                                                        missingId = R.id.etAppRename;
                                                        AppCompatEditText etAppRename = (AppCompatEditText) ViewBindings.findChildViewById(rowView, R.id.etAppRename);
                                                        if (etAppRename != null) {
                                                            missingId = R.id.otherProfileIndicator;
                                                            ImageView otherProfileIndicator = (ImageView) ViewBindings.findChildViewById(rowView, R.id.otherProfileIndicator);
                                                            if (otherProfileIndicator != null) {
                                                                missingId = R.id.renameLayout;
                                                                LinearLayout renameLayout = (LinearLayout) ViewBindings.findChildViewById(rowView, R.id.renameLayout);
                                                                if (renameLayout != null) {
                                                                    missingId = R.id.tvSaveRename;
                                                                    TextView tvSaveRename = (TextView) ViewBindings.findChildViewById(rowView, R.id.tvSaveRename);
                                                                    if (tvSaveRename != null) {
                                                                        // The app row layout's root must be a FrameLayout
                                                                        // for this cast to succeed.
                                                                        FrameLayout root = (FrameLayout) rowView;
                                                                        return new HintFormatter(this, new SearchBinding(root, appAddToHome, appDelete, appFolder, appHide, appHideLayout, appInfo, appMenuClose, appRename, appRenameClose, appTitle, etAppRename, otherProfileIndicator, renameLayout, tvSaveRename));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the fourteen child lookups above returned null.
                throw new NullPointerException("Missing required view with ID: ".concat(rowView.getResources().getResourceName(missingId)));
            }
            // Folder header: the root must be a LinearLayout that contains a folderTitle child.
            View folderView = inflater.inflate(R.layout.adapter_folder_header, viewGroup, false);
            TextView folderTitle = (TextView) ViewBindings.findChildViewById(folderView, R.id.folderTitle);
            if (folderTitle == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(folderView.getResources().getResourceName(R.id.folderTitle)));
            }
            return new FolderViewHolder(new ItemFolderBinding((LinearLayout) folderView, folderTitle));
        }
        // The private space header reuses ItemFolderBinding, with privateSpaceTitle in the title
        // slot, and is wrapped in a SimpleViewHolder.
        View headerView = inflater.inflate(R.layout.adapter_private_space_header, viewGroup, false);
        TextView privateSpaceTitle = (TextView) ViewBindings.findChildViewById(headerView, R.id.privateSpaceTitle);
        if (privateSpaceTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(headerView.getResources().getResourceName(R.id.privateSpaceTitle)));
        }
        return new SimpleViewHolder(new ItemFolderBinding((LinearLayout) headerView, privateSpaceTitle));
    }

    /**
     * Rebuilds the visible list for the given text and submits it. Filtering reads labelIndex, so
     * rebuildSearchIndex must already have run for the current allItems and hiddenItems.
     */
    public final void applyQuery(CharSequence input) {
        Intrinsics.checkNotNullParameter(input, "query");
        String query = input.toString();
        if (!Intrinsics.areEqual(query, this.currentQuery)) {
            this.lastQueryVersion++;
        }
        this.currentQuery = query;
        long counter = this.queryCounter + 1;
        this.queryCounter = counter;
        Intrinsics.checkNotNullParameter(query, "query");
        // Matching uses the trimmed text, so "  Maps " becomes "Maps" for tokenizing and for the
        // empty check. queryHasBang and privateSpaceVisible look at the raw text instead.
        String trimmed = StringsKt.trim(query).toString();
        ArrayList tokens = TextMatcher.tokenize(trimmed);
        boolean isEmpty = trimmed.length() == 0;
        // The tokens are joined with no separator, so tokens "a" and "b" give "ab".
        String joined = String.join("", tokens);
        MatchCriteria matchCriteria = new MatchCriteria(isEmpty, tokens, joined);
        // Checked on the untrimmed text, so " !x" does not count.
        this.queryHasBang = query.startsWith("!");
        // Example: " cam" hides the private space header, while "cam" keeps it if showPrivateSpace
        // is set.
        this.privateSpaceVisible = this.showPrivateSpace && !query.startsWith(" ");
        ArrayList results;
        // A query of only spaces counts as blank and shows the unfiltered list, even though
        // privateSpaceVisible is already false for it.
        if (!StringsKt.isBlank(query)) {
            // The match mode is read afresh on each non-blank query, so a changed setting applies
            // on the next call.
            int modeValue = ((Number) this.matchModeProvider.invoke()).intValue();
            MatchMode matchMode = MatchMode.fromValue(modeValue);
            // The capacity is the most that can match: every item in both lists.
            ArrayList matches = new ArrayList(((List) this.allItems).size() + this.hiddenItems.size());
            for (ListItem listItem : (List<ListItem>) this.allItems) {
                // Header rows never take part in search results.
                if (!(listItem instanceof PrivateSpaceHeaderItem) && !(listItem instanceof FolderHeaderItem)) {
                    int score = TextMatcher.matchScore((SearchLabel) ((Map) this.labelIndex).get(listItem.getLabel()), matchCriteria, matchMode);
                    // A negative score means no match; any score of zero or above is kept.
                    if (score >= 0) {
                        matches.add(new Pair(listItem, Integer.valueOf(score)));
                    }
                }
            }
            for (ListItem listItem2 : (List<ListItem>) this.hiddenItems) {
                SearchLabel searchLabel = (SearchLabel) ((Map) this.labelIndex).get(listItem2.getLabel());
                // Every hidden item's label must be in labelIndex, otherwise this check throws
                // before scoring.
                Intrinsics.checkNotNullParameter(searchLabel, "label");
                int hiddenScore = TextMatcher.matchScore(searchLabel, matchCriteria, matchMode);
                // hidden items only show up on a strong match
                if (hiddenScore < 600) {
                    hiddenScore = -1;
                }
                if (hiddenScore >= 0) {
                    matches.add(new Pair(listItem2, Integer.valueOf(hiddenScore)));
                }
            }
            // Each match is ranked through searchRankProvider. Equal items share one key, so the
            // map ends up holding the last rank computed for them.
            LinkedHashMap rankByItem = new LinkedHashMap();
            Iterator matchIterator = matches.iterator();
            while (matchIterator.hasNext()) {
                Object item = ((Pair) matchIterator.next()).getFirst();
                rankByItem.put(item, this.searchRankProvider.invoke(item));
            }
            SortComparator scoreOrder = new SortComparator(0);
            // The orders nest: scoreOrder sits inside the rank order, which sits inside the final
            // order that also receives this adapter. rankByItem must hold every match before the
            // list is sorted.
            ChainedComparator rankOrder = new ChainedComparator(scoreOrder, rankByItem, 1);
            ChainedComparator finalOrder = new ChainedComparator(rankOrder, this, 0);
            Collections.sort(matches, finalOrder);
            // Scores are dropped after sorting; only the ordered items go on.
            results = new ArrayList();
            for (Object pair : matches) {
                results.add(((Pair) pair).getFirst());
            }
        } else {
            // Blank query: pinned items come first, then all items, headers included, with no
            // scoring.
            results = new ArrayList(((List) this.pinnedItems).size() + ((List) this.allItems).size());
            results.addAll((Collection) this.pinnedItems);
            results.addAll((Collection) this.allItems);
        }
        // visibleItems gets its own copy of results, so the mutable results list passed to
        // QueryRunnable is not the list object the differ holds.
        List visibleItems = CollectionsKt.toList(results);
        this.visibleItems = visibleItems;
        // counter is this call's queryCounter value, captured so the callback carries the
        // generation it was built for.
        QueryRunnable callback = new QueryRunnable(this, counter, matchCriteria, results);
        // As submitList does it:
        // The generation rises on every call and travels with the diff task. A slower diff from an
        // earlier call can then be recognised as outdated.
        // Same list object, so there is nothing to diff and the callback runs immediately.
        // The first list is installed directly, with no diff, and reported as one range from 0 to
        // its size.
        this.differ.submitList(visibleItems, callback);
    }

    /**
     * Builds labelIndex from the labels of allItems and hiddenItems together. Call it whenever
     * either list changes and before applyQuery.
     */
    public final void rebuildSearchIndex() {
        List items = CollectionsKt.plus((Collection) this.allItems, (Iterable) this.hiddenItems);
        ArrayList allLabels = new ArrayList(items.size());
        Iterator itemIterator = items.iterator();
        while (itemIterator.hasNext()) {
            allLabels.add(((ListItem) itemIterator.next()).getLabel());
        }
        // distinct keeps first-seen order and drops repeats, so two items with the same label
        // share one SearchLabel.
        Iterable labels = CollectionsKt.distinct(allLabels);
        LinkedHashMap index = new LinkedHashMap();
        Iterator labelIterator = labels.iterator();
        while (labelIterator.hasNext()) {
            Object label = labelIterator.next();
            // Each label is cast to String; a null label fails the not-null check on the next
            // line.
            String text = (String) label;
            Intrinsics.checkNotNullParameter(text, "label");
            ArrayList tokens = TextMatcher.tokenize(text);
            Locale locale = Locale.ROOT;
            String lowerCase = text.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            // Each entry keeps four forms: the tokens, normalizeText's form, a folded form and a
            // plain lowercase form. Folding runs NFD first, which splits "é" into "e" plus a
            // combining mark. The COMBINING_MARKS, PUNCTUATION and WHITESPACE steps follow in that
            // order, and lowercasing comes last.
            index.put(label, new SearchLabel(tokens, TextMatcher.normalizeText(text), StringsKt.trim(TextMatcher.WHITESPACE.replace(TextMatcher.PUNCTUATION.replace(TextMatcher.COMBINING_MARKS.replace(Normalizer.normalize(text, Normalizer.Form.NFD), ""), " "), " ")).toString().toLowerCase(locale), lowerCase));
        }
        // The old map is replaced whole, so a label that disappears from both lists stops being
        // indexed.
        this.labelIndex = index;
    }

    /**
     * Works on a copy of the given list, so later changes to arrayList do not reach the adapter.
     */
    public final void updateItems(ArrayList arrayList) {
        List items = CollectionsKt.toList(arrayList);
        UserHandle myUserHandle = this.myUserHandle;
        Intrinsics.checkNotNullExpressionValue(myUserHandle, "myUserHandle");
        // One extra AppItem, built from empty strings and a null with this process's user handle,
        // is appended after the given items. It ends up last in allItems and in blank-query
        // results.
        this.allItems = CollectionsKt.plus((Collection) items, new AppItem("", null, "", "", false, myUserHandle));
        // Pinned items are cleared, so a blank query now shows allItems alone.
        this.pinnedItems = Collections.emptyList();
        // The order matters here: the index must include the new labels before applyQuery looks
        // them up.
        rebuildSearchIndex();
        applyQuery(this.currentQuery);
    }
}
