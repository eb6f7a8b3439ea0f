package f8

/** The split grid's name for the drag-to-reorder callback. */
typealias PageDragCallback = app.touch.ItemMoveCallback
