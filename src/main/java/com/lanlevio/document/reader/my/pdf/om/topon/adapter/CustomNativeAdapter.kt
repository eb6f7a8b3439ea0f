/*
 * Native adapter that inherits all behaviour from NativeAdapter unchanged.
 */
package com.lanlevio.document.reader.my.pdf.om.topon.adapter

import com.mitavio.sdk.api.toponCustom.NativeAdapter

class CustomNativeAdapter : NativeAdapter() {

}
