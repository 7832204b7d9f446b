/*
 * Backs an icon picker grid whose count, items and views all come from the static
 * BackupParser.shortcutIcons array, so a position is both the id and the index of a drawable
 * resource.
 */
package app.jalvera.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.backup.BackupParser;

/**
 * The icons a shortcut slot can show, BackupParser.shortcutIcons in order, each size px square.
 */
public final class IconGridAdapter extends BaseAdapter {
    public final Context context;
    public final int size;

    public IconGridAdapter(Context context, int size) {
        this.context = context;
        this.size = size;
    }

    @Override
    public int getCount() {
        return BackupParser.shortcutIcons.length;
    }

    @Override
    public Object getItem(int position) {
        return BackupParser.shortcutIcons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled ImageView is reused; any other view or null gets a new one, and each call
        // resets size, scale type and image.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(this.context);
        view.setLayoutParams(new AbsListView.LayoutParams(this.size, this.size));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageResource(BackupParser.shortcutIcons[position]);
        return view;
    }
}
