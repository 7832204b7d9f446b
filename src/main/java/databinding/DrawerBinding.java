/*
 * Inflates the app drawer layout against the given parent and keeps its search, clear, menu, title
 * and list views, found by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.pierspad.betterlauncher.R;

/**
 * View binding of R.layout.fragment_app_drawer: the search bar, the list and the menu button.
 */
public final class DrawerBinding {
    public final LinearLayout root;
    public final SearchView searchView;
    /**
     * clearIcon and menuButton are typed as plain View, so only View methods such as click
     * listeners are available without a cast.
     */
    public final View clearIcon;
    public final TextView clearButton;
    public final View menuButton;
    public final TextView title;
    public final RecyclerView list;

    private DrawerBinding(LinearLayout root) {
        this.root = root;
        this.searchView = root.findViewById(R.id.drawerSearch);
        this.clearIcon = root.findViewById(R.id.drawerClearIcon);
        this.clearButton = root.findViewById(R.id.drawerClearButton);
        this.menuButton = root.findViewById(R.id.drawerMenu);
        this.title = root.findViewById(R.id.drawerTitle);
        this.list = root.findViewById(R.id.drawerList);
    }

    public static DrawerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // parent supplies layout params for root, while attachToRoot false leaves adding root to
        // the caller.
        return new DrawerBinding((LinearLayout) inflater.inflate(R.layout.fragment_app_drawer, parent, false));
    }
}
