package edit

/** What the edit handle bar's tool icons ask of the reader. */
interface PdfEditHandler {
    fun onCopyTextClick()
    fun onHighlightClick()
    fun onUnderlineClick()
    fun onStrikeOutClick()
    fun onInkClick()
}
