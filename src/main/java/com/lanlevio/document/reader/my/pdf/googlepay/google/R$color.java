/*
 * Final class in this package with only an explicit public no-argument constructor.
 */
package com.lanlevio.document.reader.my.pdf.googlepay.google;

public final class R$color {
    public R$color() {
    }
}
