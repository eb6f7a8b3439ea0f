/*
 * Empty final class in this package that declares no members.
 */
package com.lanlevio.document.reader.my.pdf;

public final class R$xml {


}
