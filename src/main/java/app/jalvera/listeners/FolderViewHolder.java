/*
 * Binds one folder header row in a RecyclerView. The constructor builds a PrefsStore from the
 * row's context. bind sets the label and gravity and routes both tap and long press to the same
 * manageListener with the header. It then adds or clears a folder icon according to
 * showFolderIcon, which is read on every bind.
 */
package app.jalvera.listeners;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.pierspad.betterlauncher.R;

import app.backup.FolderHeaderItem;
import app.backup.PrefsStore;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ItemFolderBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FolderViewHolder extends RecyclerView.ViewHolder {
    public final PrefsStore prefs;
    public final ItemFolderBinding binding;

    public FolderViewHolder(ItemFolderBinding itemFolderBinding) {
        super(itemFolderBinding.root);
        this.binding = itemFolderBinding;

        Context context = itemFolderBinding.root.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        this.prefs = new PrefsStore(context);
    }

    public void bind(FolderHeaderItem header, int horizontalGravity, Function1 manageListener) {
        Intrinsics.checkNotNullParameter(manageListener, "manageListener");
        ItemFolderBinding binding = this.binding;
        binding.title.setText(header.label);
        TextView textView = binding.title;
        textView.setGravity(horizontalGravity);
        textView.setOnClickListener(new DialogActionListener(manageListener, 0, header));
        textView.setOnLongClickListener(new FolderLongClickListener(manageListener, 0, header));
        if (this.prefs.showFolderIcon()) {
            Drawable drawable = textView.getContext().getDrawable(R.drawable.ic_sc_folder);
            if (drawable != null) {
                // The icon is a square 1.2 times the text size, truncated to an int: 14px text
                // gives 16.8, so 16px.
                int iconSize = (int) (textView.getTextSize() * 1.2);
                drawable.setBounds(0, 0, iconSize, iconSize);
                // mutate() gives this drawable its own state, so tinting it to the text colour
                // leaves other drawables loaded from the same resource untouched.
                drawable.mutate().setTint(textView.getCurrentTextColor());
                textView.setCompoundDrawables(drawable, null, null, null);
                // This is an 8dp gap converted to pixels; a density of 2.0 gives 16px.
                textView.setCompoundDrawablePadding((int) (8 * textView.getContext().getResources().getDisplayMetrics().density));
            }
        } else {
            // Holders are recycled, so an icon left from an earlier bind must be cleared when the
            // preference is off.
            textView.setCompoundDrawables(null, null, null, null);
        }
    }
}
