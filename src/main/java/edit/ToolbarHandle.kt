package edit

/** What the edit toolbar's buttons ask of the reader: undo, redo, save, leave editing. */
interface ToolbarHandle {
    fun onUndo()
    fun onRedo()
    fun onSave()
    fun onEditBack()
}
