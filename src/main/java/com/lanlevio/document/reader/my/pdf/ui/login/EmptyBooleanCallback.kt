package com.lanlevio.document.reader.my.pdf.ui.login

// Callback that ignores the reported result.
object EmptyBooleanCallback : Function1<Boolean, Unit> {

    /**
     * This is for any (Boolean) -> Unit parameter whose outcome does not matter.
     */
    override fun invoke(value: Boolean) {
    }

}
