package app.accessibility

/**
 * How loosely the drawer search matches: PRECISE takes only word and substring matches,
 * LOOSE_FUZZY also the query's letters in order anywhere in a label.
 */
enum class MatchMode {
    PRECISE,
    LOOSE_FUZZY;

    companion object {
        /** The stored SEARCH_MODE value: 0 is PRECISE, any other value LOOSE_FUZZY. */
        @JvmStatic
        fun fromValue(value: Int): MatchMode = if (value == 0) PRECISE else LOOSE_FUZZY
    }
}
