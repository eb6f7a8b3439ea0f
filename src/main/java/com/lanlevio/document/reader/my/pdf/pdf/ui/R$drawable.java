/*
 * Declares an empty final class with no fields or methods.
 */
package com.lanlevio.document.reader.my.pdf.pdf.ui;

public final class R$drawable {
}
