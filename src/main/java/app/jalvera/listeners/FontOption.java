/*
 * Value object pairing a font family name with the string resource id of its label; equality and
 * hashing use both fields, and toString prints both.
 */
package app.jalvera.listeners;

public final class FontOption {
    public final int labelRes;
    public final String family;
    public FontOption(String family, int labelRes) {
        this.labelRes = labelRes;
        this.family = family;
    }

    public boolean equals(Object obj) {
        return this == obj || ((obj instanceof FontOption) && this.labelRes == ((FontOption) obj).labelRes && this.family.equals(((FontOption) obj).family));
    }

    public int hashCode() {
        // The hash is the family's hash plus 31 times labelRes's hash.
        return this.family.hashCode() + (Integer.hashCode(this.labelRes) * 31);
    }

    public String toString() {
        return "FontOption(labelRes=" + this.labelRes + ", family=" + this.family + ")";
    }
}
