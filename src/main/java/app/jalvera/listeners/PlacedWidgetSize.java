/*
 * Immutable id, width and height triple, compared and hashed on all three values.
 */
package app.jalvera.listeners;

public final class PlacedWidgetSize {
    public final int id;
    public final int width;
    public final int height;

    public PlacedWidgetSize(int id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlacedWidgetSize)) {
            return false;
        }
        PlacedWidgetSize placedWidgetSize = (PlacedWidgetSize) other;
        return this.id == placedWidgetSize.id && this.width == placedWidgetSize.width && this.height == placedWidgetSize.height;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode of an int is the int itself, so this is (id * 31 + width) * 31 + height
        // with wrapping overflow; id 1, width 2, height 3 gives (31 + 2) * 31 + 3 = 1026.
        return Integer.hashCode(this.height) + ((Integer.hashCode(this.width) + (Integer.hashCode(this.id) * 31)) * 31);
    }

    @Override
    public String toString() {
        return "PlacedWidgetSize(id=" + this.id + ", width=" + this.width + ", height=" + this.height + ")";
    }
}
