/*
 * Plain mutable record of a text, a time value, a selection flag and an optional count that stays
 * null until set.
 */
package app.accessibility;

public final class ItemState {
    public String text;
    public long time;
    public boolean selected;
    public Integer count = null;
}
