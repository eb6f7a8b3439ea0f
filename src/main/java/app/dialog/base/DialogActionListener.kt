package app.dialog.base

/** One of the names the files give the dialog callback app.base.DialogActionListener. */
typealias DialogActionListener = app.base.DialogActionListener
