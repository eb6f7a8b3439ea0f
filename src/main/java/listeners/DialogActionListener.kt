package listeners

/** The dialog callback app.base.DialogActionListener under the name Java implementers use. */
interface DialogActionListener : app.base.DialogActionListener
