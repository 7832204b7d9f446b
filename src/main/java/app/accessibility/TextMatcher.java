/*
 * Normalizes text into lowercase, accent-free tokens and scores how well a query matches a label.
 * tokenize splits on runs of punctuation, symbols and whitespace and passes each piece through
 * normalizeText. matchScore compares the normalized whole strings and token lists held by
 * SearchLabel and MatchCriteria, and falls back to an in-order character match when the mode
 * allows it. containsAllInOrder is the shared check that query tokens appear in successive label
 * words.
 */
package app.accessibility;

import app.launcher.util.MatchCriteria;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public abstract class TextMatcher {
    public static final Regex COMBINING_MARKS;
    /**
     * DELIMITER is the same Regex object as PUNCTUATION, so normalizeText strips exactly what
     * tokenize splits on.
     */
    public static final Regex DELIMITER;
    public static final Regex PUNCTUATION;
    public static final Regex WHITESPACE;

    static {
        Regex whitespaceRegex = new Regex("[\\s\\p{Z}]+");
        WHITESPACE = whitespaceRegex;
        Regex punctuationRegex = new Regex("[\\p{P}\\p{S}\\s\\p{Z}]+");
        PUNCTUATION = punctuationRegex;
        COMBINING_MARKS = new Regex("\\p{InCombiningDiacriticalMarks}+");
        DELIMITER = punctuationRegex;
    }

    public static ArrayList tokenize(String input) {
        Iterable parts;
        Regex regex = PUNCTUATION;
        Matcher matcher = regex.toPattern().matcher(input);
        // With no separator the whole input is one piece, so an empty input yields a single empty
        // piece that the final filter drops, giving an empty list.
        if (!matcher.find()) {
            parts = Collections.singletonList(input.toString());
        } else {
            ArrayList pieces = new ArrayList(10);
            int start = 0;
            do {
                // Each separator run ends the current piece, and a separator at the very start or
                // end produces an empty piece. Example: "Hello, World!" splits into "Hello",
                // "World" and "", which become hello and world.
                pieces.add(input.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while (matcher.find());
            pieces.add(input.subSequence(start, input.length()).toString());
            parts = pieces;
        }
        ArrayList normalized = new ArrayList(parts instanceof Collection ? ((Collection) parts).size() : 10);
        Iterator partIterator = parts.iterator();
        while (partIterator.hasNext()) {
            normalized.add(normalizeText((String) partIterator.next()));
        }
        ArrayList tokens = new ArrayList();
        Iterator tokenIterator = normalized.iterator();
        while (true) {
            if (!tokenIterator.hasNext()) {
                return tokens;
            }
            Object next = tokenIterator.next();
            // Pieces that normalize to nothing, such as ones made only of combining marks, are
            // dropped here.
            if (((String) next).length() > 0) {
                tokens.add(next);
            }
        }
    }

    // Each query token must match its own word, in order: by prefix or by substring
    public static boolean containsAllInOrder(ArrayList words, ArrayList queryTokens, boolean prefix) {
        // Each token consumes a distinct word, so more tokens than words can never match.
        if (words.size() < queryTokens.size()) {
            return false;
        }
        int index = 0;
        Iterator it = queryTokens.iterator();
        while (it.hasNext()) {
            String token = (String) it.next();
            boolean found = false;
            while (true) {
                if (index >= words.size()) {
                    break;
                }
                String word = (String) words.get(index);
                // Matching is greedy: the first fitting word is taken, and every skipped word is
                // passed for good. With words red, green, blue and prefix tokens gr, bl, gr takes
                // green and bl takes blue; the tokens bl, gr fail because green lies behind blue.
                if (prefix ? word.startsWith(token) : word.contains(token)) {
                    index++;
                    found = true;
                    break;
                }
                index++;
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    public static String normalizeText(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        // NFD splits an accented letter into its base letter and a combining mark, so removing the
        // marks turns "Café Noir" into "Cafe Noir". Stripping delimiters and lowercasing then
        // gives "cafenoir".
        String normalize = Normalizer.normalize(s, Normalizer.Form.NFD);
        Intrinsics.checkNotNullExpressionValue(normalize, "normalize(...)");
        String withoutMarks = COMBINING_MARKS.replace(normalize, "");
        String lowerCase = DELIMITER.replace(withoutMarks, "").toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        return lowerCase;
    }

    public static int matchScore(SearchLabel searchLabel, MatchCriteria matchCriteria, MatchMode matchMode) {
        boolean wordStart;
        Intrinsics.checkNotNullParameter(searchLabel, "label");
        String text = searchLabel.text;
        Intrinsics.checkNotNullParameter(matchMode, "mode");
        // matchAll returns 0 before any token check; otherwise an empty token list returns -1, the
        // no-match value.
        if (matchCriteria.matchAll) {
            return 0;
        }
        if (matchCriteria.tokens.isEmpty()) {
            return -1;
        }
        ArrayList words = searchLabel.tokens;
        String labelText = searchLabel.normalized;
        String query = (String) matchCriteria.normalized;
        ArrayList queryTokens = matchCriteria.tokens;
        // The tiered scores apply only to single-token queries or when every token is a substring
        // of successive words. A single token that hits none of the first four tiers falls
        // through, since 800 needs more than one token.
        if ((queryTokens.size() == 1 || containsAllInOrder(words, queryTokens, false))) {
            if (labelText.equals(query)) {
                return 1100;
            }
            if (labelText.startsWith(query)) {
                return 1000;
            }
            if (containsAllInOrder(words, queryTokens, true)) {
                return 900;
            }
            if (labelText.contains(query)) {
                return 850;
            }
            if (queryTokens.size() > 1) {
                return 800;
            }
        }
        // PRECISE mode stops here with no match; other modes go on to the fuzzy check.
        if (matchMode == MatchMode.PRECISE) {
            return -1;
        }
        // Fuzzy match: every query character must appear in the label, in order
        int bonus = 0;
        int from = 0;
        for (int k = 0; k < query.length(); k++) {
            // Each search starts just after the previous hit. Query "cdr" in "calendar" finds c at
            // 0, d at 5 and r at 7, so it matches and scores at least 300.
            from = labelText.indexOf(query.charAt(k), from);
            if (from < 0) {
                return -1;
            }
            from++;
        }
        String lastToken = (String) queryTokens.get(queryTokens.size() - 1);
        // The bonus test uses the raw label text, not its normalized form, and looks only at the
        // last query token, which must start the text or follow a space.
        if (!text.startsWith(lastToken) && !text.contains(" ".concat(lastToken))) {
            wordStart = false;
        } else {
            wordStart = true;
        }
        if (wordStart) {
            bonus = 50;
        }
        return bonus + 300;
    }
}
