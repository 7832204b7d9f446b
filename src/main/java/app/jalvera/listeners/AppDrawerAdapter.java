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
import matching.MatchModeResolver;

/**
 * Drawer list adapter with two lists side by side. visibleItems is set at once by applyQuery. The
 * differ's current list (differ.f) is what a(), c() and d() read, and it can lag behind while a
 * diff runs on an executor.
 */
public final class AppDrawerAdapter extends o1.p0_2 {
    public boolean scrollToTop;
    /**
     * Bumped on every applyQuery call, even when the text is unchanged. lastQueryVersion moves
     * only when the text differs.
     */
    public long queryCounter;
    public long lastQueryVersion;
    public boolean queryHasBang;
    public ActionHandler selectionListener;

    public final o1.d differ;

    public final int itemOption;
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

    public boolean privateSpaceVisible;
    public boolean showPrivateSpace;
    public String currentQuery;
    public long lastFilterId;
    public List visibleItems;
    /**
     * Maps label text to its SearchLabel. rebuildSearchIndex builds it from allItems and
     * hiddenItems.
     */
    public Object labelIndex;
    public final UserHandle myUserHandle;
    public Object allItems;
    /**
     * Listed ahead of allItems only in applyQuery's unfiltered branch. updateItems resets it to
     * empty.
     */
    public Object pinnedItems;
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
        o1.g0_2 observer = new o1.g0_2(this);
        Object staticRef = o1.d.h;
        a0.a_2 updateCallback = new a0.a_2(23, this);
        // The two-thread pool is created once under the lock and then shared by every later
        // adapter. Diffs from all drawers queue on those two threads.
        synchronized (o1.b_2.a) {
            if (o1.b_2.b == null) {
                o1.b_2.b = Executors.newFixedThreadPool(2);
            }
        }
        ExecutorService diffExecutor = o1.b_2.b;
        a0.a_2 config = new a0.a_2(24, diffExecutor);
        this.differ = new o1.d(updateCallback, config);
        this.differ.d.add(observer);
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
        // Private space starts shown. applyQuery recomputes privateSpaceVisible on every query.
        this.privateSpaceVisible = true;
        this.showPrivateSpace = true;
        this.currentQuery = "";
        this.lastFilterId = -1L;
        // All lists start as the same shared empty list. The drawer stays empty until updateItems
        // or applyQuery supplies items.
        g3.s_2 emptyList = g3.s_2.f;
        this.visibleItems = emptyList;
        this.labelIndex = g3.t_2.f;
        this.myUserHandle = Process.myUserHandle();
        this.allItems = emptyList;
        this.pinnedItems = emptyList;
        this.hiddenItems = emptyList;
    }

    /**
     * Only real targets count. An AppItem needs a non-empty package name. Pinned shortcuts,
     * contacts and setting tiles always qualify; headers and any other type do not.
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
    public final int a() {
        // The count comes from the differ's list, not visibleItems, so positions agree with c()
        // and d().
        return this.differ.f.size();
    }

    @Override
    public final int c(int position) {
        Object obj = this.differ.f.get(position);
        // View types are 1 for the private space header, 2 for a folder header and 0 for
        // everything else. e() must map the same numbers to the same holders.
        return obj instanceof PrivateSpaceHeaderItem ? 1 : obj instanceof FolderHeaderItem ? 2 : 0;
    }

    @Override
    public final void d(o1.o1_2 holder, int position) {
        ListItem listItem;
        try {
            listItem = (ListItem) this.differ.f.get(position);
            boolean isPrivateSpaceHeader = holder instanceof PrivateSpaceHeaderViewHolder;
            int gravity = this.gravity;
            if (!isPrivateSpaceHeader) {
                if (holder instanceof FolderViewHolder) {
                    // A folder holder paired with a non-folder item is left unbound rather than
                    // failing.
                    if (listItem instanceof FolderHeaderItem) {
                        ((FolderViewHolder) holder).bind((FolderHeaderItem) listItem, gravity, this.folderToggleListener);
                        return;
                    }
                    return;
                }
                // HintFormatter is the holder e() builds for type 0. Only it receives the per-item
                // action listeners.
                if (holder instanceof HintFormatter) {
                    HintFormatter hintFormatter = (HintFormatter) holder;
                    int itemOption = this.itemOption;
                    int itemGravity = this.gravity;
                    UserHandle myUserHandle = this.myUserHandle;
                    s3.h.d(myUserHandle, "myUserHandle");
                    s3.h.b(listItem);
                    hintFormatter.bind(itemOption, itemGravity, myUserHandle, listItem, this.appClickListener, this.appInfoListener, this.appDeleteListener, this.appHideListener, this.appRenameListener, this.appAddToHomeListener, this.appFolderListener, this.dragStartListener, this.dropListener, this.appMenuListener);
                    return;
                }
                return;
            }
            // Private space header: a tap goes to the toggle listener and a long press to the
            // settings listener.
            PrivateSpaceHeaderViewHolder headerHolder = (PrivateSpaceHeaderViewHolder) holder;
            ActionHandler listener = this.privateSpaceToggleListener;
            ActionHandler listener2 = this.privateSpaceSettingsListener;
            s3.h.e(listener, "toggleListener");
            s3.h.e(listener2, "settingsListener");
            ItemFolderBinding binding = headerHolder.binding;
            binding.title.setGravity(gravity);
            TextView textView = binding.title;
            textView.setOnClickListener(new ActionClickListener(listener, 0));
            textView.setOnLongClickListener(new ActionLongClickListener(2, listener2));
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    @Override
    public final o1.o1_2 e(ViewGroup viewGroup, int viewType) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Types 1 and 2 get header layouts. Any other value, not just 0, builds the app row.
        if (viewType != 1) {
            if (viewType != 2) {
                View inflate = from.inflate(R.layout.adapter_app_drawer, viewGroup, false);
                // missingId always names the view being looked up. The exception therefore reports
                // the first absent id in lookup order.
                int missingId = R.id.appAddToHome;
                AppCompatTextView appCompatTextView = (AppCompatTextView) t1.j_2.j(inflate, R.id.appAddToHome);
                if (appCompatTextView != null) {
                    missingId = R.id.appDelete;
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) t1.j_2.j(inflate, R.id.appDelete);
                    if (appCompatTextView2 != null) {
                        missingId = R.id.appFolder;
                        AppCompatTextView appCompatTextView3 = (AppCompatTextView) t1.j_2.j(inflate, R.id.appFolder);
                        if (appCompatTextView3 != null) {
                            missingId = R.id.appHide;
                            AppCompatTextView appCompatTextView4 = (AppCompatTextView) t1.j_2.j(inflate, R.id.appHide);
                            if (appCompatTextView4 != null) {
                                missingId = R.id.appHideLayout;
                                LinearLayout linearLayout = (LinearLayout) t1.j_2.j(inflate, R.id.appHideLayout);
                                if (linearLayout != null) {
                                    missingId = R.id.appInfo;
                                    AppCompatTextView appCompatTextView5 = (AppCompatTextView) t1.j_2.j(inflate, R.id.appInfo);
                                    if (appCompatTextView5 != null) {
                                        missingId = R.id.appMenuClose;
                                        AppCompatTextView appCompatTextView6 = (AppCompatTextView) t1.j_2.j(inflate, R.id.appMenuClose);
                                        if (appCompatTextView6 != null) {
                                            missingId = R.id.appRename;
                                            AppCompatTextView appCompatTextView7 = (AppCompatTextView) t1.j_2.j(inflate, R.id.appRename);
                                            if (appCompatTextView7 != null) {
                                                missingId = R.id.appRenameClose;
                                                TextView textView = (TextView) t1.j_2.j(inflate, R.id.appRenameClose);
                                                if (textView != null) {
                                                    missingId = R.id.appTitle;
                                                    TextView textView2 = (TextView) t1.j_2.j(inflate, R.id.appTitle);
                                                    if (textView2 != null) {
                                                        missingId = R.id.etAppRename;
                                                        AppCompatEditText appCompatEditText = (AppCompatEditText) t1.j_2.j(inflate, R.id.etAppRename);
                                                        if (appCompatEditText != null) {
                                                            missingId = R.id.otherProfileIndicator;
                                                            ImageView imageView = (ImageView) t1.j_2.j(inflate, R.id.otherProfileIndicator);
                                                            if (imageView != null) {
                                                                missingId = R.id.renameLayout;
                                                                LinearLayout linearLayout2 = (LinearLayout) t1.j_2.j(inflate, R.id.renameLayout);
                                                                if (linearLayout2 != null) {
                                                                    missingId = R.id.tvSaveRename;
                                                                    TextView textView3 = (TextView) t1.j_2.j(inflate, R.id.tvSaveRename);
                                                                    if (textView3 != null) {
                                                                        FrameLayout frameLayout = (FrameLayout) inflate;
                                                                        return new HintFormatter(this, new SearchBinding(frameLayout, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, linearLayout, appCompatTextView5, appCompatTextView6, appCompatTextView7, textView, textView2, appCompatEditText, imageView, linearLayout2, textView3));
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
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
            }
            View inflate2 = from.inflate(R.layout.adapter_folder_header, viewGroup, false);
            TextView textView4 = (TextView) t1.j_2.j(inflate2, R.id.folderTitle);
            if (textView4 == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(inflate2.getResources().getResourceName(R.id.folderTitle)));
            }
            return new FolderViewHolder(new ItemFolderBinding((LinearLayout) inflate2, textView4));
        }
        View inflate3 = from.inflate(R.layout.adapter_private_space_header, viewGroup, false);
        TextView textView5 = (TextView) t1.j_2.j(inflate3, R.id.privateSpaceTitle);
        if (textView5 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(inflate3.getResources().getResourceName(R.id.privateSpaceTitle)));
        }
        return new PrivateSpaceHeaderViewHolder(new ItemFolderBinding((LinearLayout) inflate3, textView5));
    }

    /**
     * Filters and orders items for the query and hands the result to the differ. Both search loops
     * read labelIndex, so it has to be rebuilt whenever allItems or hiddenItems change, as
     * updateItems does before calling this.
     */
    public final void applyQuery(CharSequence charSequence) {
        s3.h.e(charSequence, "query");
        String string = charSequence.toString();
        if (!s3.h.a(string, this.currentQuery)) {
            this.lastQueryVersion++;
        }
        this.currentQuery = string;
        // Each call gets its own counter value, which the callback captures. This ties the
        // callback to the call that produced its list.
        long counter = this.queryCounter + 1;
        this.queryCounter = counter;
        a4.h whitespace = TextMatcher.WHITESPACE;
        s3.h.e(string, "query");
        String trimmed = a4.q_2.m1(string).toString();
        ArrayList tokenize = TextMatcher.tokenize(trimmed);
        boolean isEmpty = trimmed.length() == 0;
        String joined = g3.j_2.R(tokenize, "", null, null, null, 62);
        MatchCriteria matchCriteria = new MatchCriteria(isEmpty, tokenize, joined);
        this.queryHasBang = a4.q_2.g1(string, "!");
        // This can only narrow showPrivateSpace. The query's space check may hide private space,
        // but it never shows it when showPrivateSpace is false.
        this.privateSpaceVisible = this.showPrivateSpace && !a4.q_2.g1(string, " ");
        ArrayList results;
        if (!a4.q_2.Y0(string)) {
            int intValue = ((Number) this.matchModeProvider.b()).intValue();
            MatchMode.Companion.getClass();
            MatchMode matchMode = MatchModeResolver.fromValue(intValue);
            ArrayList arrayList = new ArrayList(((List) this.allItems).size() + this.hiddenItems.size());
            for (ListItem listItem : (List<ListItem>) this.allItems) {
                // Headers are never search results. Only entries of allItems other than private
                // space and folder headers are scored.
                if (!(listItem instanceof PrivateSpaceHeaderItem) && !(listItem instanceof FolderHeaderItem)) {
                    a4.h whitespace2 = TextMatcher.WHITESPACE;
                    int score = TextMatcher.score((SearchLabel) g3.y_2.C((Map) this.labelIndex, listItem.getLabel()), matchCriteria, matchMode);
                    // A score of 0 still counts as a match; only negative scores are dropped.
                    if (score >= 0) {
                        arrayList.add(new f3.e_2(listItem, Integer.valueOf(score)));
                    }
                }
            }
            for (ListItem listItem2 : (List<ListItem>) this.hiddenItems) {
                a4.h whitespace3 = TextMatcher.WHITESPACE;
                SearchLabel searchLabel = (SearchLabel) g3.y_2.C((Map) this.labelIndex, listItem2.getLabel());
                s3.h.e(searchLabel, "label");
                int hiddenScore = TextMatcher.score(searchLabel, matchCriteria, matchMode);
                // hidden items only show up on a strong match
                if (hiddenScore < 600) {
                    // For example, a hidden item scoring 599 becomes -1 and is dropped. One
                    // scoring 600 is kept and competes with visible matches.
                    hiddenScore = -1;
                }
                if (hiddenScore >= 0) {
                    arrayList.add(new f3.e_2(listItem2, Integer.valueOf(hiddenScore)));
                }
            }
            int capacity = g3.y_2.D(g3.l_2.H(arrayList, 10));
            LinkedHashMap rankByItem = new LinkedHashMap(capacity < 16 ? 16 : capacity);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Object item = ((f3.e_2) it.next()).f;
                // The rank is fetched once per match before ordering, so the provider is not
                // called again inside comparisons. An item matched twice keeps a single entry.
                rankByItem.put(item, this.searchRankProvider.i(item));
            }
            g3.q_2 sequence = g3.j_2.M(arrayList);
            SearchScoreOrder scoreOrder = new SearchScoreOrder(0);
            // The orders nest: scoreOrder sits inside the rank order, which sits inside the final
            // order that also receives this adapter. rankByItem must hold every match before the
            // sequence is iterated.
            SearchResultOrder rankOrder = new SearchResultOrder(scoreOrder, rankByItem, 1);
            SearchResultOrder finalOrder = new SearchResultOrder(rankOrder, this, 0);
            a4.c_2 orderedSequence = new a4.c_2(sequence, 3, finalOrder);
            SearchResultMapper mapper = new SearchResultMapper(0);
            z3.k_2 itemSequence = new z3.k_2(orderedSequence, mapper, 1);
            results = new ArrayList();
            Iterator iterator = itemSequence.iterator();
            while (true) {
                o0.v_2 sequenceIterator = (o0.v_2) iterator;
                if (!sequenceIterator.hasNext()) {
                    break;
                }
                results.add(sequenceIterator.next());
            }
        } else {
            // Unfiltered branch: pinnedItems come first, then allItems in their stored order,
            // headers included, with no scoring.
            results = new ArrayList(((List) this.pinnedItems).size() + ((List) this.allItems).size());
            results.addAll((Collection) this.pinnedItems);
            results.addAll((Collection) this.allItems);
        }
        List visibleItems = g3.j_2.b0(results);
        this.visibleItems = visibleItems;
        SearchResultCallback callback = new SearchResultCallback(this, counter, matchCriteria, results);
        o1.d differ = this.differ;
        a0.a_2 updateCallback = differ.a;
        // The generation rises on every call and travels with the diff task. A slower diff from an
        // earlier call can then be recognised as outdated.
        int generation = ++differ.g;
        final List list = differ.e;
        // Same list object, so there is nothing to diff and the callback runs immediately.
        if (visibleItems == list) {
            callback.run();
            return;
        }
        // The first list is installed directly, with no diff, and reported as one range from 0 to
        // its size.
        if (list == null) {
            differ.e = visibleItems;
            differ.f = Collections.unmodifiableList(visibleItems);
            updateCallback.r(0, visibleItems.size());
            differ.a(callback);
            return;
        }
        ((Executor) differ.b.g).execute(new o1.c_2(differ, list, visibleItems, generation, callback));
    }

    /**
     * Rebuilds labelIndex from the labels of allItems followed by hiddenItems. The map is keyed by
     * label text, so items sharing a label share one SearchLabel.
     */
    public final void rebuildSearchIndex() {
        List list = g3.j_2.V((Collection) this.allItems, this.hiddenItems);
        ArrayList arrayList = new ArrayList(g3.l_2.H(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(((ListItem) it.next()).getLabel());
        }
        Iterable labels = g3.j_2.b0(g3.j_2.d0(arrayList));
        a4.h whitespace = TextMatcher.WHITESPACE;
        int capacity = g3.y_2.D(g3.l_2.H(labels, 10));
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        Iterator it2 = labels.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            String str = (String) next;
            s3.h.e(str, "label");
            ArrayList tokens = TextMatcher.tokenize(str);
            // Locale.ROOT keeps lowercasing independent of the device language. For example, "I"
            // becomes "i" even where Turkish rules would give a dotless i.
            Locale locale = Locale.ROOT;
            String lowerCase = str.toLowerCase(locale);
            s3.h.d(lowerCase, "toLowerCase(...)");
            // Each entry keeps four forms: the tokens, normalizeText's form, a folded form and a
            // plain lowercase form. Folding runs NFD first, which splits "é" into "e" plus a
            // combining mark. The DIACRITICS, SEPARATORS and WHITESPACE steps follow in that
            // order, and lowercasing comes last.
            linkedHashMap.put(next, new SearchLabel(tokens, TextMatcher.normalizeText(str), a4.q_2.m1(TextMatcher.WHITESPACE.d(TextMatcher.SEPARATORS.d(TextMatcher.DIACRITICS.d(Normalizer.normalize(str, Normalizer.Form.NFD), ""), " "), " ")).toString().toLowerCase(locale), lowerCase));
        }
        this.labelIndex = linkedHashMap;
    }

    /**
     * Replaces allItems and clears the pinned items. It then rebuilds the index before re-running
     * the current query, and applyQuery depends on that fresh index, so this order must hold.
     */
    public final void updateItems(ArrayList arrayList) {
        List items = g3.j_2.b0(arrayList);
        UserHandle myUserHandle = this.myUserHandle;
        s3.h.d(myUserHandle, "myUserHandle");
        // allItems is built from the given items plus a blank AppItem for the current user.
        this.allItems = g3.j_2.W(items, new AppItem("", null, "", "", false, myUserHandle));
        this.pinnedItems = g3.s_2.f;
        rebuildSearchIndex();
        applyQuery(this.currentQuery);
    }
}
