/*
 * Singleton no-argument function that does nothing and returns Unit.
 */
package com.lanlevio.document.reader.my.pdf.ui.reader

internal object UnitAction : () -> Unit {
    override fun invoke() = Unit
}
