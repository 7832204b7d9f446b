package app.accessibility;

import app.launcher.util.MatchCriteria;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;

public abstract class TextMatcher {
    public static final a4.h COMBINING_MARKS;
    public static final a4.h DELIMITER;
    public static final a4.h PUNCTUATION;
    public static final a4.h WHITESPACE;

    static {
        a4.h whitespaceRegex = new a4.h("[\\s\\p{Z}]+");
        WHITESPACE = whitespaceRegex;
        a4.h punctuationRegex = new a4.h("[\\p{P}\\p{S}\\s\\p{Z}]+");
        PUNCTUATION = punctuationRegex;
        COMBINING_MARKS = new a4.h("\\p{InCombiningDiacriticalMarks}+");
        // Same object as PUNCTUATION, so normalizeText drops exactly the characters tokenize
        // splits on.
        DELIMITER = punctuationRegex;
    }

    /**
     * Splits on runs of punctuation, symbols and spaces, normalizes each piece and drops empty
     * ones. For example, "  Wi-Fi " gives pieces "", "Wi", "Fi", "" and tokens ["wi", "fi"]. Input
     * with no letters gives an empty list.
     */
    public static ArrayList tokenize(String input) {
        Iterable parts;
        a4.h regex = PUNCTUATION;
        regex.getClass();
        Matcher matcher = regex.f.matcher(input);
        if (!matcher.find()) {
            parts = f3.c_2.t(input.toString());
        } else {
            ArrayList pieces = new ArrayList(10);
            int start = 0;
            do {
                pieces.add(input.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while (matcher.find());
            // The piece after the last delimiter run is always added, even when it is empty.
            pieces.add(input.subSequence(start, input.length()).toString());
            parts = pieces;
        }
        ArrayList normalized = new ArrayList(g3.l_2.H(parts, 10));
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            normalized.add(normalizeText((String) it.next()));
        }
        ArrayList tokens = new ArrayList();
        Iterator it2 = normalized.iterator();
        while (true) {
            if (!it2.hasNext()) {
                return tokens;
            }
            Object next = it2.next();
            if (((String) next).length() > 0) {
                tokens.add(next);
            }
        }
    }

    // Each query token must match its own word, in order: by prefix or by substring
    public static boolean containsAllInOrder(ArrayList words, ArrayList queryTokens, boolean prefix) {
        // Each word satisfies at most one token, so more tokens than words can never match.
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
                if (prefix ? a4.q_2.g1(word, token) : a4.q_2.Q0(word, token, false)) {
                    index++;
                    found = true;
                    break;
                }
                // Matching is greedy: a skipped word is never revisited for a later token.
                index++;
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    public static String normalizeText(String s) {
        s3.h.e(s, "s");
        // NFD splits accented letters into base plus marks, which are then removed. Lowercasing
        // with ROOT keeps the result independent of device locale. For example, "Café Bar!"
        // becomes "cafebar".
        String normalize = Normalizer.normalize(s, Normalizer.Form.NFD);
        s3.h.d(normalize, "normalize(...)");
        String withoutMarks = COMBINING_MARKS.d(normalize, "");
        String lowerCase = DELIMITER.d(withoutMarks, "").toLowerCase(Locale.ROOT);
        s3.h.d(lowerCase, "toLowerCase(...)");
        return lowerCase;
    }

    public static int matchScore(SearchLabel searchLabel, MatchCriteria matchCriteria, MatchMode matchMode) {
        boolean wordStart;
        s3.h.e(searchLabel, "label");
        String text = searchLabel.text;
        s3.h.e(matchMode, "mode");
        // Match-all criteria score 0 for every label, before any token is checked.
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
        // The tiers from 1100 down to 800 apply only to single-token queries or to queries whose
        // tokens all occur in order among the label words.
        if ((queryTokens.size() == 1 || containsAllInOrder(words, queryTokens, false))) {
            if (labelText.equals(query)) {
                return 1100;
            }
            if (a4.q_2.g1(labelText, query)) {
                return 1000;
            }
            if (containsAllInOrder(words, queryTokens, true)) {
                return 900;
            }
            if (a4.q_2.Q0(labelText, query, false)) {
                return 850;
            }
            // A multi-token query reaching here already matched in order, so it still scores 800.
            if (queryTokens.size() > 1) {
                return 800;
            }
        }
        // PRECISE mode accepts only the tiered matches above.
        if (matchMode == MatchMode.PRECISE) {
            return -1;
        }
        // Fuzzy match: every query character must appear in the label, in order
        int bonus = 0;
        int from = 0;
        // Each character is searched from just past the previous hit, so the query's character
        // order must be kept in the label.
        for (int k = 0; k < query.length(); k++) {
            from = a4.q_2.V0(labelText, query.charAt(k), from, 4);
            if (from < 0) {
                return -1;
            }
            from++;
        }
        // Cannot fail on an empty list, because empty token lists already returned -1.
        String lastToken = (String) g3.j_2.O(queryTokens);
        // The last token at the start of the raw text, or after a space in it, scores 350 instead
        // of 300.
        if (!a4.q_2.g1(text, lastToken) && !a4.q_2.Q0(text, " ".concat(lastToken), false)) {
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
