/*
 * Immutable value holding a label, a package and a user string, with equals covering all three
 * fields, so it can serve as a set or map key.
 */
package app.jalvera.listeners;

import app.launcher.util.HashHelper;

import kotlin.jvm.internal.Intrinsics;

public final class MemberInfo {
    public final String label;

    public final String pkg;

    public final String userString;

    public MemberInfo(String label, String pkg, String userString) {
        // Only label is null-checked; pkg and userString are stored as given.
        Intrinsics.checkNotNullParameter(label, "label");
        this.label = label;
        this.pkg = pkg;
        this.userString = userString;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MemberInfo)) {
            return false;
        }
        MemberInfo exemption = (MemberInfo) obj;
        if (!Intrinsics.areEqual(this.label, exemption.label)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pkg, exemption.pkg)) {
            return false;
        }
        return Intrinsics.areEqual(this.userString, exemption.userString);
    }

    public final int hashCode() {
        // userString is dereferenced directly, so hashing needs it to be non-null. label and pkg
        // go through HashHelper.combine with factor 31.
        return this.userString.hashCode() + HashHelper.combine(this.pkg, this.label.hashCode() * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Member(label=");
        sb.append(this.label);
        sb.append(", pkg=");
        sb.append(this.pkg);
        sb.append(", userString=");
        return HashHelper.appendAndBuild(sb, this.userString, ")");
    }
}
