/*
 * Value type for a selectable language, made of a code, a flag, native and English names and a
 * string resource id, with equality, hashing and text built over all five.
 */
package app.jalvera.listeners;

import app.launcher.util.HashHelper;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageOption {
    public final String code;
    public final String flag;
    public final String nativeName;
    public final String englishName;
    public final int nameRes;

    public LanguageOption(int nameRes, String code, String flag, String nativeName, String englishName) {
        this.code = code;
        this.flag = flag;
        this.nativeName = nativeName;
        this.englishName = englishName;
        this.nameRes = nameRes;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LanguageOption)) {
            return false;
        }
        LanguageOption languageOption = (LanguageOption) other;
        // areEqual compares the four strings null-safely; nameRes is compared by value.
        return Intrinsics.areEqual(this.code, languageOption.code) && Intrinsics.areEqual(this.flag, languageOption.flag) && Intrinsics.areEqual(this.nativeName, languageOption.nativeName) && Intrinsics.areEqual(this.englishName, languageOption.englishName) && this.nameRes == languageOption.nameRes;
    }

    @Override
    public int hashCode() {
        // Starts from code.hashCode() times 31, folds in flag, nativeName and englishName through
        // HashHelper.combine with 31 each time, and adds nameRes's hash last, covering the same
        // five fields as equals.
        return Integer.hashCode(this.nameRes) + HashHelper.combine(this.englishName, HashHelper.combine(this.nativeName, HashHelper.combine(this.flag, this.code.hashCode() * 31, 31), 31), 31);
    }

    @Override
    public String toString() {
        return "LanguageOption(code=" + this.code + ", flag=" + this.flag + ", nativeName=" + this.nativeName + ", englishName=" + this.englishName + ", nameRes="
                + this.nameRes + ")";
    }
}
