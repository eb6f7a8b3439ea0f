package app.annotation

/**
 * The reader's editing tools. type is the PDF annotation type a tool writes (-1: none); selection tools work on a
 * text selection, editable ones turn it into a markup annotation.
 */
enum class AnnotationTool(val type: Int, val isSelectionTool: Boolean, val isEditable: Boolean) {
    CopyText(-1, true, false),
    Highlight(8, true, true),
    Underline(9, true, true),
    Squiggle(10, true, true),
    StrikeOut(11, true, true),
    Ink(15, false, false),
    Erase(-1, false, false),
}
