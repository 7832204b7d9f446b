package app.jalvera.listeners;

/**
 * Holds the widget picker's adapter while its dialog is open; release lets go of it.
 */
public final class ListAdapterHolder {
    public WidgetPickerAdapter adapter;

    public ListAdapterHolder(WidgetPickerAdapter adapter) {
        this.adapter = adapter;
    }

    public void release() {
        this.adapter = null;
    }
}
