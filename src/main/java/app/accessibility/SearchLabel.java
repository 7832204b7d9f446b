package app.accessibility;

import java.util.ArrayList;

/**
 * The search forms of one drawer label: its tokens, the normalized label (no marks, separators
 * or case), the folded text (marks removed, separators as single spaces, lowercase) and the plain
 * lowercase label.
 */
public final class SearchLabel {
    public final ArrayList tokens;
    public final String normalized;
    public final String text;
    public final String lowerCase;

    public SearchLabel(ArrayList tokens, String normalized, String text, String lowerCase) {
        this.tokens = tokens;
        this.normalized = normalized;
        this.text = text;
        this.lowerCase = lowerCase;
    }
}
