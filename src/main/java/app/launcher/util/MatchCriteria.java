package app.launcher.util;

import java.util.ArrayList;

/**
 * A drawer query as TextMatcher scores it: matchAll for an empty query, else its tokens and the
 * tokens joined.
 */
public final class MatchCriteria {
    public final boolean matchAll;
    public final ArrayList tokens;
    public final String normalized;

    public MatchCriteria(boolean matchAll, ArrayList tokens, String normalized) {
        this.matchAll = matchAll;
        this.tokens = tokens;
        this.normalized = normalized;
    }
}
