/*
 * Holds a column's top, height and vertical padding and computes where an item of a given height
 * starts inside it for top, centered or bottom gravity. equals and hashCode cover all four fields.
 */
package app.jalvera.listeners;

public final class WidgetHomeColumn {

    public final int top;

    public final int height;

    public final int paddingTop;

    public final int paddingBottom;

    public WidgetHomeColumn(int top, int height, int paddingTop, int paddingBottom) {
        this.top = top;
        this.height = height;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    /**
     * Example with top=100, height=500, paddingTop=20 and paddingBottom=30 for a 50 px item:
     * BOTTOM gives 100+(500-30-50)=520, CENTER_VERTICAL gives 100+20+(450-50)/2=320, and TOP gives
     * 120.
     */
    public final int offsetForGravity(int itemHeight, int gravity) {
        int basePadding;
        // Gravity is compared by exact value, so combined flags such as BOTTOM|CENTER_HORIZONTAL
        // (81) fall to the default and align to the top.
        switch (gravity) {
            case 80: // Gravity.BOTTOM
                basePadding = this.height - this.paddingBottom - itemHeight;
                break;
            case 16: // Gravity.CENTER_VERTICAL
                int availableHeight = this.height - this.paddingTop - this.paddingBottom;
                // Integer division drops an odd leftover pixel, so 5 px of spare space puts 2
                // above the item. An item taller than the available space gets an offset above
                // paddingTop.
                basePadding = this.paddingTop + (availableHeight - itemHeight) / 2;
                break;
            case 48: // Gravity.TOP
            default:
                basePadding = this.paddingTop;
                break;
        }
        return this.top + basePadding;
    }

    public final boolean equals(Object thatOne) {
        if (this == thatOne) {
            return true;
        }
        if (!(thatOne instanceof WidgetHomeColumn)) {
            return false;
        }
        WidgetHomeColumn other = (WidgetHomeColumn) thatOne;
        return this.top == other.top && this.height == other.height && this.paddingTop == other.paddingTop && this.paddingBottom == other.paddingBottom;
    }

    public final int hashCode() {
        return Integer.hashCode(this.paddingBottom) + ((Integer.hashCode(this.paddingTop) + ((Integer.hashCode(this.height) + (Integer.hashCode(this.top) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "WidgetHomeColumn(top=" + this.top + ", height=" + this.height + ", paddingTop=" + this.paddingTop + ", paddingBottom=" + this.paddingBottom + ")";
    }
}
