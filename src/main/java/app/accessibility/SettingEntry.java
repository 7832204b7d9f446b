/*
 * Pairs a settings intent action with the string resource id of its label. Equality and hashing
 * use both fields, so entries work as values in lists and hashed collections.
 */
package app.accessibility;

public final class SettingEntry {
    public final int labelRes;
    public final String action;

    public SettingEntry(String action, int labelRes) {
        this.labelRes = labelRes;
        this.action = action;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SettingEntry)) {
            return false;
        }
        SettingEntry settingEntry = (SettingEntry) obj;
        // action must not be null, because equals and hashCode both call methods on it.
        if (this.labelRes != settingEntry.labelRes || !this.action.equals(settingEntry.action)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.action.hashCode() + (Integer.hashCode(this.labelRes) * 31);
    }

    @Override
    public final String toString() {
        return "Entry(labelRes=" + this.labelRes + ", action=" + this.action + ")";
    }
}
