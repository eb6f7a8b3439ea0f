/*
 * Empty final class in this package that declares no members.
 */
package com.lanlevio.document.reader.my.pdf.arch;

public final class R$drawable {

 
}
