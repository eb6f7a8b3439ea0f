package favorite

/** The home list kinds by filter type (2 recent, 3 favourites); a tab's argument carries the name. */
enum class DocCategory(val type: Int) {
    RECENT(2), FAVORITE(3);

    companion object {
        @JvmStatic
        fun nameOf(type: Int): String = entries.first { it.type == type }.name

        @JvmStatic
        fun typeOf(name: String): Int = valueOf(name).type
    }
}
