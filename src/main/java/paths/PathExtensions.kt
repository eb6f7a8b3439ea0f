package paths

object PathExtensions {
    /** The text after the last dot of the file name in [path]; null when there is none. */
    @JvmStatic
    fun extensionOf(path: String?): String? {
        val name = path?.substringAfterLast('/') ?: return null
        val dot = name.lastIndexOf('.')
        return if (dot < 0 || dot == name.length - 1) null else name.substring(dot + 1)
    }
}
