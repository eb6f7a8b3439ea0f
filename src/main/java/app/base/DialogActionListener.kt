package app.base

import androidx.fragment.app.DialogFragment

/**
 * The dialog callback. The files implement it under several names for each event; the dialogs call
 * the first name of each group (onButtonClick or onDialogAction, onCancel, onDialogDismissed,
 * onDialogShown), whose default hands the event on to the other names, so an implementer overrides
 * whichever name it uses.
 */
interface DialogActionListener {

    fun onButtonClick(dialog: DialogFragment, which: Int) {
        onDialogButtonClick(dialog, which)
        onAction(dialog, which)
        onConfirm(dialog, which)
        onPositiveClick(dialog, which)
        onDialogItemClick(dialog, which)
        onDialogStateChanged(dialog, which)
    }

    fun onDialogAction(dialog: DialogFragment, which: Int) = onButtonClick(dialog, which)
    fun onDialogButtonClick(dialog: DialogFragment, which: Int) {}
    fun onAction(dialog: DialogFragment, which: Int) {}
    fun onConfirm(dialog: DialogFragment, which: Int) {}
    fun onPositiveClick(dialog: DialogFragment, which: Int) {}
    fun onDialogItemClick(dialog: DialogFragment, which: Int) {}
    fun onDialogStateChanged(dialog: DialogFragment, which: Int) {}

    fun onCancel(dialog: DialogFragment) = onDialogCancelled(dialog)
    fun onDialogCancelled(dialog: DialogFragment) {}

    fun onDialogDismissed(dialog: DialogFragment) {
        onDialogDismiss(dialog)
        onDismiss(dialog)
        onDismissed(dialog)
    }

    fun onDialogDismiss(dialog: DialogFragment) {}
    fun onDismiss(dialog: DialogFragment) {}
    fun onDismissed(dialog: DialogFragment) {}

    fun onDialogShown(dialog: DialogFragment) = onDialogShow(dialog)
    fun onDialogShow(dialog: DialogFragment) {}
}
