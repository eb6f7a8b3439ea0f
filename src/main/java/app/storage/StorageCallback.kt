package app.storage

/** A permission answer: (granted, canAskAgain / rationale, answered by a prompt, settings needed). */
typealias StorageCallback = (Boolean, Boolean, Boolean, Boolean) -> Unit

fun StorageCallback.update(granted: Boolean, canAsk: Boolean, showMessage: Boolean, showSetting: Boolean) =
    invoke(granted, canAsk, showMessage, showSetting)
