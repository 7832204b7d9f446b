/*
 * Value holder for a width, a height and a bottom margin, with equality over all three plus a hash
 * and a text form.
 */
package app.jalvera.listeners;

public final class WidgetSpace {
    public final int bottomMargin;
    public final int height;
    public final int width;

    public WidgetSpace(int width, int height, int bottomMargin) {
        this.width = width;
        this.height = height;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WidgetSpace)) {
            return false;
        }
        WidgetSpace widgetSpace = (WidgetSpace) obj;
        // All three ints must match; a different bottom margin alone makes two spaces unequal.
        if (this.width != widgetSpace.width || this.height != widgetSpace.height || this.bottomMargin != widgetSpace.bottomMargin) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself. For example, width 1, height 2 and margin 3
        // hash to (1*31+2)*31+3 = 1026.
        return Integer.hashCode(this.bottomMargin) + ((Integer.hashCode(this.height) + (Integer.hashCode(this.width) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "WidgetSpace(width=" + this.width + ", height=" + this.height + ", bottomMargin=" + this.bottomMargin + ")";
    }
}
