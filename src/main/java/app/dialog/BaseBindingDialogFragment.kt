package app.dialog

/** The typed name of the dialog root app.dialog.BaseDialogFragment. */
typealias BaseBindingDialogFragment<VB> = BaseDialogFragment<VB>
