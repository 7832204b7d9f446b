package app.launcher.util;

/**
 * The null-safe steps of the equals/hashCode/toString pattern that the app's value classes share.
 */
public final class HashHelper {

    private HashHelper() {
    }

    /**
     * Adds the value's hash (0 for null) to acc and multiplies by mult.
     */
    public static int combine(Object value, int acc, int mult) {
        return (acc + (value == null ? 0 : value.hashCode())) * mult;
    }

    /**
     * Joins two parts of a text, a null one as "null".
     */
    public static String combine(String first, Object second) {
        return first + second;
    }

    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
