package app.base

import androidx.viewbinding.ViewBinding

/** One of the names the files give the dialog root app.dialog.BaseDialogFragment. */
typealias BaseDialogFragment = app.dialog.BaseDialogFragment<ViewBinding>
