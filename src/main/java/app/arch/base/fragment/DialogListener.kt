package app.arch.base.fragment

/** One of the names the files give the dialog callback app.base.DialogActionListener. */
typealias DialogListener = app.base.DialogActionListener
